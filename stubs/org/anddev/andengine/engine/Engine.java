// Stand-in for AndEngine's Engine: runs the update loop on the main looper and hands touches to the scene; nothing is drawn.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * While started, updates about 60 times a second with the seconds elapsed: first the runnables
 * queued by runOnUpdateThread, then the engine's update handlers, then the scene.
 */
public class Engine implements View.OnTouchListener {
	private static final long UPDATE_INTERVAL_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * Updates run on the main looper through this handler every 16 ms of the shadowed clock, so
	 * tests drive them by idling. AndEngine's Engine runs them on its own update thread instead.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastUpdateMillis) / 1000f;
			Engine.this.mLastUpdateMillis = now;
			Engine.this.mHandler.postDelayed(this, UPDATE_INTERVAL_MILLIS);
			Engine.this.onUpdate(secondsElapsed);
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastUpdateMillis;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastUpdateMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mUpdateRunnable, UPDATE_INTERVAL_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mUpdateRunnable);
	}

	private void onUpdate(final float pSecondsElapsed) {
		while (!this.mUpdateThreadRunnables.isEmpty()) {
			this.mUpdateThreadRunnables.remove(0).run();
		}
		for (final IUpdateHandler updateHandler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Runs the runnable at the start of the next update; runnables it queues run in that update too. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Turns a touch on the render view into a TouchEvent in camera coordinates for the scene. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = this.getCamera();
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		if (pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = camera.getMinX() + x * camera.getWidth() / pView.getWidth();
			y = camera.getMinY() + y * camera.getHeight() / pView.getHeight();
		}
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(), x, y);
		if (this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					Engine.this.onSceneTouchEvent(touchEvent);
				}
			});
		} else {
			this.onSceneTouchEvent(touchEvent);
		}
		return true;
	}

	private void onSceneTouchEvent(final TouchEvent pTouchEvent) {
		if (this.mScene != null) {
			this.mScene.onSceneTouchEvent(pTouchEvent);
		}
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	/**
	 * Gives a manager whatever the options said about sound. AndEngine's Engine throws
	 * IllegalStateException when sound was not enabled in EngineOptions, and does the same for
	 * music.
	 */
	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}
}
