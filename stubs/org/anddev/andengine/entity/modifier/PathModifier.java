// Stand-in for AndEngine (GLES1): moves an entity along the points of a path,
// each leg taking its share of the duration by length, and reports the path and each waypoint leg.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class PathModifier extends BaseEntityModifier {

	private final SequenceEntityModifier mLegs;
	private final IPathModifierListener mPathModifierListener;

	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pPathModifierListener) {
		super(null);
		this.mPathModifierListener = pPathModifierListener;

		final float[] xs = pPath.getCoordinatesX();
		final float[] ys = pPath.getCoordinatesY();
		final float length = pPath.getLength();
		// A path with fewer than two points is not rejected here. With one point, no legs are
		// made; with none, creating this array throws. AndEngine's PathModifier throws an
		// IllegalArgumentException for such a path.
		final MoveModifier[] legs = new MoveModifier[xs.length - 1];
		for(int i = 0; i < legs.length; i++) {
			final float legDuration = pDuration * Path.getDistance(xs[i], ys[i], xs[i + 1], ys[i + 1]) / length;
			legs[i] = new MoveModifier(legDuration, xs[i], xs[i + 1], ys[i], ys[i + 1]);
		}
		this.mLegs = new SequenceEntityModifier(new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
			@Override
			public void onSubSequenceStarted(final IModifier<IEntity> pModifier, final IEntity pItem, final int pIndex) {
				if(pPathModifierListener != null) {
					pPathModifierListener.onPathWaypointStarted(PathModifier.this, pItem, pIndex);
				}
			}

			@Override
			public void onSubSequenceFinished(final IModifier<IEntity> pModifier, final IEntity pItem, final int pIndex) {
				if(pPathModifierListener != null) {
					pPathModifierListener.onPathWaypointFinished(PathModifier.this, pItem, pIndex);
				}
			}
		}, legs);
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float secondsUsed = this.mLegs.onUpdate(pSecondsElapsed, pItem);
		if(this.mLegs.isFinished()) {
			this.finish(pItem);
		}
		return secondsUsed;
	}

	@Override
	public void reset() {
		super.reset();
		this.mLegs.reset();
	}

	@Override
	protected void onModifierStarted(final IEntity pItem) {
		super.onModifierStarted(pItem);
		if(this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathStarted(this, pItem);
		}
	}

	@Override
	protected void onModifierFinished(final IEntity pItem) {
		super.onModifierFinished(pItem);
		if(this.mPathModifierListener != null) {
			this.mPathModifierListener.onPathFinished(this, pItem);
		}
	}

	public static interface IPathModifierListener {
		public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity);

		public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity);
	}

	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;

		public Path(final float[] pCoordinatesX, final float[] pCoordinatesY) {
			this.mCoordinatesX = pCoordinatesX;
			this.mCoordinatesY = pCoordinatesY;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}

		float getLength() {
			float length = 0;
			for(int i = 1; i < this.mCoordinatesX.length; i++) {
				length += getDistance(this.mCoordinatesX[i - 1], this.mCoordinatesY[i - 1], this.mCoordinatesX[i], this.mCoordinatesY[i]);
			}
			return length;
		}

		static float getDistance(final float pX1, final float pY1, final float pX2, final float pY2) {
			return (float) Math.hypot(pX2 - pX1, pY2 - pY1);
		}
	}
}
