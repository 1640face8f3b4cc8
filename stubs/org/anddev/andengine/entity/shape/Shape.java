// Stand-in for AndEngine's Shape: an entity with a size that can be a touch area; nothing is drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	private float mWidth;
	private float mHeight;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/** True for a point inside the bounds scaled about the centre. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/** Scene coordinates to the unscaled shape's, (0, 0) at its top-left corner. */
	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// Only the offsets of this shape and its parents count here, so the shape's rotation and
		// any parent's scale or rotation are ignored in this stub, unlike AndEngine, which inverts
		// the entity's full scene-to-local transformation.
		float left = this.getX();
		float top = this.getY();
		for (IEntity parent = this.getParent(); parent != null; parent = parent.getParent()) {
			left += parent.getX();
			top += parent.getY();
		}
		return new float[] { (pX - left - this.mWidth / 2) / this.getScaleX() + this.mWidth / 2,
				(pY - top - this.mHeight / 2) / this.getScaleY() + this.mHeight / 2 };
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
