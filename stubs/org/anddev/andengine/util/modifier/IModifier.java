// Stand-in for AndEngine (GLES1): the contract of a timed change to an item.
// Nothing is drawn; modifiers only advance with the engine's update loop.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	/**
	 * Advances the modifier by up to pSecondsElapsed and returns the seconds it used; a finished
	 * modifier uses none.
	 */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	/** Makes the modifier run again from its start. */
	public void reset();

	public boolean isFinished();

	public boolean isRemoveWhenFinished();

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished);

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
