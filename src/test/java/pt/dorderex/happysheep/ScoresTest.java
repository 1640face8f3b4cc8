/*
 * Robolectric tests for the screens after a game: GameOverActivity is built from an intent
 * carrying score, level, difficulty, credits and sound flags, its buttons are clicked, and the
 * stored row, stored preferences and the HighScoreListActivity intent are checked. The list tests
 * seed rows and counters, build the list with or without an intent, and check its rows, its
 * options menu, the clear-all dialog, the rating prompt and the Facebook share screen. Going
 * offline is done by nulling the active network. The @Before step clears the active session and
 * Request.EXECUTED, so each share check counts only its own posts.
 */
package pt.dorderex.happysheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.dorderex.happysheep.TestSupport.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.fb.FBLoginPostActivity;

/** Game over, the high score list, the rating prompt and sharing a new best score. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	@Before
	public void signOut() {
		Session.setActiveSession(null);
		// Request.EXECUTED gathers requests across tests; clearing it lets the share test expect
		// exactly one post.
		Request.EXECUTED.clear();
	}

	@Test
	public void gameOverConfirmStoresScoreNameAndPreferencesThenOpensList() {
		// The stored name Ann prefills the box; typing Bob before Confirm checks that the typed
		// name is stored, not the prefilled one.
		db().updatePreference("Ann", 1);
		GameOverActivity over = gameOver(true, 150).get();
		TextView name = over.findViewById(R.id.edit_usr);
		assertEquals("Ann", name.getText().toString());
		name.setText("Bob");
		over.findViewById(R.id.confirm_btn).performClick();

		HighScoreDbAdapter db = db();
		Cursor rows = db.fetchAllHighScoresByScore();
		assertTrue(rows.moveToFirst());
		assertEquals("Bob", text(rows, HighScoreDbAdapter.KEY_USERNAME));
		// Score, level and difficulty come from the intent built in gameOver: 150, 3 and 2; its
		// credits 7 and flags false and true are stored as 7, 0 and 1.
		assertEquals("150", text(rows, HighScoreDbAdapter.KEY_SCORE));
		assertEquals("3", text(rows, HighScoreDbAdapter.KEY_LEVEL));
		assertEquals("2", text(rows, HighScoreDbAdapter.KEY_DIFFICULTY));
		assertEquals("Bob", db.fetchLastUsername());
		assertEquals(2, db.fetchLastDifficulty());
		assertEquals(7, db.fetchTimesTen());
		assertEquals(0, db.fetchMusicOn());
		assertEquals(1, db.fetchSoundFX());
		Intent list = shadowOf(over).getNextStartedActivity();
		assertEquals(HighScoreListActivity.class.getName(), list.getComponent().getClassName());
		// The list is told of a new best of 150, and GameOverActivity finishes after starting it.
		assertTrue(list.getBooleanExtra("newHighScore", false));
		assertEquals(150, list.getIntExtra("playerScore", 0));
		assertTrue(over.isFinishing());
	}

	@Test
	public void gameOverStoresAnEmptyNameAsEmptyAndCancelStoresNothing() {
		ActivityController<GameOverActivity> shown = gameOver(false, 40);
		GameOverActivity over = shown.get();
		over.findViewById(R.id.cancelBtn).performClick();
		assertTrue(over.isFinishing());
		// The controller is run through destroy so the test can check that mDbHelper was closed.
		shown.pause().stop().destroy();
		assertFalse(TestSupport.<HighScoreDbAdapter>field(over, "mDbHelper").isOpen());
		assertEquals(0, db().fetchCount());
		// 5 is what a fresh database holds, so Cancel did not store the intent's 7.
		assertEquals(5, db().fetchTimesTen());
		assertNull(shadowOf(over).getNextStartedActivity());

		over = gameOver(false, 40).get();
		((TextView) over.findViewById(R.id.edit_usr)).setText("");
		over.findViewById(R.id.confirm_btn).performClick();
		Cursor rows = db().fetchAllHighScores();
		assertTrue(rows.moveToFirst());
		assertEquals("", text(rows, HighScoreDbAdapter.KEY_USERNAME));
		assertEquals("", db().fetchLastUsername());
	}

	@Test
	public void highScoresShowRowsBestFirstWithRankNameScoreLevelDateAndDifficulty() {
		HighScoreDbAdapter db = db();
		// Rows go in low, high, middle so the list must sort them; difficulty codes 0, 2, 1 must
		// show as Easy, Hard, Normal.
		db.submitHighScore("Low", 10, 1, "", 0);
		db.submitHighScore("Top", 300, 4, "", 2);
		db.submitHighScore("Mid", 120, 2, "", 1);
		HighScoreListActivity list = Robolectric.buildActivity(HighScoreListActivity.class).setup().get();
		ListView view = list.getListView();
		assertEquals(3, view.getAdapter().getCount());
		String[][] expected = { { "1", "Top", "300", "4", "Hard" }, { "2", "Mid", "120", "2", "Normal" },
				{ "3", "Low", "10", "1", "Easy" } };
		Cursor rows = db.fetchAllHighScoresByScore();
		for (int i = 0; i < 3; i++) {
			// Each row view is built straight from the adapter and checked field by field against
			// expected, in the order of ids.
			View row = view.getAdapter().getView(i, null, view);
			int[] ids = { R.id.position, R.id.username, R.id.score, R.id.level, R.id.diff };
			for (int j = 0; j < ids.length; j++)
				assertEquals(expected[i][j], ((TextView) row.findViewById(ids[j])).getText().toString());
			rows.moveToPosition(i);
			// The stored KEY_DTCREATE value is formatted with the device's date format, so the
			// expected text is built the same way the row shows it.
			String date = DateFormat.getDateFormat(list)
					.format(new Date(rows.getLong(rows.getColumnIndex(HighScoreDbAdapter.KEY_DTCREATE))));
			assertEquals(date, ((TextView) row.findViewById(R.id.dtcreate)).getText().toString());
		}
	}

	@Test
	public void anEmptyTableShowsNoRecords() {
		HighScoreListActivity list = Robolectric.buildActivity(HighScoreListActivity.class).setup().get();
		TextView empty = (TextView) list.getListView().getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(list.getString(R.string.no_records), empty.getText().toString());
	}

	@Test
	public void menuPlayAgainStartsAGameWithTheStoredPreferencesAndBackCloses() {
		HighScoreDbAdapter db = db();
		db.updatePreference("Ann", 2);
		db.updatePreferenceMusicSound(false, true);
		HighScoreListActivity list = Robolectric.buildActivity(HighScoreListActivity.class).setup().get();
		// In these tests Menu.FIRST is play again, Menu.FIRST + 1 clear all and Menu.FIRST + 2
		// back; the game gets diff 2 and the stored flags, music off and sound on.
		shadowOf(list).clickMenuItem(Menu.FIRST);
		Intent game = shadowOf(list).getNextStartedActivity();
		assertEquals(MyPhysicsGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("diff", -1));
		assertFalse(game.getBooleanExtra("musicOn", true));
		assertTrue(game.getBooleanExtra("soundFX", false));
		assertTrue(list.isFinishing());

		list = Robolectric.buildActivity(HighScoreListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(Menu.FIRST + 2);
		assertTrue(list.isFinishing());
	}

	@Test
	public void clearAllAsksThenEmptiesTheTable() {
		db().submitHighScore("Ann", 50, 1, "", 1);
		HighScoreListActivity list = Robolectric.buildActivity(HighScoreListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(Menu.FIRST + 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog asks with delete_all; No leaves the single row in place.
		assertEquals(list.getString(R.string.delete_all), shadowOf(ask).getMessage().toString());
		assertEquals(1, db().fetchCount());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertEquals(1, db().fetchCount());

		shadowOf(list).clickMenuItem(Menu.FIRST + 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(0, db().fetchCount());
		assertEquals(list.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
		// After clearing, a cleared toast shows and the list starts itself again.
		Intent again = shadowOf(list).getNextStartedActivity();
		assertEquals(HighScoreListActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void ratingPromptShowsOnTheVisitAfterFiveAndRateAddsTenCredits() {
		// Each of the first five visits raises the count read by fetchGooglePlay by one and shows
		// no dialog; the sixth visit shows the prompt.
		for (int visit = 1; visit <= 5; visit++) {
			visitList(null);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(visit, db().fetchGooglePlay());
		}
		HighScoreListActivity list = visitList(null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// Yes stores rated as 1, adds 10 credits to the fresh 5 for 15, and opens this game's
		// market page.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(1, db().fetchRateGoogle());
		assertEquals(15, db().fetchTimesTen());
		Intent market = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=pt.dorderex.happysheep", market.getDataString());
	}

	@Test
	public void ratingPromptStaysAwayOfflineAndOnceRated() {
		// A count of 5 would prompt on the next visit, but offline no prompt shows; once rated, a
		// visit leaves the count at 2.
		db().updateGooglePlay(5);
		offline();
		visitList(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		db().updateGooglePlay(2);
		db().updateRated(1);
		visitList(null);
		assertEquals(2, db().fetchGooglePlay());
	}

	@Test
	public void aNewBestScoreOpensTheShareScreenAndSharePostsIt() {
		// Confirming a new best of 150 as Bob gives the list intent; visiting the list with it
		// starts the share screen.
		GameOverActivity over = gameOver(true, 150).get();
		((TextView) over.findViewById(R.id.edit_usr)).setText("Bob");
		over.findViewById(R.id.confirm_btn).performClick();
		HighScoreListActivity list = visitList(shadowOf(over).getNextStartedActivity());
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(FBLoginPostActivity.class.getName(), share.getComponent().getClassName());
		FBLoginPostActivity fb = Robolectric.buildActivity(FBLoginPostActivity.class, share).setup().get();
		// The caption is filled with the typed name, the score and level 3 from the game over
		// intent.
		String caption = fb.getString(R.string.fbcaption_1, "Bob", 150, 3);
		assertEquals(caption, ((TextView) fb.findViewById(R.id.msg)).getText().toString());
		fb.findViewById(R.id.shareButton).performClick();
		// Share sends exactly one me/feed request whose caption matches the message shown, then
		// toasts fbpost_set and finishes.
		assertEquals(1, Request.EXECUTED.size());
		assertEquals("me/feed", Request.EXECUTED.get(0).getGraphPath());
		assertEquals(caption, Request.EXECUTED.get(0).getParameters().getString("caption"));
		assertEquals(fb.getString(R.string.fbpost_set), ShadowToast.getTextOfLatestToast());
		assertTrue(fb.isFinishing());

		// A second share screen from the same intent is cancelled; the count stays at 1, so Cancel
		// posts nothing.
		fb = Robolectric.buildActivity(FBLoginPostActivity.class, share).setup().get();
		fb.findViewById(R.id.cancelBtn).performClick();
		assertTrue(fb.isFinishing());
		assertEquals(1, Request.EXECUTED.size());
	}

	@Test
	public void noShareScreenOfflineOrWithoutANewBest() {
		Intent best = new Intent(RuntimeEnvironment.getApplication(), HighScoreListActivity.class)
				.putExtra("newHighScore", true);
		// The copy with newHighScore false starts nothing even online; the true one starts nothing
		// once offline.
		assertNull(shadowOf(visitList(new Intent(best).putExtra("newHighScore", false))).getNextStartedActivity());
		offline();
		assertNull(shadowOf(visitList(best)).getNextStartedActivity());
	}

	private static ActivityController<GameOverActivity> gameOver(boolean newBest, int score) {
		// Level 3, difficulty 2, credits 7, music off and sound on are fixed; only the new best
		// flag and the score vary.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
				.putExtra("newHighScore", newBest).putExtra("playerScore", score).putExtra("mLevel", 3)
				.putExtra("mDifficulty", 2).putExtra("mTimesTen", 7).putExtra("musicOn", false)
				.putExtra("soundFX", true);
		return Robolectric.buildActivity(GameOverActivity.class, intent).setup();
	}

	/** A visit to the list, started with the intent given or none. */
	private static HighScoreListActivity visitList(Intent intent) {
		return Robolectric.buildActivity(HighScoreListActivity.class, intent).setup().get();
	}

	private static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String text(Cursor rows, String column) {
		// Reads every column as a string, so numbers compare as text such as "150".
		return rows.getString(rows.getColumnIndex(column));
	}
}
