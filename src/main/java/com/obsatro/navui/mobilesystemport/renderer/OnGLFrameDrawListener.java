package com.obsatro.navui.mobilesystemport.renderer;

/**
 * Called once after each frame the wrapped renderer draws.
 */
public interface OnGLFrameDrawListener {
	void onDrawFrame();
}
