// Stand-in for AndEngine's RotationByModifier: turns its entity by an angle over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationByModifier extends EntityModifier {
	private final float mRotation;
	private float mStartRotation;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration, null);
		this.mRotation = pRotation;
	}

	@Override
	protected void onStarted(final IEntity pEntity) {
		this.mStartRotation = pEntity.getRotation();
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone) {
		// This overwrites the rotation from the start angle; AndEngine adds each update's change
		// to the current rotation.
		pEntity.setRotation(this.mStartRotation + this.mRotation * pPercentageDone);
	}
}
