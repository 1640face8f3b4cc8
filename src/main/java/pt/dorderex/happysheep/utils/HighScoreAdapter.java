/*
 * Binds a highscore cursor to list rows. newView only inflates the row, and bindView reads each
 * column by its name from the cursor's current row, so the cursor must carry the
 * HighScoreDbAdapter KEY_ columns used here.
 */
package pt.dorderex.happysheep.utils;

import java.util.Date;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import pt.dorderex.happysheep.R;
import pt.dorderex.happysheep.db.HighScoreDbAdapter;

/**
 * Shows each highscore row in a list_row: its rank, counting from 1, the name, score, level, date
 * and the difficulty by its name.
 */
public class HighScoreAdapter extends CursorAdapter {

	public HighScoreAdapter(Context context, Cursor c) {
		// Flags 0 means the adapter registers no content observer and does not requery by itself.
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing the parent with attachToRoot false applies the row layout's params without
		// adding the row; the list adds it.
		return LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
	}

	/**
	 * The rank is the row's cursor position plus one, so it follows whatever order the query
	 * returned; the first row shows 1.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.position)).setText(String.valueOf(cursor.getPosition() + 1));
		((TextView) view.findViewById(R.id.username)).setText(
				cursor.getString(cursor.getColumnIndex(HighScoreDbAdapter.KEY_USERNAME)));
		((TextView) view.findViewById(R.id.score)).setText(
				String.valueOf(cursor.getInt(cursor.getColumnIndex(HighScoreDbAdapter.KEY_SCORE))));
		((TextView) view.findViewById(R.id.level)).setText(
				String.valueOf(cursor.getInt(cursor.getColumnIndex(HighScoreDbAdapter.KEY_LEVEL))));
		// dtcreate is in milliseconds, so it goes straight into a Date and is shown in the
		// device's date format for the context.
		long dtcreate = cursor.getLong(cursor.getColumnIndex(HighScoreDbAdapter.KEY_DTCREATE));
		((TextView) view.findViewById(R.id.dtcreate)).setText(DateFormat.getDateFormat(context).format(new Date(dtcreate)));

		// As in the game, any difficulty other than 0 and 2 is Normal.
		int diffName;
		switch (cursor.getInt(cursor.getColumnIndex(HighScoreDbAdapter.KEY_DIFFICULTY))) {
			case 0:
				diffName = R.string.diff_easy;
				break;
			case 2:
				diffName = R.string.diff_hard;
				break;
			default:
				diffName = R.string.diff_normal;
				break;
		}
		((TextView) view.findViewById(R.id.diff)).setText(diffName);
	}
}
