// Stand-in for AndEngine (GLES1): an image that can be put on a texture.
package org.anddev.andengine.opengl.texture.source;

public interface ITextureSource {

	public int getWidth();

	public int getHeight();
}
