/*
 * Wraps each renderer passed to setRenderer in a RendererWrapper, so after every drawn frame the
 * registered OnGLFrameDrawListeners run in the order they were added.
 */
package com.obsatro.navui.mobilesystemport.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.obsatro.navui.stocksystemport.StockRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

public class MobileRendererExtension extends StockRenderer {

	/**
	 * Copy-on-write lets the per-frame loop iterate a snapshot while other threads add or remove
	 * listeners; a listener added mid-frame is first called on the next frame.
	 */
	CopyOnWriteArrayList<OnGLFrameDrawListener> drawFrameListeners = new CopyOnWriteArrayList<OnGLFrameDrawListener>();
	private final OnGLFrameDrawListener frameDrawListener = new OnGLFrameDrawListener() {

		@Override
		public void onDrawFrame() {
			for (OnGLFrameDrawListener listener : drawFrameListeners) {
				listener.onDrawFrame();
			}
		}
	};

	public MobileRendererExtension(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MobileRendererExtension(final Context context) {
		this(context, null);
	}

	@Override
	public void setRenderer(final GLSurfaceView.Renderer renderer) {
		super.setRenderer(new RendererWrapper(renderer, frameDrawListener));
	}

	public void addOnDrawFrameListener(final OnGLFrameDrawListener listener) {
		drawFrameListeners.add(listener);
	}

	public void removeOnDrawFrameListener(final OnGLFrameDrawListener listener) {
		drawFrameListeners.remove(listener);
	}
}
