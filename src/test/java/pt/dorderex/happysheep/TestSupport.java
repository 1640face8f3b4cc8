package pt.dorderex.happysheep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.RuntimeEnvironment;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;

/** What the tests share: the clock, touches on the render view, fields and the database. */
final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper, and so the engine's updates, for that many milliseconds. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A touch down then up at camera point (x, y), each handled on the next update. */
	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** A tap on the centre of a shape as it stands now. */
	static void tap(Activity activity, Shape shape) {
		tap(activity, shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
	}

	static void touch(Activity activity, int action, float x, float y) {
		View view = renderView(activity);
		Camera camera = ((BaseGameActivity) activity).getEngine().getCamera();
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			x = x * view.getWidth() / camera.getWidth();
			y = y * view.getHeight() / camera.getHeight();
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle(50);
	}

	static View renderView(Activity activity) {
		return (View) field(activity, "mRenderSurfaceView");
	}

	/** Reads a field of the object's class or of one of its superclasses. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) {
		try {
			return (T) find(object.getClass(), name).get(object);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void setField(Object object, String name, Object value) {
		try {
			find(object.getClass(), name).set(object, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field find(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Runs the action, then waits for the threads it started, such as ResponseHandler's. */
	static void awaitThreadsOf(Runnable action) {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				try {
					thread.join(5000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** The app's database, opened. */
	static HighScoreDbAdapter db() {
		return new HighScoreDbAdapter(RuntimeEnvironment.getApplication()).open();
	}
}
