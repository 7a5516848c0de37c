/*
 * Decorates a GLSurfaceView.Renderer: surface callbacks pass straight through, and onDrawFrame
 * calls the frame listener once the wrapped renderer has drawn.
 */
package com.obsatro.navui.mobilesystemport.renderer;

import android.opengl.GLSurfaceView.Renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RendererWrapper implements Renderer {

	private final Renderer renderer;
	private final OnGLFrameDrawListener frameDrawListener;

	public RendererWrapper(final Renderer renderer, final OnGLFrameDrawListener frameDrawListener) {
		this.renderer = renderer;
		this.frameDrawListener = frameDrawListener;
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		renderer.onSurfaceCreated(gl, config);
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		renderer.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		renderer.onDrawFrame(gl);
		// Runs only after drawing returns, so if the wrapped renderer throws, the listener is not
		// called for that frame.
		frameDrawListener.onDrawFrame();
	}
}
