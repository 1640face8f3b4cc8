/*
 * Robolectric tests of game rules that need no screen: level settings from LevelManager, the size
 * and order of the high score table, reopening the database after its version is lowered, and
 * credits from billing responses. Levels are advanced with setmLevel and read through LevelManager
 * getters; everything else is read back through HighScoreDbAdapter. The purchase test passes each
 * response to ResponseHandler and waits for the thread it starts before reading the credits, and
 * each result builds on the one before.
 */
package pt.dorderex.happysheep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pt.dorderex.happysheep.TestSupport.awaitThreadsOf;
import static pt.dorderex.happysheep.TestSupport.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.dorderex.happysheep.billing.ResponseHandler;
import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.utils.Consts.PurchaseState;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void noObserver() {
		ResponseHandler.unregister(null);
	}

	@Test
	public void levelsSetTimeSheepAndObstaclesByLevelAndDifficulty() {
		// Easy rows are all reached with 99 time left, so their time, sheep and obstacles follow
		// from level alone, e.g. level 10 gives 70, 4 and 5.
		LevelManager easy = new LevelManager(1, 0, 0, 0, 1f);
		reach(easy, 1, 99, 120, 2, 0);
		reach(easy, 3, 99, 110, 2, 1);
		reach(easy, 10, 99, 70, 4, 5);
		reach(easy, 12, 99, 60, 4, 5);
		reach(easy, 17, 99, 40, 5, 2);
		reach(easy, 24, 99, 10, 6, 5);
		reach(easy, 25, 99, 10, 7, 2);
		reach(easy, 40, 99, 10, 9, 5);
		LevelManager normal = new LevelManager(1, 1, 0, 0, 1.5f);
		reach(normal, 1, 0, 120, 3, 1);
		// From level 12 on these rows pass a smaller time left and the expected time follows it:
		// 30 left gives 30, and on hard 7 left at level 14 gives 12.
		reach(normal, 12, 30, 30, 5, 6);
		LevelManager hard = new LevelManager(1, 2, 0, 0, 2f);
		reach(hard, 1, 0, 60, 3, 2);
		reach(hard, 12, 30, 30, 5, 8);
		reach(hard, 14, 7, 12, 5, 8);
	}

	@Test
	public void highScoresKeepTheBestTwentyInOrderAndABestMustBeBeaten() {
		HighScoreDbAdapter db = db();
		for (int i = 0; i < 20; i++) {
			// (i * 7 % 20 + 1) * 10 hits each multiple of 10 from 10 to 200 exactly once, since 7
			// and 20 share no factor; i=1 gives 80, i=3 gives 20.
			db.submitHighScore("p" + i, (i * 7 % 20 + 1) * 10, 1, "", 1);
		}
		// With 20 rows stored, a score equal to the lowest, 10, is refused with -1, while 15 beats
		// it and gets a row id.
		assertEquals(-1, db.submitHighScore("tie", 10, 1, "", 1));
		long best = db.submitHighScore("new", 15, 1, "", 1);
		assertTrue(best != -1);
		assertTrue(db.updateHighScore(best, 20));
		Cursor cursor = db.fetchAllHighScoresByScore();
		assertEquals(20, cursor.getCount());
		for (int i = 0; cursor.moveToNext(); i++) {
			// After 15 displaced 10, the first 19 rows read 200, 190, down to 20, and 15 comes
			// last, so the table stays at 20 rows sorted best first.
			assertEquals(i < 19 ? 200 - 10 * i : 15, cursor.getInt(cursor.getColumnIndex(HighScoreDbAdapter.KEY_SCORE)));
		}
		cursor.close();
		// 200 only equals the best and gives false; 201 beats it and gives true.
		assertFalse(db.fetchFirstHighScore(200));
		assertTrue(db.fetchFirstHighScore(201));
		db.close();
	}

	@Test
	public void anUpgradeKeepsTheCreditsAndTheSocialRow() {
		HighScoreDbAdapter db = db();
		db.updatePreferenceTimesTen(12);
		db.updateFacebook(1);
		db.close();
		SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("happysheep_db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Marks the file as version 4 before reopening, so the reopen goes through the adapter's
		// version check; the credits and the facebook value written before must still read back.
		old.setVersion(4);
		old.close();
		db = db();
		assertEquals(12, db.fetchTimesTen());
		assertEquals(1, db.fetchFacebook());
		db.close();
	}

	@Test
	public void purchasesAddTheirProductsCreditsAndRefundsOnlyTakeWhatIsThere() throws Exception {
		// Credits run on from 5: +10 gives 15, +50 gives 65, refunding 50 gives 15; a second
		// refund of 50 finds only 15 and leaves it, a cancel of 10 gives 5, and refunding 25 from
		// 5 leaves 5.
		assertEquals(15, credits(PurchaseState.PURCHASED, "sheep_time_10"));
		assertEquals(65, credits(PurchaseState.PURCHASED, "sheep_time_50"));
		assertEquals(15, credits(PurchaseState.REFUNDED, "sheep_time_50"));
		assertEquals(15, credits(PurchaseState.REFUNDED, "sheep_time_50"));
		assertEquals(5, credits(PurchaseState.CANCELED, "sheep_time_10"));
		assertEquals(5, credits(PurchaseState.REFUNDED, "sheep_time_25"));
	}

	/** Plays on to the level with the time left, then checks its time, sheep and obstacles. */
	private static void reach(LevelManager levels, int level, int timeLeft, int time, int sheep, int obstacles) {
		// Calls setmLevel once for each level above the current one up to the target, all with the
		// same time left, so after level 3 a target of 10 steps through 4 to 10; a target at or
		// below the current level only checks.
		for (int next = levels.getmLevel() + 1; next <= level; next++) {
			levels.setmLevel(next, timeLeft);
		}
		assertArrayEquals("level " + level, new int[] {time, sheep, obstacles},
				new int[] {levels.getTime(), levels.getmFaceCount(), levels.getmObstaclesCount()});
	}

	/** The market's report as the receiver hands it on; waits for ResponseHandler's thread. */
	private static int credits(PurchaseState state, String product) {
		// Only state and product vary between calls; credits are read after the wait, so the
		// handler's write is already in the table.
		awaitThreadsOf(() -> ResponseHandler.purchaseResponse(RuntimeEnvironment.getApplication(), state, product,
				"1", 0, null));
		HighScoreDbAdapter db = db();
		int credits = db.fetchTimesTen();
		db.close();
		return credits;
	}
}
