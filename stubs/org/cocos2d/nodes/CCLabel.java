// Stand-in for the cocos2d-android engine (not served by any registry): a text node. The font
// is opened from the assets, so a missing font fails as it does in the engine.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;

public class CCLabel extends CCSprite {
    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    private String text;
    private final float fontSize;

    private CCLabel(String text, float fontSize) {
        this.fontSize = fontSize;
        setString(text);
    }

    public static CCLabel makeLabel(String text, String font, float fontSize) {
        if (!fonts.containsKey(font)) {
            android.content.res.AssetManager assets = CCDirector.sharedDirector().getActivity().getAssets();
            try {
                assets.open(font).close();
            } catch (IOException e) {
                throw new RuntimeException("font not found: " + font, e);
            }
            fonts.put(font, Typeface.createFromAsset(assets, font));
        }
        return new CCLabel(text, fontSize);
    }

    /** Sets the text; null shows no text. */
    public void setString(CharSequence text) {
        this.text = text == null ? "" : text.toString();
        setContentSize(this.text.length() * fontSize * 0.6f, fontSize);
    }

    public String getString() {
        return text;
    }
}
