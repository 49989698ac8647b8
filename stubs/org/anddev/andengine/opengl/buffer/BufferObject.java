// Stand-in for AndEngine (GLES1): a shape's vertex buffer. It holds no
// vertices, as nothing is drawn.
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
}
