/*
 * Keeps the score of one round between two teams and draws it. Each tap on a team's button appends
 * an Action to actions and the picker's points to that team's point list. Once isRoundOver reports
 * a finished round, the loser's Bummerl list gets the value WattenService calculates, and each
 * change ends in notePointsChanged, which redraws both columns. undo and startNewRound work on the
 * same lists, and getActualState hands them to the activity in a Bundle under the keys
 * onCreateView reads back. Settings come from the default SharedPreferences in onCreate and again
 * at each new round, so pointsToWin, oxenHeight and the team names change only then.
 */
package de.lantelor.wattenzaehler.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.activities.WattenActivity;
import de.lantelor.wattenzaehler.database.DataBaseHelper;
import de.lantelor.wattenzaehler.dataclasses.Action;
import de.lantelor.wattenzaehler.dataclasses.Round;
import de.lantelor.wattenzaehler.dataclasses.Team;
import de.lantelor.wattenzaehler.listener.PointPickerOnValueChangedListener;
import de.lantelor.wattenzaehler.pointsPresentation.ModernPointsPresentation;
import de.lantelor.wattenzaehler.pointsPresentation.PointsPresentation;
import de.lantelor.wattenzaehler.pointsPresentation.TraditionalPointsPresentation;
import de.lantelor.wattenzaehler.services.RatingService;
import de.lantelor.wattenzaehler.services.WattenService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The score table of the current round: per team its name, its points drawn by the current
 * PointsPresentation, their sum and the team's Bummerl total. A finished round is stored when the
 * next one starts. Bummerl totals stay for as long as the app runs.
 */
public class WattenTableFragment extends Fragment implements View.OnClickListener {

    private static final int RQ_SETTINGS = 1;

    /**
     * Points each team scored in the current round, one entry per Action and in order.
     * startNewRound clears these but not the Bummerl lists below.
     */
    ArrayList<Integer> team1Points = new ArrayList<>(), team2Points = new ArrayList<>();
    /**
     * One entry per round a team lost, holding that round's Bummerl. startNewRound never clears
     * them, so the totals grow for as long as this instance lives.
     */
    ArrayList<Integer> team1Bummerl = new ArrayList<>(), team2Bummerl = new ArrayList<>();
    /**
     * Every scored game of the round, in order across both teams. startNewRound takes the winner
     * from the last entry, and the list is passed to the Bummerl calculation.
     */
    ArrayList<Action> actions = new ArrayList<>();
    String teamname1, teamname2;
    /**
     * Both are set by readSettings. pointsToWin ends a round and caps the picker; oxenHeight goes
     * into the Bummerl calculation and into the flag drawTeam gives the presentation.
     */
    int pointsToWin, oxenHeight;
    /**
     * Replaced only by checkChangePresentationStyle, and only when the preference differs from the
     * current style.
     */
    PointsPresentation pointsPresentation = new TraditionalPointsPresentation();
    /**
     * Holds the picker's last chosen value. addPoints reads the points from here, not from the
     * picker.
     */
    PointPickerOnValueChangedListener pointPickerListener = new PointPickerOnValueChangedListener();

    TextView textView_wattentable_teamname1, textView_wattentable_teamname2, textView_wattentable_sum1,
            textView_wattentable_sum2, textView_wattentable_bummerl1, textView_wattentable_bummerl2;
    LinearLayout linearLayout_wattentable_points1, linearLayout_wattentable_points2;
    NumberPicker numberPicker_wattentable_points;

    public static int getRqSettings() {
        return RQ_SETTINGS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept with its game when the activity is recreated, e.g. on rotation.
        setRetainInstance(true);
        // The fragment is retained, so this runs once per fragment rather than on every rotation;
        // settings changed meanwhile wait for startNewRound.
        readSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_watten_table, container, false);

        textView_wattentable_teamname1 = fragmentView.findViewById(R.id.textView_wattentable_teamname1);
        textView_wattentable_teamname2 = fragmentView.findViewById(R.id.textView_wattentable_teamname2);
        textView_wattentable_sum1 = fragmentView.findViewById(R.id.textView_wattentable_sum1);
        textView_wattentable_sum2 = fragmentView.findViewById(R.id.textView_wattentable_sum2);
        textView_wattentable_bummerl1 = fragmentView.findViewById(R.id.textView_wattentable_bummerl1);
        textView_wattentable_bummerl2 = fragmentView.findViewById(R.id.textView_wattentable_bummerl2);
        linearLayout_wattentable_points1 = fragmentView.findViewById(R.id.linearLayout_wattentable_points1);
        linearLayout_wattentable_points2 = fragmentView.findViewById(R.id.linearLayout_wattentable_points2);
        numberPicker_wattentable_points = fragmentView.findViewById(R.id.numberPicker_wattentable_points);

        fragmentView.findViewById(R.id.button_wattentable_addteam1).setOnClickListener(this);
        fragmentView.findViewById(R.id.button_wattentable_addteam2).setOnClickListener(this);
        fragmentView.findViewById(R.id.button_wattentable_undo).setOnClickListener(this);
        fragmentView.findViewById(R.id.button_wattentable_newround).setOnClickListener(this);

        // The picker starts where the listener does, so what it shows is what gets added.
        numberPicker_wattentable_points.setMinValue(2);
        // The settings are already read at this point, so the upper bound is the current
        // pointsToWin; startNewRound adjusts it when the setting changes.
        numberPicker_wattentable_points.setMaxValue(pointsToWin);
        numberPicker_wattentable_points.setValue(pointPickerListener.getPoints());
        numberPicker_wattentable_points.setOnValueChangedListener(pointPickerListener);

        // Back from the statistics the table is drawn again from the state kept by the activity.
        Bundle actualGameState = ((WattenActivity) getActivity()).getActualGameState();
        // Without such a state the fields keep their values, which after a rotation are the
        // retained ones.
        if (actualGameState != null) {
            team1Points = actualGameState.getIntegerArrayList("team1Points");
            team2Points = actualGameState.getIntegerArrayList("team2Points");
            team1Bummerl = actualGameState.getIntegerArrayList("team1Bummerl");
            team2Bummerl = actualGameState.getIntegerArrayList("team2Bummerl");
            // The Bundle gives back a Serializable; getActualState stored an ArrayList of Action
            // under this key.
            actions = (ArrayList<Action>) actualGameState.getSerializable("actions");
            teamname1 = actualGameState.getString("teamname1");
            teamname2 = actualGameState.getString("teamname2");
        }
        // Draws the restored or current state into the freshly inflated views.
        notePointsChanged();
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_wattentable_addteam1:
                addPoints(Team.TEAM1);
                break;
            case R.id.button_wattentable_addteam2:
                addPoints(Team.TEAM2);
                break;
            case R.id.button_wattentable_undo:
                undo();
                break;
            case R.id.button_wattentable_newround:
                startNewRound();
                break;
        }
    }

    /**
     * Once a team reaches the points to win, the other team has lost and gets its Bummerl.
     */
    private void addPoints(Team team) {
        // A finished round takes no more points.
        if (isRoundOver()) {
            return;
        }
        // Example: with the picker at 3, a click for team 1 appends Action(TEAM1, 3) and appends 3
        // to team1Points.
        int points = pointPickerListener.getPoints();
        actions.add(new Action(team, points));
        pointsOf(team).add(points);
        // Checked again after adding, because this is the one call in which the round turns over.
        // The early return above keeps a finished round from gaining a second Bummerl entry.
        if (isRoundOver()) {
            Team loser = team == Team.TEAM1 ? Team.TEAM2 : Team.TEAM1;
            // With 15 to win and an oxen height of 10, the table tests expect these values: a
            // loser with 0 points gets 2, a loser with 3 points gets 1, and a loser who reached 10
            // before the winner scored gets 4.
            bummerlOf(loser).add(WattenService.calculateBummerlForLooser(pointsOf(loser), actions, oxenHeight, loser));
        }
        notePointsChanged();
    }

    private void undo() {
        // Takes a Bummerl back only where a team had reached the points to win.
        WattenService.undoBummerl(team1Points, team2Points, team1Bummerl, team2Bummerl, pointsToWin);
        // Runs after undoBummerl, which must still see the winning points to tell whether the last
        // game ended the round. With nothing entered, the undo test expects no change.
        WattenService.removeLastActionAndPoints(team1Points, team2Points, actions);
        notePointsChanged();
    }

    /**
     * Stores a finished round, then clears points and actions and reads the settings anew. An
     * unfinished round is cleared without being stored.
     */
    public void startNewRound() {
        // A finished round has at least one Action, so the lookup of the last one below only runs
        // when it cannot be empty.
        if (isRoundOver()) {
            // The team that scored last has won the round.
            Team winner = actions.get(actions.size() - 1).getTeam();
            Team loser = winner == Team.TEAM1 ? Team.TEAM2 : Team.TEAM1;
            List<Integer> loserBummerl = bummerlOf(loser);
            DataBaseHelper dbHelper = new DataBaseHelper(getContext());
            // The stored Bummerl is the loser's last entry, which addPoints appended when this
            // round ended.
            dbHelper.insertRound(new Round(nameOf(winner), nameOf(loser), loserBummerl.get(loserBummerl.size() - 1), new Date()));
            dbHelper.close();
            // Called after each stored round; the rating tests see its prompt on the twelfth.
            new RatingService().rating_Dialog(getContext(), getActivity());
        }
        team1Points.clear();
        team2Points.clear();
        actions.clear();
        // Names, points to win and oxen height changed in the settings take effect here, on the
        // empty table.
        readSettings();
        // Keeps the picker's range in step with a changed pointsToWin.
        numberPicker_wattentable_points.setMaxValue(pointsToWin);
        notePointsChanged();
    }

    private void readSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        teamname1 = preferences.getString(getString(R.string.pref_teamname1), Team.TEAM1.getTeamname());
        teamname2 = preferences.getString(getString(R.string.pref_teamname2), Team.TEAM2.getTeamname());
        // Both values are stored as strings. The defaults of 15 and 10 apply when a value is
        // unset, and a value that is not a whole number makes parseInt throw
        // NumberFormatException.
        pointsToWin = Integer.parseInt(preferences.getString(getString(R.string.pref_points_to_win), "15"));
        oxenHeight = Integer.parseInt(preferences.getString(getString(R.string.pref_oxen_height), "10"));
        checkChangePresentationStyle();
    }

    /**
     * Switches to the presentation that the settings ask for and tells whether it changed.
     */
    public boolean checkChangePresentationStyle() {
        // A missing preference counts as traditional, matching the initial
        // TraditionalPointsPresentation, so the first call returns false unless the modern style
        // was chosen.
        boolean traditional = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getString(R.string.pref_traditional), true);
        if (traditional == pointsPresentation.isTraditional()) {
            return false;
        }
        pointsPresentation = traditional ? new TraditionalPointsPresentation() : new ModernPointsPresentation();
        return true;
    }

    /**
     * Draws both teams' columns, sums and Bummerl totals again.
     */
    public void notePointsChanged() {
        // Works only once onCreateView has set the views.
        drawTeam(Team.TEAM1, textView_wattentable_teamname1, linearLayout_wattentable_points1, textView_wattentable_sum1, textView_wattentable_bummerl1);
        drawTeam(Team.TEAM2, textView_wattentable_teamname2, linearLayout_wattentable_points2, textView_wattentable_sum2, textView_wattentable_bummerl2);
    }

    private void drawTeam(Team team, TextView name, LinearLayout column, TextView sum, TextView bummerl) {
        int pointsSum = WattenService.sumPointsOfTeam(pointsOf(team));
        name.setText(nameOf(team));
        // Emptied first, because each redraw builds the whole column again.
        column.removeAllViews();
        // Each column takes half of the screen's width.
        for (View view : pointsPresentation.createEnumerationOfPoints(pointsOf(team), pointsSum >= oxenHeight,
                getContext(), getResources().getDisplayMetrics().widthPixels / 2)) {
            column.addView(view);
        }
        sum.setText(getString(R.string.points_sum, pointsSum));
        bummerl.setText(getString(R.string.bummerl_sum, WattenService.sumBummerlOfTeam(bummerlOf(team))));
    }

    private boolean isRoundOver() {
        return WattenService.isGameOver(team1Points, team2Points, pointsToWin);
    }

    private List<Integer> pointsOf(Team team) {
        return team == Team.TEAM1 ? team1Points : team2Points;
    }

    private List<Integer> bummerlOf(Team team) {
        return team == Team.TEAM1 ? team1Bummerl : team2Bummerl;
    }

    private String nameOf(Team team) {
        return team == Team.TEAM1 ? teamname1 : teamname2;
    }

    /**
     * Packs the point lists, Bummerl lists, actions and names under the keys onCreateView reads
     * back. pointsToWin and oxenHeight are left out and come from the settings again.
     */
    public Bundle getActualState() {
        Bundle state = new Bundle();
        state.putIntegerArrayList("team1Points", team1Points);
        state.putIntegerArrayList("team2Points", team2Points);
        state.putIntegerArrayList("team1Bummerl", team1Bummerl);
        state.putIntegerArrayList("team2Bummerl", team2Bummerl);
        state.putSerializable("actions", actions);
        state.putString("teamname1", teamname1);
        state.putString("teamname2", teamname2);
        return state;
    }

    public String getTeamname1() {
        return teamname1;
    }

    public String getTeamname2() {
        return teamname2;
    }

    /**
     * Returns the field itself, so a caller's changes reach the table.
     */
    public List<Action> getActions() {
        return actions;
    }
}
