// Stand-in for the cocos2d-x engine's Java side (org.cocos2dx.lib), which the game ships with its
// native library: an Activity that shows the view that onCreateView() makes and tells a listener
// when the soft keyboard's height changes. The engine itself (renderer, native game) is not here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class Cocos2dxActivity extends Activity {

	public interface OnkeyboardHeightListen {
		void onKeyboardHeightChanged(int height, int visible);
	}

	private Cocos2dxGLSurfaceView glSurfaceView;
	private OnkeyboardHeightListen keyboardListener;
	private int keyboardHeight = 0;

	/**
	 * Abstract here, while cocos2d-x gives a default that builds the GL view itself.
	 */
	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glSurfaceView = onCreateView();
		setContentView(glSurfaceView);
		final View root = getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				root.getWindowVisibleDisplayFrame(visible);
				int height = Math.max(0, root.getHeight() - visible.bottom);
				if (height != keyboardHeight) {
					keyboardHeight = height;
					if (keyboardListener != null) {
						keyboardListener.onKeyboardHeightChanged(height, height > 0 ? 1 : 0);
					}
				}
			}
		});
	}

	public Cocos2dxGLSurfaceView GetGLSurfaceView() {
		return glSurfaceView;
	}

	public void setOnKeyboardShowListener(OnkeyboardHeightListen listener) {
		keyboardListener = listener;
	}
}
