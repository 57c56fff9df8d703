// Stand-in for the cocos2d-android engine (not served by any registry): the view the director
// draws in. Nothing is drawn here.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }
}
