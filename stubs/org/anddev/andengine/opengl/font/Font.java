// Stand-in for AndEngine's Font: measures text with its typeface at its size; nothing is drawn.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint = new Paint();

	public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/** A line is as high as the font's size. */
	public float getLineHeight() {
		return this.mPaint.getTextSize();
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}
}
