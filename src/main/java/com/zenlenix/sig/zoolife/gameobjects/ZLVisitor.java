/*
 * Moves an animated visitor sprite along a path, then the next, without end. The constructor calls
 * moveToNextPath, which gets the next index from ZLPathManager, sets the z-index, re-sorts the
 * buildings layer and registers a ZLPathModifier. The path listener drives the frames: walking
 * frames loop while the sprite moves, and at each waypoint the modifier pauses for one short pose
 * animation and then resumes. When a path finishes, the listener calls moveToNextPath again. The
 * shared field currenPathIndx links these steps, because the listener reads it to pick frames for
 * the current path.
 */
package com.zenlenix.sig.zoolife.gameobjects;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.managers.ZLPathManager;
import com.zenlenix.sig.zoolife.managers.ZLPathModifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ZLVisitor extends AnimatedSprite {

	// ===========================================================
	// Fields
	// ===========================================================
	private ZLPathManager mPathMgr = new ZLPathManager();
	/**
	 * Starts at 0 and is only passed to getNextPathIndex, so the first path walked is whatever the
	 * manager returns for 0.
	 */
	private int currenPathIndx = 0;
	/**
	 * Speed in scene units per second, used to turn path length into duration. For example,
	 * endpoints (0,0) and (90,120) are 150 apart, which gives 5 seconds.
	 */
	private final float VELOCITY = 30f;

	/**
	 * Each pair holds the first and last frame of an animate range. Pose ranges span 4 frames and
	 * walk ranges span 6, which must equal the lengths of the duration arrays passed to animate.
	 */
	private final int[] PIC_INDEXES_FORWARD   = { 0, 3 };
	private final int[] PIC_INDEXES_BACKWARD  = { 24, 27 };
	private final int[] PIC_INDEXES_DOWNWARD  = { 4, 7 };
	private final int[] PIC_INDEXES_UPWARD    = { 20, 23 };

	private final int[] WALK_INDEXES_FORWARD  = { 8, 13 };
	private final int[] WALK_INDEXES_BACKWARD = { 34, 39 };
	private final int[] WALK_INDEXES_DOWNWARD = { 14, 19 };
	private final int[] WALK_INDEXES_UPWARD   = { 28, 33 };

	// Path indexes per direction:
	// RIGHT : -5, 1, 2, 4
	// LEFT : -4, -1, 5, 6
	// UP: -6, -3, 7, 8
	// DOWN : -8, -7, -2, 3

	private SIGMainGameActivity mMain;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ZLVisitor(SIGMainGameActivity pMain, final float pX,
			final float pY,
			final TiledTextureRegion pTiledTextureRegion)
			{
		// The scene and its buildings layer must already exist here, because moveToNextPath below
		// reads them during construction.
		super(pX, pY, pTiledTextureRegion);
		this.mMain = pMain;
		moveToNextPath();
			}

	// ===========================================================
	// Methods
	// ===========================================================

	private int[] getAnimationIndexes(final int pathIndex,
			final boolean isPictureAnimation)
	{
		int[] indexes;
		int[] tmp;

		// Groups the signed path indexes into four facing directions. Any index not listed, such
		// as 0, falls back to the forward frames.
		switch (pathIndex)
		{
			case -8:
			case -7:
			case -2:
			case 3:
				indexes = PIC_INDEXES_DOWNWARD;
				tmp = WALK_INDEXES_DOWNWARD;
				break;
			case -6:
			case -3:
			case 7:
			case 8:
				indexes = PIC_INDEXES_UPWARD;
				tmp = WALK_INDEXES_UPWARD;
				break;
			case -5:
			case 1:
			case 2:
			case 4:
				indexes = PIC_INDEXES_FORWARD;
				tmp = WALK_INDEXES_FORWARD;
				break;
			case -4:
			case -1:
			case 5:
			case 6:
				indexes = PIC_INDEXES_BACKWARD;
				tmp = WALK_INDEXES_BACKWARD;
				break;

			default:
				indexes = PIC_INDEXES_FORWARD;
				tmp = WALK_INDEXES_FORWARD;
				break;
		}

		return isPictureAnimation ? indexes : tmp;
	}

	private void moveToNextPath()
	{
		currenPathIndx = mPathMgr.getNextPathIndex(currenPathIndx);
		PathModifier.Path path = mPathMgr.getPath(currenPathIndx);
		float x1 = path.getCoordinatesX()[0];
		float y1 = path.getCoordinatesY()[0];

		// Set the ZIndex of the visitor
		this.setZIndex(addZindexOffset(currenPathIndx));
		// Re-sorting the layer makes the new z-index take effect in draw order at once.
		mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER).sortChildren();

		// Only the first and last points are used, so the distance is the straight line between
		// the path's ends. Any detour through middle waypoints does not lengthen the duration.
		float x2 = path.getCoordinatesX()[path.getCoordinatesX().length - 1];
		float y2 = path.getCoordinatesY()[path.getCoordinatesY().length - 1];

		float totalDistance = (float) Math.sqrt(Math.pow(x2 - x1, 2) +
				Math.pow(y2 - y1, 2));

		float duration = totalDistance / VELOCITY;

		final ZLPathModifier modifier = new ZLPathModifier(duration, path, mPathModifierListner);
		// The finished modifier is removed, and each path registers a new one, so modifiers never
		// build up on the sprite.
		modifier.setRemoveWhenFinished(true);
		this.registerEntityModifier(modifier);
	}

	/**
	 * The base value is the Y of the path's last point for negative indexes and of its first point
	 * otherwise. Indexes 5, 3, -3 and -5 take the opposite end and add 2420; 7, -7, 1 and -1 add
	 * 990. For example, index 7 with a first Y of 200 gives 1190. Index 0 uses its first Y with no
	 * offset.
	 */
	private int addZindexOffset(final int pathIndex)
	{
		int zIndex;

		// The path comes from currenPathIndx, not the pathIndex argument; the only caller passes
		// currenPathIndx, so both name the same path.
		PathModifier.Path path = mPathMgr.getPath(currenPathIndx);

		if (currenPathIndx < 0)
		{
			zIndex = (int) path.getCoordinatesY()[path.getCoordinatesY().length - 1];
		}
		else
		{
			zIndex = (int) path.getCoordinatesY()[0];
		}
		switch (pathIndex)
		{
			case 7:
			case -7:
				zIndex += 990;
				break;
			case 5:
			case 3:
			case -3:
			case -5:
				if (currenPathIndx > 0)
				{
					zIndex = (int) path.getCoordinatesY()[path.getCoordinatesY().length - 1];
				}
				else
				{
					zIndex = (int) path.getCoordinatesY()[0];
				}
				zIndex += 2420;
				break;
			case -1:
			case 1:
				zIndex += 990;
				break;
		}
		return zIndex;
	}

	// ===========================================================
	// Listeners
	// ===========================================================
	final PathModifier.IPathModifierListener mPathModifierListner = new PathModifier.IPathModifierListener()
	{

		public void onPathStarted(final PathModifier pPathModifier,
				final IEntity pEntity)
		{
			try
			{
				int[] indexes = getAnimationIndexes(currenPathIndx, false);
				animate(new long[] { 200, 200, 200, 200, 200, 200 }, indexes[0], indexes[1],
						true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void onPathWaypointStarted(final PathModifier pPathModifier,
				final IEntity pEntity, final int pWaypointIndex)
		{}

		public void onPathWaypointFinished(final PathModifier pPathModifier,
				final IEntity pEntity, final int pWaypointIndex)
		{
			try
			{
				int[] indexes = getAnimationIndexes(currenPathIndx, true);

				final ZLPathModifier modifier = (ZLPathModifier) pPathModifier;
				// Pausing stops movement while the pose plays, so the sprite stands still. The
				// resume inside onAnimationEnd restarts it.
				modifier.pause();

				// The loop count of 1 makes the pose a one-off animation that ends and fires
				// onAnimationEnd. The looping walk animation could not do that.
				animate(new long[] { 200, 200, 200, 200 }, indexes[0], indexes[1],
						1, new IAnimationListener() {

					@Override
					public void onAnimationEnd(
							final AnimatedSprite pAnimatedSprite)
					{
						try
						{
							// Walking frames are restored before the modifier resumes, so the
							// sprite does not slide across the map in its pose frames.
							int[] indexes = getAnimationIndexes(currenPathIndx, false);
							animate(new long[] { 200, 200, 200, 200, 200, 200 }, indexes[0], indexes[1], true);

							modifier.resume();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void onPathFinished(final PathModifier pPathModifier,
				final IEntity pEntity)
		{
			// initialize the next path and begin movement
			moveToNextPath();
		}

	};
}
