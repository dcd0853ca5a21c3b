/*
 * Plays short sound effects through one shared SoundPool, keyed by string names. A caller sets
 * things up with initSounds and then loadSounds before using playSound or stopSound, because both
 * of those read the maps that initSounds creates. The stream id of the latest play of each key is
 * kept so that stopSound can halt it. The public audio flag mutes playback without unloading
 * anything.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melberen.iapplibrary.R;
import com.melberen.iapplibrary.constants.Constants;

import java.util.HashMap;

public class SoundManager{
	
	/****
	 * SINGLETON HOLDER
	 *****/
	private static class SoundManagerHolder {
		private static final SoundManager INSTANCE = new SoundManager();
	}

	/**
	 * Each call replaces the stored context, so the most recent caller's context is the one used
	 * from then on.
	 */
	public static SoundManager getInstance(android.content.Context ctx) {
		SoundManager sm = SoundManagerHolder.INSTANCE;
		sm.mContext = ctx;
		return sm;
	}
	
	public static SoundManager getInstance(){
		return SoundManagerHolder.INSTANCE;
	}
	/********************************************************/

    private SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    private Context mContext;
    private HashMap<String, Integer> mSoundPoolMap;
    private HashMap<String, Integer> mStreamIdPoolMap;
    
    /**
     * When false, playSound still looks up the clip and the volume but starts no stream.
     */
    public boolean audio;

  public void initSounds(Context theContext) { 
	audio = true;
    mContext = theContext;
    mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    mSoundPoolMap = new HashMap<String, Integer>();
    mStreamIdPoolMap = new HashMap<String, Integer>();
    mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
  } 

  public void loadSounds() {
	  mSoundPoolMap.put(Constants.BOTTONE_MAIN_TITLE, mSoundPool.load(mContext, R.raw.bottone_main_title, 1));
  }
  
  public void playSound(String index, float pitch) {
  	
  	if (mSoundPoolMap.get(index)==null) return;
  	
  	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  	float maxVolume =  mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  	// The volume becomes a 0..1 fraction of the device music volume: level 5 of 15 gives about
  	// 0.33 on both channels.
  	streamVolume = streamVolume / maxVolume;
  	if (audio)  mStreamIdPoolMap.put(index, mSoundPool.play(
  			mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, pitch));
  } 
  
  public void stopSound(String index){

	  if (mSoundPoolMap.get(index)==null) return;
	  // Only the newest stream for the key is stopped, because each play overwrites the stored id.
	  if (mStreamIdPoolMap.get(index)!=null) mSoundPool.stop(mStreamIdPoolMap.get(index));

  }

  public void cleanup() { 
	if (mSoundPool != null) {
		mSoundPool.release();
		mSoundPool = null;
	}
	mSoundPoolMap.clear();
    mAudioManager.unloadSoundEffects(); 
  } 
  
  public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}
}
