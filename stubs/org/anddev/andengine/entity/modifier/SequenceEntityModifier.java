// Stand-in for AndEngine (GLES1): runs modifiers one after the other; time
// left over when one ends goes on to the next within the same update.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class SequenceEntityModifier extends BaseEntityModifier {

	private final ISubSequenceShapeModifierListener mSubSequenceListener;
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;
	private boolean mCurrentStarted;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this(null, null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pModifierListener, final IEntityModifier... pModifiers) {
		this(null, pModifierListener, pModifiers);
	}

	public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceListener, final IEntityModifier... pModifiers) {
		this(pSubSequenceListener, null, pModifiers);
	}

	/**
	 * This stub accepts an empty pModifiers, unlike AndEngine, whose sequence throws
	 * IllegalArgumentException when it is built; here the first update then indexes past the end
	 * of the empty array.
	 */
	private SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceListener, final IEntityModifierListener pModifierListener, final IEntityModifier[] pModifiers) {
		super(pModifierListener);
		this.mSubSequenceListener = pSubSequenceListener;
		this.mModifiers = pModifiers;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsLeft = pSecondsElapsed;
		while(!this.isFinished()) {
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			if(!this.mCurrentStarted) {
				this.mCurrentStarted = true;
				if(this.mSubSequenceListener != null) {
					this.mSubSequenceListener.onSubSequenceStarted(current, pItem, this.mCurrentIndex);
				}
			}
			secondsLeft -= current.onUpdate(secondsLeft, pItem);
			if(!current.isFinished()) {
				break;
			}
			if(this.mSubSequenceListener != null) {
				this.mSubSequenceListener.onSubSequenceFinished(current, pItem, this.mCurrentIndex);
			}
			this.mCurrentStarted = false;
			this.mCurrentIndex++;
			if(this.mCurrentIndex == this.mModifiers.length) {
				this.finish(pItem);
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		this.mCurrentStarted = false;
		for(final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}

	public static interface ISubSequenceShapeModifierListener {
		public void onSubSequenceStarted(final IModifier<IEntity> pModifier, final IEntity pItem, final int pIndex);

		public void onSubSequenceFinished(final IModifier<IEntity> pModifier, final IEntity pItem, final int pIndex);
	}
}
