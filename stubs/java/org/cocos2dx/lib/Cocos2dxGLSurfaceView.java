// Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib): a GLSurfaceView that takes the
// text typed for the game's edit boxes. No renderer draws here.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private String inputString = "";

	public Cocos2dxGLSurfaceView(Context context) {
		// cocos2d-x also sets GLES 2 and touch focus here.
		super(context);
	}

	public void SetInputString(String text) {
		inputString = text;
	}

	public String getInputString() {
		return inputString;
	}
}
