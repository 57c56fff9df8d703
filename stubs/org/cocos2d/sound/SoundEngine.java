// Stand-in for the cocos2d-android engine (not served by any registry). There is no audio
// device: it checks that each sound resource exists and keeps what plays, the volumes and the
// mute state.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundEngine {
    private static SoundEngine shared;

    private Integer sound;
    private boolean soundPlaying, mute;
    private float soundVolume = 1, effectsVolume = 1;
    private final List<Integer> effects = new ArrayList<Integer>();

    public static SoundEngine sharedEngine() {
        if (shared == null)
            shared = new SoundEngine();
        return shared;
    }

    private static void open(Context context, int resId) {
        try {
            context.getResources().openRawResource(resId).close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void preloadEffect(Context context, int resId) {
        open(context, resId);
    }

    public void playSound(Context context, int resId, boolean loop) {
        open(context, resId);
        sound = resId;
        soundPlaying = true;
    }

    public void pauseSound() {
        soundPlaying = false;
    }

    public void resumeSound() {
        soundPlaying = sound != null;
    }

    public void stopSound() {
        sound = null;
        soundPlaying = false;
    }

    public boolean isSoundPlaying() {
        return soundPlaying;
    }

    public void playEffect(Context context, int resId) {
        open(context, resId);
        effects.add(resId);
    }

    public void stopEffect(Context context, int resId) {
    }

    public void realesAllSounds() {
        effects.clear();
    }

    public void setSoundVolume(float volume) {
        soundVolume = volume;
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public void mute() {
        mute = true;
    }

    public void unmute() {
        mute = false;
    }

    public boolean isMute() {
        return mute;
    }
}
