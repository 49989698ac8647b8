// Stand-in for AndEngine (GLES1): a node of the scene tree (nothing is drawn).
package org.anddev.andengine.entity;

public interface IEntity {

	public IEntity getParent();

	public void setParent(final IEntity pParent);

	public int getChildCount();

	public IEntity getChild(final int pIndex);

	public void attachChild(final IEntity pEntity) throws IllegalStateException;

	public boolean detachChild(final IEntity pEntity);

	public boolean detachSelf();

	public void sortChildren();

	public int getZIndex();

	public void setPosition(final float pX, final float pY);

	public void setScale(final float pScale);

	/** Advances the entity, its modifiers and its children by the given time. */
	public void onUpdate(final float pSecondsElapsed);

	/** Converts scene coordinates into this entity's own, through every parent's position, rotation and scale. */
	public float[] convertSceneToLocalCoordinates(final float pSceneX, final float pSceneY);
}
