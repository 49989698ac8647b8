// Stand-in for AndEngine (GLES1): the scene laid over the camera. Its
// coordinates are the camera's (800 wide), whatever the scene's scroll and zoom; the engine offers
// touches to it before the scene.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
