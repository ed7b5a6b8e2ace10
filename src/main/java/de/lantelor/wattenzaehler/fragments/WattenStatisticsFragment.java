/*
 * Shows the win statistics between two teams and can share the won-days table as an image.
 * onCreate reads the team names and opens the database helper, which onDestroy closes.
 * onCreateView loads the rounds between the two teams from the database, newest first, and groups
 * them by date through WattenStatisticsService. It then counts and colours each team's won days
 * and hands the grouped list to StatsListAdapter. Sharing renders the table to a bitmap, writes it
 * as a JPEG to external storage and sends it through a FileProvider URI.
 */
package de.lantelor.wattenzaehler.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.lantelor.wattenzaehler.R;
import de.lantelor.wattenzaehler.database.DataBaseHelper;
import de.lantelor.wattenzaehler.dataclasses.DateRoundsPair;
import de.lantelor.wattenzaehler.dataclasses.Round;
import de.lantelor.wattenzaehler.listadapter.StatsListAdapter;
import de.lantelor.wattenzaehler.services.WattenStatisticsService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WattenStatisticsFragment extends Fragment {
	ListView listView_wattenstats_statslist;
	DataBaseHelper dbHelper;
	String teamname1, teamname2;
	TextView textView_wattenstats_teamname1, textView_wattenstats_teamname2, textView_wattenstats_wondaysteam1, textView_wattenstats_wondaysteam2;
	Button button_wattenstats_share;
	int wonDays1 = 0, wonDays2 = 0;
	List<Round> rounds = new ArrayList<>();
	List<DateRoundsPair> drpList = new ArrayList<>();
	TableLayout tableLayout_wattenstats_wondays;
	FrameLayout fragment_watten_statistic;

	/**
	 * Subfolder of the external storage root that saveImage writes shared images into.
	 */
	final String FOLDER_NAME = "SpieleErgebnisseErfassen";

	/**
	 * Bundle.getString with a default gives "Team1"/"Team2" only when a key is missing or null;
	 * without any arguments both names stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dbHelper = new DataBaseHelper(getContext());

		Bundle extras = getArguments();
		if (extras != null) {
			teamname1 = extras.getString("TeamName1", "Team1");
			teamname2 = extras.getString("TeamName2", "Team2");
		}
	}

	/**
	 * dbHelper is opened in onCreate and only used from onCreateView, so closing it here ends its
	 * lifetime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_watten_statistics, container, false);

		listView_wattenstats_statslist = fragmentView.findViewById(R.id.listView_wattenstats_statsList);
		textView_wattenstats_teamname1 = fragmentView.findViewById(R.id.textView_wattenstats_teamname1);
		textView_wattenstats_teamname2 = fragmentView.findViewById(R.id.textView_wattenstats_teamname2);
		textView_wattenstats_wondaysteam1 = fragmentView.findViewById(R.id.textView_wattenstats_wondaysteam1);
		textView_wattenstats_wondaysteam2 = fragmentView.findViewById(R.id.textView_wattenstats_wondaysteam2);
		button_wattenstats_share = fragmentView.findViewById(R.id.button_wattenstats_share);
		tableLayout_wattenstats_wondays = fragmentView.findViewById(R.id.tableLayout_wattenstats_wondays);
		fragment_watten_statistic = fragmentView.findViewById(R.id.fragment_watten_statistic);

		button_wattenstats_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareStats();
			}
		});

		textView_wattenstats_teamname1.setText(teamname1);
		textView_wattenstats_teamname2.setText(teamname2);

		// The order matters: rounds must be loaded before they are grouped, and updateWonGames
		// reads drpList, so grouping has to come first.
		loadAllRounds();
		drpList = WattenStatisticsService.sortInList(rounds);
		updateWonGames();
		StatsListAdapter adapter = new StatsListAdapter(getContext(), drpList, teamname1, teamname2);
		listView_wattenstats_statslist.setAdapter(adapter);

		return fragmentView;
	}

	/**
	 * If a permission is missing this only requests it and returns, so the user has to tap share
	 * again once it is granted.
	 */
	private void shareStats() {
		// Because of short-circuiting, the write permission is only checked or requested after
		// read permission is already granted; both requests use request code 1.
		if (isStorageReadPermissionGranted() && isStorageWritePermissionGranted()) {
			Bitmap statsBitmap = getBitmapFromView(tableLayout_wattenstats_wondays);
			File statsFile = saveImage(statsBitmap, generateFileName());
			if (statsFile == null) return;
			// getUriForFile needs this authority to match a FileProvider declared for the app,
			// with paths covering the folder saveImage writes to.
			Uri imageUri = FileProvider.getUriForFile(getActivity(), "de.lantelor.wattenzaehler.provider", statsFile);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpg");
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			try {
				startActivity(Intent.createChooser(share, "Teilen"));
			} catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The team with more won days gets a green circle and the other a red one; for example 3
	 * against 1 makes team 1 green and team 2 red.
	 */
	private void updateWonGames() {
		wonDays1 = WattenStatisticsService.detectWonGames(drpList, teamname1);
		wonDays2 = WattenStatisticsService.detectWonGames(drpList, teamname2);
		textView_wattenstats_wondaysteam1.setText("" + wonDays1);
		textView_wattenstats_wondaysteam2.setText("" + wonDays2);

		if (wonDays1 > wonDays2) {
			textView_wattenstats_wondaysteam1.setBackgroundResource(R.drawable.green_circle_shape);
			textView_wattenstats_wondaysteam2.setBackgroundResource(R.drawable.red_circle_shape);
		} else if (wonDays1 < wonDays2) {
			textView_wattenstats_wondaysteam2.setBackgroundResource(R.drawable.green_circle_shape);
			textView_wattenstats_wondaysteam1.setBackgroundResource(R.drawable.red_circle_shape);
		} else {
			// set yellow background
			textView_wattenstats_wondaysteam1.setBackgroundResource(R.drawable.yellow_circle_shape);
			textView_wattenstats_wondaysteam2.setBackgroundResource(R.drawable.yellow_circle_shape);
		}
	}

	/**
	 * Multiplying by -1 reverses whatever order Round.compareTo defines, so the list is sorted in
	 * that order's reverse.
	 */
	private void loadAllRounds() {
		rounds = dbHelper.getRoundsToTeams(teamname1, teamname2);

		Collections.sort(rounds, new Comparator<Round>() {
			@Override
			public int compare(Round r1, Round r2) {
				return r1.compareTo(r2) * -1;
			}
		});
	}

	/**
	 * Below API 23 permissions are granted at install time, so no runtime check is made.
	 */
	public boolean isStorageWritePermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		} else {
			return true;
		}
	}

	public boolean isStorageReadPermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * The view must already be laid out, since Bitmap.createBitmap throws for a width or height of
	 * zero.
	 */
	public static Bitmap getBitmapFromView(View view) {
		//Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		//Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			//has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		} else {
			//does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		}
		// draw the view on the canvas
		view.draw(canvas);
		//return the bitmap
		return returnedBitmap;
	}

	/**
	 * Returns the written file, or null when writing failed; mkdirs' result is ignored, so a
	 * missing folder only shows up as a failed write.
	 */
	private File saveImage(Bitmap finalBitmap, String fileName) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + FOLDER_NAME);
		myDir.mkdirs();

		fileName += ".jpg";
		File file = new File(myDir, fileName);
		// Deleting first means a file with the same name is replaced rather than kept.
		if (file.exists()) file.delete();
		try (FileOutputStream out = new FileOutputStream(file)) {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
			Toast.makeText(getActivity(), getString(R.string.share_fail), Toast.LENGTH_LONG).show();
			// Nothing is shared when the image could not be written.
			return null;
		}
		return file;
	}

	/**
	 * Teams "A" and "B" give "StatsOf_", a 14-digit local timestamp, then "_A_B"; the stamp has
	 * one-second resolution, so two shares in the same second reuse one name.
	 */
	private String generateFileName() {
		Date d = new Date();
		String dateStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(d) + "_";
		String teamnamePrefix = teamname1 + "_";
		return "StatsOf_" + dateStamp + teamnamePrefix + teamname2;
	}
}
