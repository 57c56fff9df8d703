/*
 * Wraps the cocos2d SoundEngine singleton behind one lazily created instance, so game code can
 * preload, play, pause, mute and release audio by raw resource id. initialize preloads the listed
 * clips, using the director's activity as context. playMusic and playEffect both read the "sound"
 * preference, which defaults to false, so nothing plays until it has been stored as true. The
 * other methods forward straight to the engine, and setMute and setEffectMute also set the
 * matching volume to 0 or full.
 */
package com.welnelia.game.common;

import com.welnelia.justslots.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {

	private static SoundManager _sharedSoundManager = null;	
	
	/**
	 * Creates the instance on the first call without synchronisation and returns that same object
	 * afterwards.
	 */
	public static SoundManager sharedSoundManager() 
	{
		if (_sharedSoundManager == null) 
			_sharedSoundManager = new SoundManager();
		return _sharedSoundManager;
	}
	
	public void initialize() 
	{
		// Every preload takes the director's activity as context, so the director must already be
		// attached to an activity.
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.finsihedspin); // Finished Spin
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.won); // Just Won
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.nudge); // Nudge
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.chestopen); // Chestopen
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.coindrop); // CoinDrop
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.warning); // Warning
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.spin4); // Spin noise
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.bgsound); // Background noise
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.wheel); // The Wheel Spin 
	}


	/**
	 * Static and guarded by the instance check, so it stops playback and frees loaded sounds only
	 * if sharedSoundManager has been called before; the instance itself is kept.
	 */
	public static void release() 
	{
		if (_sharedSoundManager != null)
		{
			SoundEngine.sharedEngine().stopSound();
			SoundEngine.sharedEngine().realesAllSounds();
		}
	}

	public void playMusic(int bgmID) 
	{
		// Music and effects share the single "sound" flag, and a missing preference counts as off.
		boolean MusicOn = SharedPref.getBooleanValue("sound", false);
		 if (MusicOn)
        {
		// The true argument makes the track loop.
		SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), bgmID, true);
        }
	}
	
	public void stopMusic() 
	{
		SoundEngine.sharedEngine().stopSound();
	}	
	
	public void pauseMusic() 
	{
		SoundEngine.sharedEngine().pauseSound();
	}
	
	public void resumeMusic() 
	{
		SoundEngine.sharedEngine().resumeSound();
	}
	
	public void setSoundVolume(float fVolume) 
	{
		SoundEngine.sharedEngine().setSoundVolume(fVolume);
	}
	
	public void setMute(boolean bMute) 
	{
		// Muting uses both the engine's mute switch and the music volume, so unmuting sets the
		// volume to 1.0 and not to any value given earlier to setSoundVolume.
		if (bMute)
			SoundEngine.sharedEngine().mute();
		else
			SoundEngine.sharedEngine().unmute();
		
		if (bMute)
			SoundEngine.sharedEngine().setSoundVolume(0);
		else
			SoundEngine.sharedEngine().setSoundVolume(1.0f);
	}
	
	public void setEffectMute(boolean bMute) 
	{
		// Only the effects volume changes here; the music is left as it is.
		if (bMute)
			SoundEngine.sharedEngine().setEffectsVolume(0);
		else
			SoundEngine.sharedEngine().setEffectsVolume(1.0f);
	}	
	
	public boolean isMute() 
	{
		return SoundEngine.sharedEngine().isMute();
	}	
	
	public void playEffect(int effectIndex) 
	{
		boolean SoundOn = SharedPref.getBooleanValue("sound", false);
		if (SoundOn)
		{
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), effectIndex);
		}
	}	
	
	public void stopEffect(int effectIndex) 
	{
		SoundEngine.sharedEngine().stopEffect(CCDirector.sharedDirector().getActivity(), effectIndex);
	}
	
	public void setEffectVolume(float fVolume)
	{
		SoundEngine.sharedEngine().setEffectsVolume(fVolume);
	}
}
