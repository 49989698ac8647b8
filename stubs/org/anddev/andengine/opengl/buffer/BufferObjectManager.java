// Stand-in for AndEngine (GLES1): the vertex buffers that are kept loaded.
// Every shape loads its buffer when made; unloading lets it go.
package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

public class BufferObjectManager {

	private static final BufferObjectManager sActiveInstance = new BufferObjectManager();

	private final HashSet<BufferObject> mBufferObjectsManaged = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return sActiveInstance;
	}

	public void loadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjectsManaged.add(pBufferObject);
	}

	public void unloadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjectsManaged.remove(pBufferObject);
	}
}
