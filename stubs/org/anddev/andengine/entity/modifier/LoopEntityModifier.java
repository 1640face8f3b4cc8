// Stand-in for AndEngine's LoopEntityModifier: runs its modifier again each time it finishes, without end.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		super(Float.POSITIVE_INFINITY, null);
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsUsed = 0;
		while (true) {
			final float used = this.mEntityModifier.onUpdate(pSecondsElapsed - secondsUsed, pEntity);
			secondsUsed += used;
			if (!this.mEntityModifier.isFinished()) {
				return secondsUsed;
			}
			this.mEntityModifier.reset();
			if (used == 0 || secondsUsed >= pSecondsElapsed) {
				return secondsUsed;
			}
		}
	}

	@Override
	protected boolean isDone() {
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		this.mEntityModifier.reset();
	}
}
