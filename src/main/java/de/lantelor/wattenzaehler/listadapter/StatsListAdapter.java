/*
 * Renders each DateRoundsPair as a game-day card in a list. The card's date comes from the first
 * round of the day. A header row shows the team names, each round adds a row with its bummerl in
 * the losing team's column, and a footer row shows each team's total. The header, round and footer
 * rows all reuse the round_item layout.
 */
package de.lantelor.wattenzaehler.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.dataclasses.DateRoundsPair;
import de.lantelor.wattenzaehler.dataclasses.Round;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StatsListAdapter extends ArrayAdapter<DateRoundsPair> {
	/**
	 * The defaults are always replaced, because the only constructor assigns both names, even null
	 * ones.
	 */
	String teamname1 = "Team1", teamname2 = "Team2";

	public StatsListAdapter(Context context, List<DateRoundsPair> objects, String teamname1, String teamname2) {
		super(context, 0, objects);
		this.teamname1 = teamname1;
		this.teamname2 = teamname2;
	}

	/**
	 * A fresh view is inflated on every call instead of reusing convertView, so round rows added
	 * to the linear layout never pile up from an earlier item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		convertView = inflater.inflate(R.layout.gameday_item, parent, false);

		DateRoundsPair drpair = getItem(position);
		List<Round> roundList = drpair.getRounds();
		SimpleDateFormat sft = new SimpleDateFormat(getContext().getString(R.string.dateformat));
		// Each pair needs at least one round; an empty list makes get(0) throw.
		String dateString = sft.format(roundList.get(0).getTimeStamp());

		TextView tvGameday = convertView.findViewById(R.id.textView_wattenstats_listItemDate);
		LinearLayout linLayRounds = convertView.findViewById(R.id.linearlayout_wattenstats_roundList);

		linLayRounds.addView(getHeadLineItem());

		// Totals for the footer; for example, team 1 losing rounds of 2 and 1 and team 2 losing
		// one round of 1 gives 3 and 1.
		int bummerlTeam1 = 0, bummerlTeam2 = 0;
		for (Round round : roundList) {
			View roundItem = inflater.inflate(R.layout.round_item, null);

			TextView tvTime = roundItem.findViewById(R.id.textview_round_time);
			TextView tvTeam1 = roundItem.findViewById(R.id.textView_round_bummerl_team1);
			TextView tvTeam2 = roundItem.findViewById(R.id.textView_round_bummerl_team2);

			String timeText = convertDateToTimeString(round.getTimeStamp());

			tvTime.setText(timeText);
			// Any loser that does not equal teamname1 is counted for team 2, so the name must
			// match exactly.
			if (round.getLoser().equals(teamname1)) {
				tvTeam1.setText("" + round.getBummerl());
				tvTeam2.setText("/");
				bummerlTeam1 += round.getBummerl();
			} else {
				tvTeam2.setText("" + round.getBummerl());
				tvTeam1.setText("/");
				bummerlTeam2 += round.getBummerl();
			}

			linLayRounds.addView(roundItem);
		}

		linLayRounds.addView(getFootLineItem(bummerlTeam1, bummerlTeam2));

		tvGameday.setText(dateString);

		return convertView;
	}

	/**
	 * Header row: a bottom border plus the time heading and both team names.
	 */
	private View getHeadLineItem() {
		LayoutInflater inflater2 = LayoutInflater.from(getContext());
		View roundItem = inflater2.inflate(R.layout.round_item, null);

		LinearLayout linearLayoutRoot = roundItem.findViewById(R.id.linearlayout_round_root);
		TextView tvTime = roundItem.findViewById(R.id.textview_round_time);
		TextView tvTeam1 = roundItem.findViewById(R.id.textView_round_bummerl_team1);
		TextView tvTeam2 = roundItem.findViewById(R.id.textView_round_bummerl_team2);

		linearLayoutRoot.setBackgroundResource(R.drawable.cell_border_bottom);
		tvTime.setText(getContext().getString(R.string.headlinetime));
		tvTeam1.setText(teamname1);
		tvTeam2.setText(teamname2);

		return roundItem;
	}

	/**
	 * Footer row: a top border plus the total label and both summed bummerl counts.
	 */
	private View getFootLineItem(int bummerlT1, int bummerlT2) {
		LayoutInflater inflater2 = LayoutInflater.from(getContext());
		View roundItem = inflater2.inflate(R.layout.round_item, null);

		LinearLayout linearLayoutRoot = roundItem.findViewById(R.id.linearlayout_round_root);
		TextView tvTime = roundItem.findViewById(R.id.textview_round_time);
		TextView tvTeam1 = roundItem.findViewById(R.id.textView_round_bummerl_team1);
		TextView tvTeam2 = roundItem.findViewById(R.id.textView_round_bummerl_team2);

		linearLayoutRoot.setBackgroundResource(R.drawable.cell_border_top);
		tvTime.setText(getContext().getString(R.string.footlinetotal));
		tvTeam1.setText(bummerlT1 + "");
		tvTeam2.setText(bummerlT2 + "");

		return roundItem;
	}

	private String convertDateToTimeString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.timeformat));
		return sdf.format(date);
	}
}
