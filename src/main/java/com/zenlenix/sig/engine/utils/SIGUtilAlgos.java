/*
 * Orders touch areas by ascending Z index, for example 2 against 5 gives -3. Every element must be
 * an IEntity, or the cast throws.
 */
package com.zenlenix.sig.engine.utils;

import java.util.Comparator;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public class SIGUtilAlgos 
{
	public static Comparator<Scene.ITouchArea> COMPARATOR = new Comparator<Scene.ITouchArea>() {
		@Override
		public int compare(Scene.ITouchArea lhs, Scene.ITouchArea rhs) {
			return ((IEntity)lhs).getZIndex()-((IEntity)rhs).getZIndex();
		}
	};
}
