// Stand-in for AndEngine's AccelerometerData: one reading turned into the screen's axes.
package org.anddev.andengine.sensor.accelerometer;

import android.view.Surface;

/**
 * The pull that the reading shows, with x to the right of the screen and y down it for the
 * display's rotation: a device held upright gives y = +9.81, one tipped to its right gives x > 0.
 */
public class AccelerometerData {
	private final float mX;
	private final float mY;

	public AccelerometerData(final int pDisplayRotation, final float[] pValues) {
		switch (pDisplayRotation) {
			case Surface.ROTATION_90:
				this.mX = pValues[1];
				this.mY = pValues[0];
				break;
			case Surface.ROTATION_180:
				this.mX = pValues[0];
				this.mY = -pValues[1];
				break;
			case Surface.ROTATION_270:
				this.mX = -pValues[1];
				this.mY = -pValues[0];
				break;
			default:
				this.mX = -pValues[0];
				this.mY = pValues[1];
				break;
		}
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}
}
