/*
 * Robolectric tests that drive the main menu activity and check what it starts, shows and stores.
 * Each test builds a new AndEngMenuActivity with menu(), taps scene entities or dialog buttons,
 * then checks started intents, item labels, tile indices and values read back from
 * HighScoreDbAdapter. Items are found by their child index in mMenuScene, and a label is read as
 * the item's last child. The @Before step clears the active Facebook session, so a menu built
 * while online is expected to have an mFacebook button unless a test opens a session itself.
 */
package pt.dorderex.happysheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.dorderex.happysheep.TestSupport.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.fb.FBLoginPostActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Child indices of the items in mMenuScene, in the order the first test asserts: Start,
	 * Highscores, Store, the difficulty item, Quit.
	 */
	private static final int START = 0, HIGHSCORES = 1, STORE = 2, DIFF = 3, QUIT = 4;

	@Before
	public void signOut() {
		// Clears any session an earlier test opened; the Facebook test's sign-in would otherwise
		// carry over and later menus would have no mFacebook button.
		Session.setActiveSession(null);
	}

	@Test
	public void freshInstallShowsTheMenuWithMusicAndSoundOn() {
		AndEngMenuActivity menu = menu();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < menu.mMenuScene.getChildCount(); i++) {
			labels.add(label(menu, i));
		}
		assertEquals(Arrays.asList("Start", "Highscores", "Store", "Normal", "Quit"), labels);
		// Tile 0 means on, so a fresh install starts with both mSound and mFX on.
		assertEquals(0, tile(menu, "mSound"));
		assertEquals(0, tile(menu, "mFX"));
	}

	@Test
	public void difficultyCyclesNormalHardEasyNormalAndIsStoredAtOnce() {
		AndEngMenuActivity menu = menu();
		String[] labels = { "Hard", "Easy", "Normal" };
		// Stored difficulty codes go 0 Easy, 1 Normal, 2 Hard, so from Normal the three taps store
		// 2, 0, 1 in turn.
		int[] stored = { 2, 0, 1 };
		for (int i = 0; i < 3; i++) {
			tap(menu, item(menu, DIFF));
			assertEquals(labels[i], label(menu, DIFF));
			// The item must still have exactly one child after relabelling, so a tap leaves no old
			// Text behind.
			assertEquals(1, item(menu, DIFF).getChildCount());
			assertEquals(stored[i], db().fetchLastDifficulty());
		}
	}

	@Test
	public void storedDifficultyShowsAtStartAndAnUnknownOneCountsAsNormal() {
		db().updatePreferenceDiff(0);
		assertEquals("Easy", label(menu(), DIFF));
		// 7 lies outside 0 to 2; the menu shows Normal for it, and a tap from that state stores 1
		// and still shows Normal, rather than moving on to Hard.
		db().updatePreferenceDiff(7);
		AndEngMenuActivity menu = menu();
		assertEquals("Normal", label(menu, DIFF));
		tap(menu, item(menu, DIFF));
		assertEquals("Normal", label(menu, DIFF));
		assertEquals(1, db().fetchLastDifficulty());
	}

	@Test
	public void musicAndSoundButtonsFlipTheirPictureAndStoreBothFlags() {
		AndEngMenuActivity menu = menu();
		// Each tap flips one picture and stores both flags at once: music off gives flags (0, 1),
		// then sound off gives (0, 0), then music on again gives (1, 0).
		tap(menu, (Shape) field(menu, "mSound"));
		assertEquals(1, tile(menu, "mSound"));
		assertFlags(0, 1);
		tap(menu, (Shape) field(menu, "mFX"));
		assertEquals(1, tile(menu, "mFX"));
		assertFlags(0, 0);
		tap(menu, (Shape) field(menu, "mSound"));
		assertEquals(0, tile(menu, "mSound"));
		assertFlags(1, 0);
		// A later start shows the stored flags.
		AndEngMenuActivity again = menu();
		assertEquals(0, tile(again, "mSound"));
		assertEquals(1, tile(again, "mFX"));
	}

	@Test
	public void helpButtonOpensHelpAndItsBackButtonClosesIt() {
		AndEngMenuActivity menu = menu();
		tap(menu, (Shape) field(menu, "mHelp"));
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
		// HelpActivity is built from the intent the menu really started, so the back button is
		// checked on that screen.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
		help.findViewById(R.id.back_event).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void quitAndBackAskFirstAndYesStoresThePreferences() {
		AndEngMenuActivity menu = menu();
		tap(menu, item(menu, QUIT));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No closes the dialog and leaves the menu running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(50);
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		// Stored values that differ from the menu's are overwritten by Yes.
		HighScoreDbAdapter db = db();
		// Stored values are set apart from the menu's state (music and sound on, Normal), so Yes
		// has to write that state back: flags (1, 1) and difficulty 1.
		db.updatePreferenceMusicSound(false, false);
		db.updatePreferenceDiff(2);
		// Back goes through the same confirmation as Quit; the menu does not finish until Yes is
		// clicked.
		menu.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(menu.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		assertTrue(menu.isFinishing());
		assertFlags(1, 1);
		assertEquals(1, db().fetchLastDifficulty());
	}

	@Test
	public void startHighscoresAndStoreOpenTheirScreens() {
		AndEngMenuActivity menu = menu();
		// One tap moves difficulty from Normal to Hard and one turns mFX off, so the game intent
		// must carry diff 2, musicOn true and soundFX false.
		tap(menu, item(menu, DIFF));
		tap(menu, (Shape) field(menu, "mFX"));
		tap(menu, item(menu, START));
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(MyPhysicsGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("diff", -1));
		assertTrue(game.getBooleanExtra("musicOn", false));
		assertFalse(game.getBooleanExtra("soundFX", true));
		tap(menu, item(menu, HIGHSCORES));
		assertEquals(HighScoreListActivity.class.getName(), started(menu));
		tap(menu, item(menu, STORE));
		assertEquals(StoreActivity.class.getName(), started(menu));
	}

	@Test
	public void otherGamePictureOpensItsMarketPageAndHidesOnceInstalled() {
		AndEngMenuActivity menu = menu();
		Shape otherGame = field(menu, "mOtherGame");
		// The picture is a child of mMainScene, not of the menu scene, so it is tapped as its own
		// entity.
		assertSame(menu.mMainScene, otherGame.getParent());
		tap(menu, otherGame);
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=pt.dorderex.demonball", market.getDataString());

		// Once that package is installed, a newly built menu leaves mOtherGame null.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "pt.dorderex.demonball";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		assertNull(field(menu(), "mOtherGame"));
	}

	@Test
	public void offlineMenuShowsNeitherOtherGameNorFacebook() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline; the main scene then holds 3
		// children, and neither mOtherGame nor mFacebook is built.
		shadowOf(cm).setActiveNetworkInfo(null);
		AndEngMenuActivity menu = menu();
		assertNull(field(menu, "mOtherGame"));
		assertNull(field(menu, "mFacebook"));
		assertEquals(3, menu.mMainScene.getChildCount());
	}

	@Test
	public void facebookButtonSignsInAndIsGoneBackOnTheMenu() {
		// Built through a controller instead of menu() so the same activity can be paused and
		// resumed after the sign-in.
		ActivityController<AndEngMenuActivity> controller = Robolectric.buildActivity(AndEngMenuActivity.class)
				.setup();
		AndEngMenuActivity menu = controller.get();
		idle(100);
		Shape facebook = field(menu, "mFacebook");
		assertSame(menu.mMainScene, facebook.getParent());
		tap(menu, facebook);
		Intent login = shadowOf(menu).getNextStartedActivity();
		assertEquals(FBLoginPostActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("login", false));
		// Running the login activity with the menu's intent finishes it and leaves an opened
		// session.
		FBLoginPostActivity fb = Robolectric.buildActivity(FBLoginPostActivity.class, login).setup().get();
		assertTrue(fb.isFinishing());
		assertTrue(Session.getActiveSession().isOpened());

		// Pausing and resuming the same menu with the session open detaches the button it already
		// had from its scene.
		controller.pause().resume();
		idle(100);
		assertNull(facebook.getParent());
		// Signed in already, a new menu builds no button.
		assertNull(field(menu(), "mFacebook"));
	}

	/**
	 * Each call builds a new activity, so a test that calls it twice sees what a later start reads
	 * from storage.
	 */
	private static AndEngMenuActivity menu() {
		AndEngMenuActivity menu = Robolectric.buildActivity(AndEngMenuActivity.class).setup().get();
		idle(100);
		return menu;
	}

	/**
	 * Index is one of the constants above; every menu item is read as a Shape.
	 */
	private static Shape item(AndEngMenuActivity menu, int index) {
		return (Shape) menu.mMenuScene.getChild(index);
	}

	/** An item's label is its last child. */
	private static String label(AndEngMenuActivity menu, int index) {
		IEntity item = item(menu, index);
		return ((Text) item.getChild(item.getChildCount() - 1)).getText();
	}

	/** Tile 0 is on, 1 off. */
	private static int tile(AndEngMenuActivity menu, String name) {
		return ((TiledSprite) field(menu, name)).getCurrentTileIndex();
	}

	private static String started(AndEngMenuActivity menu) {
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Both flags read back as ints, 1 for on and 0 for off.
	 */
	private static void assertFlags(int music, int sound) {
		HighScoreDbAdapter db = db();
		assertEquals(music, db.fetchMusicOn());
		assertEquals(sound, db.fetchSoundFX());
	}
}
