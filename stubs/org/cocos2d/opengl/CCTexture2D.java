// Stand-in for the cocos2d-android engine (not served by any registry): an image opened from the
// assets, of which only the size is kept. A missing asset fails as it does in the engine.
package org.cocos2d.opengl;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

public class CCTexture2D {
    private static final HashMap<String, CCTexture2D> cache = new HashMap<String, CCTexture2D>();

    public final String name;
    public final int width, height;

    private CCTexture2D(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public static CCTexture2D load(String name) {
        CCTexture2D t = cache.get(name);
        if (t != null)
            return t;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            throw new RuntimeException("image not found: " + name, e);
        }
        t = new CCTexture2D(name, o.outWidth, o.outHeight);
        cache.put(name, t);
        return t;
    }

    public static void purge() {
        cache.clear();
    }
}
