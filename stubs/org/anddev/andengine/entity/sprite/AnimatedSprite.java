// Stand-in for AndEngine's AnimatedSprite: steps through its tiles on updates by the frame times given.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private final int mTileCount;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrame;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private float mFrameMillisElapsed;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	/** Loops through all tiles, each shown for the milliseconds given. */
	public void animate(final long pFrameDurationEach) {
		final long[] frameDurations = new long[this.mTileCount];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, 0, this.mTileCount - 1, true);
	}

	/** Steps from the first tile to the last, each frame shown for its milliseconds. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		this.mFrameDurations = Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1);
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mFrame = 0;
		this.mFrameMillisElapsed = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFirstTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		this.mFrameMillisElapsed += pSecondsElapsed * 1000;
		while (this.mAnimationRunning && this.mFrameMillisElapsed >= this.mFrameDurations[this.mFrame]) {
			this.mFrameMillisElapsed -= this.mFrameDurations[this.mFrame];
			if (this.mFrame + 1 < this.mFrameDurations.length) {
				this.mFrame++;
			} else if (this.mLoop) {
				this.mFrame = 0;
			} else {
				this.mAnimationRunning = false;
			}
			this.setCurrentTileIndex(this.mFirstTileIndex + this.mFrame);
		}
	}
}
