// Stand-in for AndEngine's TouchEvent: a touch's action and its place in camera coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Built directly, unlike AndEngine's pooled events, with no pointer ID or motion event.
 */
public class TouchEvent {
	private final int mAction;
	private final float mX;
	private final float mY;

	public TouchEvent(final int pAction, final float pX, final float pY) {
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction() {
		return this.mAction;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public boolean isActionDown() {
		return this.mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return this.mAction == MotionEvent.ACTION_UP;
	}
}
