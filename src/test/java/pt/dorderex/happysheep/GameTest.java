/*
 * Robolectric tests that drive MyPhysicsGameActivity from start to end. Each test builds the
 * activity from an intent carrying a difficulty and sound flags, reads and writes its private
 * fields through TestSupport's field and setField, and runs the engine with idle before checking.
 * Bodies are moved with setTransform in metres, at 32 pixels to the metre, and the game's own
 * contact handling then scores or applies bonuses. State such as the credit count lives in the
 * database from db(), which a later start in the same test reads.
 */
package pt.dorderex.happysheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.dorderex.happysheep.TestSupport.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Values passed as the diff extra; HighScoreAdapter shows 1 as Normal and 2 as Hard.
	 */
	private static final int NORMAL = 1, HARD = 2;

	@Test
	public void levelOneCountsDownAndTiltSetsGravityThatATappedSheepIsThrownAgainst() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added before the game starts, and the sensor event sent later
		// reaches the listeners registered by then.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MyPhysicsGameActivity game = start(NORMAL, false);
		// Level 1 on Normal begins with three sheep, one obstacle, 120 seconds and five credits,
		// shown as x5.
		assertEquals(1, (int) field(game, "mLevel"));
		assertEquals(3, faces(game).size());
		assertEquals(1, (int) field(game, "mObstaclesCount"));
		assertEquals("Time:120", text(game, "timeText"));
		assertEquals("x5 Level:1", text(game, "levelText"));
		// The dog goes to the middle, away from the sheep, which settle on the floor.
		((Body) field(game, "mBodyBola")).setTransform(5, 13, 0);
		idle(4000);
		int time = field(game, "time");
		// After four seconds the clock is between 115 and 117, and the label is expected to read
		// one more than the field.
		assertTrue(time >= 115 && time <= 117);
		assertEquals("Time:" + (time + 1), text(game, "timeText"));

		// A tilt of (0, 0.5, 9.8) is expected to become gravity (0, 0.5): x and y are used
		// unchanged and z is dropped.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, 0.5f, 9.8f }).build());
		Vector2 gravity = ((World) field(field(game, "mPhysicsWorld"), "mWorld")).getGravity();
		assertEquals(0f, gravity.x, 0f);
		assertEquals(0.5f, gravity.y, 0f);

		// The topmost sheep has nothing above it; a tap throws it at -50 times the gravity.
		AnimatedSprite top = null;
		// The sheep sprites are children of the player entity, and each one's user data is its
		// body in allFaces; the smallest y is the highest on screen.
		for (IEntity child : children(player(game))) {
			if (faces(game).contains(((Entity) child).getUserData()) && (top == null || child.getY() < top.getY())) {
				top = (AnimatedSprite) child;
			}
		}
		tap(game, top);
		// With gravity y at 0.5, -50 times it gives -25, checked within 0.5.
		assertEquals(-25f, ((Body) top.getUserData()).getLinearVelocity().y, 0.5f);
	}

	@Test
	public void sheepInTheBarnScoreAndTheLastCompletesTheLevelWhoseButtonStartsLevelTwo() {
		MyPhysicsGameActivity game = start(NORMAL, false);
		List<Body> sheep = new ArrayList<Body>(faces(game));
		// Each sheep in the barn is worth 50. The third also ends the level and adds ten points
		// per remaining second, so with 100 seconds left the score is 150 + 1000 = 1150.
		intoBarn(game, sheep.get(0));
		assertEquals(50, (int) field(game, "playerScore"));
		assertEquals("Score:50", text(game, "scoreText"));
		intoBarn(game, sheep.get(1));
		intoBarn(game, sheep.get(2));
		int time = field(game, "time");
		int score = 150 + time * 10;
		assertEquals(score, (int) field(game, "playerScore"));
		assertEquals("Score:" + score, text(game, "scoreText"));

		// The completion menu becomes the engine scene's child scene, and its children are the
		// title, the summary and the next-level button, in that order.
		MenuScene complete = field(game, "mNextLevelScene");
		assertSame(complete, game.getEngine().getScene().getChildScene());
		assertEquals("Completed level 1", ((Text) complete.getChild(0)).getText());
		assertEquals("Time bonus (" + time + " x 10) : " + time * 10 + "\nYour score: " + score
				+ "\n\nReady for the next level?", ((Text) complete.getChild(1)).getText());
		Shape button = (Shape) complete.getChild(2);
		assertEquals("Level 2", ((Text) button.getChild(0)).getText());
		// The button brings back the game scene at level 2, with three sheep again and one more
		// obstacle; time and score carry over and are not reset.
		tap(game, button);
		assertSame(field(game, "mGameScene"), game.getEngine().getScene().getChildScene());
		assertEquals(2, (int) field(game, "mLevel"));
		assertEquals(3, faces(game).size());
		assertEquals(2, (int) field(game, "mObstaclesCount"));
		assertEquals(time, (int) field(game, "time"));
		assertEquals("Score:" + score, text(game, "scoreText"));
		assertEquals("x5 Level:2", text(game, "levelText"));
	}

	@Test
	public void withMusicOnTheLevelsMusicPlays() {
		MyPhysicsGameActivity game = start(NORMAL, true);
		assertTrue(((Music) field(game, "myMusic")).isPlaying());
	}

	@Test
	public void onHardMovingChickensTurnAtTheLimitsOfTheirHalf() {
		// Chickens are drawn at random: start games until one moves from each half.
		MovingObstacle lower = null, upper = null;
		// Starts up to 60 games and keeps the first chicken found in each half of the
		// 470-pixel-high screen. Games that give a kept chicken stay alive so it keeps moving; the
		// others are torn down.
		for (int i = 0; lower == null || upper == null; i++) {
			assertTrue(i < 60);
			ActivityController<MyPhysicsGameActivity> c = controller(HARD).setup();
			boolean kept = false;
			for (MovingObstacle o : TestSupport.<List<MovingObstacle>>field(c.get(), "movingBodys")) {
				if (lower == null && o.getPosY() >= 470 / 2) {
					lower = o;
					kept = true;
				} else if (upper == null && o.getPosY() < 470 / 2) {
					upper = o;
					kept = true;
				}
			}
			if (!kept) c.pause().stop().destroy();
		}
		// Lower half: down at the top limit, 32 * scale 0.5 + the chicken's height 32, up at where it began.
		turnsAt(lower, 48f, lower.getPosY());
		// Upper half: down at where it began, up at the screen's height less the chicken's.
		turnsAt(upper, upper.getPosY(), 470 - 32);
	}

	@Test
	public void theDogOnTheHourglassAddsTenSecondsAndOnTheBoneHardsPoints() {
		MyPhysicsGameActivity game = start(HARD, false);
		// After winAndGoOn the next level is running, and dogOntoBonus asserts that isBonus is
		// set; bonusType is forced to 0 for the hourglass here and to 1 for the bone below.
		winAndGoOn(game);
		setField(game, "bonusType", 0);
		// afterTick leaves nearly a full second before the next decrement, so a tick does not hide
		// the +10.
		int time = afterTick(game);
		dogOntoBonus(game);
		assertEquals(time + 10, (int) field(game, "time"));
		assertEquals("+10 seconds!", ShadowToast.getTextOfLatestToast());
		// The collected bonus body is expected to be inactive afterwards.
		assertFalse(((Body) field(game, "mBodyBonus")).isActive());

		winAndGoOn(game);
		setField(game, "bonusType", 1);
		int score = field(game, "playerScore");
		dogOntoBonus(game);
		// On Hard the bone is worth 120 points.
		assertEquals(score + 120, (int) field(game, "playerScore"));
		assertEquals("Score:" + (score + 120), text(game, "scoreText"));
		assertEquals("+120 points!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCreditHourglassTradesACreditForTenSecondsAndWithNoneDoesNothing() {
		MyPhysicsGameActivity game = start(NORMAL, false);
		int time = afterTick(game);
		// The tap spends one credit, from x5 to x4, for ten seconds.
		tap(game, (Shape) field(game, "mTimesTenSprite"));
		assertEquals(time + 10, (int) field(game, "time"));
		assertEquals("x4 Level:1", text(game, "levelText"));
		assertEquals("+10 seconds!", ShadowToast.getTextOfLatestToast());

		// With the stored credits set to 0, a new game shows x0, and the tap changes neither the
		// time nor the toast count.
		db().updatePreferenceTimesTen(0);
		game = start(NORMAL, false);
		int toasts = ShadowToast.shownToastCount();
		time = afterTick(game);
		tap(game, (Shape) field(game, "mTimesTenSprite"));
		assertEquals(time, (int) field(game, "time"));
		assertEquals("x0 Level:1", text(game, "levelText"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void theMenuKeyPausesUnderContinueAndQuitAndBackYesClosesTheGame() {
		MyPhysicsGameActivity game = start(NORMAL, false);
		Scene level = field(game, "mGameScene");
		MenuScene pause = field(game, "mMenuScene");
		// The menu key attaches the pause menu as the level's child scene, and the clock stays
		// still for the three seconds it is up.
		menuKey(game);
		assertSame(pause, level.getChildScene());
		IMenuItem proceed = (IMenuItem) pause.getChild(0), quit = (IMenuItem) pause.getChild(1);
		assertEquals("Continue", ((Text) proceed.getChild(0)).getText());
		assertEquals("Quit", ((Text) quit.getChild(0)).getText());
		int time = field(game, "time");
		idle(3000);
		assertEquals(time, (int) field(game, "time"));

		tapItem(game, proceed);
		assertFalse(level.hasChildScene());
		idle(2000);
		assertTrue((int) field(game, "time") < time);

		menuKey(game);
		tapItem(game, quit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(ask).getMessage());
		// No on the quit dialog leaves the game running, and Continue then closes the pause menu.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(game.isFinishing());
		tapItem(game, proceed);
		assertFalse(level.hasChildScene());

		// Back in play asks too; Yes closes the game, and the engine's next updates find no game.
		game.onBackPressed();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(500);
		assertTrue(game.isFinishing());
	}

	@Test
	public void atZeroSecondsGameOverShowsAndATouchOpensTheGameOverScreen() {
		// A stored best of 90 on Hard and three credits set up the game-over extras. One sheep in
		// the barn is expected to leave playerScore at 100, above the stored 90, so newHighScore
		// must be true.
		db().submitHighScore("best", 90, 1, "", HARD);
		db().updatePreferenceTimesTen(3);
		MyPhysicsGameActivity game = start(HARD, false);
		intoBarn(game, faces(game).get(0));
		// 61 seconds of engine time is expected to run the Hard clock down to 0.
		idle(61000);
		assertEquals(0, (int) field(game, "time"));
		assertEquals("Time:0", text(game, "timeText"));
		// The game-over text is the second child of the scene attached over the game scene.
		Scene over = ((Scene) field(game, "mGameScene")).getChildScene();
		Text gameOver = (Text) over.getChild(1);
		assertEquals("Game Over", gameOver.getText());

		// The touch should start GameOverActivity with the score, level, difficulty and credits as
		// extras, and finish the game.
		tap(game, gameOver);
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(100, shown.getIntExtra("playerScore", -1));
		assertEquals(1, shown.getIntExtra("mLevel", -1));
		assertEquals(HARD, shown.getIntExtra("mDifficulty", -1));
		assertEquals(3, shown.getIntExtra("mTimesTen", -1));
		assertTrue(shown.getBooleanExtra("newHighScore", false));
		assertTrue(game.isFinishing());
	}

	/**
	 * Music and sound effects are off by default. The Hard chicken test uses the controller
	 * directly so it can tear games down.
	 */
	private static ActivityController<MyPhysicsGameActivity> controller(int diff) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhysicsGameActivity.class)
				.putExtra("diff", diff).putExtra("musicOn", false).putExtra("soundFX", false);
		return Robolectric.buildActivity(MyPhysicsGameActivity.class, intent);
	}

	private static MyPhysicsGameActivity start(int diff, boolean musicOn) {
		ActivityController<MyPhysicsGameActivity> c = controller(diff);
		// musicOn is changed on the built intent before setup, so onCreate reads the new value.
		c.getIntent().putExtra("musicOn", musicOn);
		return c.setup().get();
	}

	private static List<Body> faces(MyPhysicsGameActivity game) {
		return field(game, "allFaces");
	}

	private static IEntity player(MyPhysicsGameActivity game) {
		// The player entity, parent of the sheep sprites, is the game scene's third child.
		return ((Scene) field(game, "mGameScene")).getChild(2);
	}

	private static List<IEntity> children(IEntity parent) {
		List<IEntity> list = new ArrayList<IEntity>();
		for (int i = 0; i < parent.getChildCount(); i++) list.add(parent.getChild(i));
		return list;
	}

	private static String text(MyPhysicsGameActivity game, String name) {
		return ((Text) field(game, name)).getText();
	}

	/** Puts the body on the target (metres) and lets the game's contact listener and updates act. */
	private static void moveOnto(Body body, Vector2 target) {
		body.setTransform(target, 0);
		idle(100);
	}

	private static void intoBarn(MyPhysicsGameActivity game, Body sheep) {
		Shape barn = field(game, "mFinishPoint");
		// The barn's centre in pixels is scaled by 1/32 to metres, so the sheep lands in the
		// middle of the barn.
		moveOnto(sheep, new Vector2(barn.getX() + barn.getWidth() / 2, barn.getY() + barn.getHeight() / 2).scl(1 / 32f));
	}

	private static void dogOntoBonus(MyPhysicsGameActivity game) {
		assertTrue((boolean) field(game, "isBonus"));
		moveOnto((Body) field(game, "mBodyBola"), ((Body) field(game, "mBodyBonus")).getPosition());
	}

	private static void winAndGoOn(MyPhysicsGameActivity game) {
		for (Body sheep : new ArrayList<Body>(faces(game))) intoBarn(game, sheep);
		// The completion menu's third child is the next-level button.
		tap(game, (Shape) ((MenuScene) field(game, "mNextLevelScene")).getChild(2));
	}

	/** Runs the clock to just past a tick, so the next second is free for a test's touch. */
	private static int afterTick(MyPhysicsGameActivity game) {
		int time = field(game, "time");
		while ((int) field(game, "time") == time) idle(16);
		return field(game, "time");
	}

	/** Waits for the chicken to turn down, then up, and checks where each turn happens. */
	private static void turnsAt(MovingObstacle chicken, float downAt, float upAt) {
		Body body = chicken.getBody();
		// A positive velocity y counts as down. Waiting for up first means the next switch to down
		// is a real turn and not the chicken's starting direction.
		idleUntil(body, false);
		idleUntil(body, true);
		// Positions are converted back to pixels and allowed 3 pixels, since a turn is seen only
		// at the next 16 ms step.
		assertEquals(downAt, body.getPosition().y * 32, 3f);
		idleUntil(body, false);
		assertEquals(upAt, body.getPosition().y * 32, 3f);
	}

	private static void idleUntil(Body body, boolean down) {
		// Gives up after 1000 steps, about 16 seconds, and the assert then reports that the
		// chicken never turned.
		for (int i = 0; i < 1000 && body.getLinearVelocity().y > 0 != down; i++) idle(16);
		assertEquals(down, body.getLinearVelocity().y > 0);
	}

	/** A tap on the centre of a menu item's label. */
	private static void tapItem(MyPhysicsGameActivity game, IMenuItem item) {
		Text label = (Text) item.getChild(0);
		tap(game, item.getX() + label.getWidth() / 2, item.getY() + label.getHeight() / 2);
	}

	private static void menuKey(MyPhysicsGameActivity game) {
		// Calls onKeyDown directly with a menu key-down event, as if the key were pressed.
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	}
}
