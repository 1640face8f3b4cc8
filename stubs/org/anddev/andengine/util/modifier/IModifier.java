// Stand-in for AndEngine's IModifier: a change applied to an item over time, on updates.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Spends up to the seconds given on the item and returns the seconds used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	float getDuration();

	boolean isFinished();

	void reset();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
