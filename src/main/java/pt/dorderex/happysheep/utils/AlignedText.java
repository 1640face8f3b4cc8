package pt.dorderex.happysheep.utils;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

/**
 * A changeable text placed inside a width x height box by its two aligns, with x and y as the
 * margins: left or top at the margin, centre in the middle, right or bottom at the far side less
 * the text's size and the margin. setText keeps that alignment.
 */
public class AlignedText extends ChangeableText {
	private final float mMarginX;
	private final float mMarginY;
	private final HorizontalAlign mHorizontalAlign;
	private final VerticalAlign mVerticalAlign;
	private final float mBoxWidth;
	private final float mBoxHeight;

	public AlignedText(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign,
			VerticalAlign pVerticalAlign, float pWidth, float pHeight) {
		super(pX, pY, pFont, pText);
		this.mMarginX = pX;
		this.mMarginY = pY;
		this.mHorizontalAlign = pHorizontalAlign;
		this.mVerticalAlign = pVerticalAlign;
		this.mBoxWidth = pWidth;
		this.mBoxHeight = pHeight;
		align();
	}

	@Override
	public void setText(String pText) {
		super.setText(pText);
		align();
	}

	private void align() {
		float x;
		switch (mHorizontalAlign) {
			case LEFT:
				x = mMarginX;
				break;
			case CENTER:
				x = (mBoxWidth - getWidth()) / 2;
				break;
			default:
				x = mBoxWidth - getWidth() - mMarginX;
				break;
		}
		float y;
		switch (mVerticalAlign) {
			case TOP:
				y = mMarginY;
				break;
			case CENTER:
				y = (mBoxHeight - getHeight()) / 2;
				break;
			default:
				y = mBoxHeight - getHeight() - mMarginY;
				break;
		}
		setPosition(x, y);
	}
}
