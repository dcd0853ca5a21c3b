/*
 * Plays game audio from static state: short effects go through one SoundPool keyed by SoundEvent,
 * and longer tracks through MediaPlayer instances handed back to the caller. initSounds must run
 * first, since it stores the context, loads every event into the pool and restores the saved mute
 * flag. isMute and volume move together, with volume at 0 while muted and 1 otherwise, and each
 * change is saved to Prefs.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Sound {
	
	/**
	 * Checked before each pool play, so muted effects are never started.
	 */
	public static boolean isMute = false;
	
	private static float volume = 1f;
	
	/**
	 * When set, a failed play reloads the event and retries.
	 */
	private static boolean FORCE_LOADING = false;
	
	private static SoundPool soundPool;
	private static Map <SoundEvent, Integer> soundMap;
	
	private static Context context;
	
	public static void initSounds (Context context) {
		
		Sound.context = context;
		Sound.loadSounds();
		
		isMute = Prefs.getSoundStatus();
		Sound.volume = isMute ? 0 : 1;
	}

	private static void loadSounds () {
		
		// Allows one stream per event, so every effect can sound at once.
		soundPool = new SoundPool (SoundEvent.values().length, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap <SoundEvent, Integer> ();

		
		for (SoundEvent evt : SoundEvent.values()) {
			
			Sound.loadEventSound(evt);
		}
	}
	
	/**
	 * Skips null events and those with resource 0. A pool id of 0 is logged as a failed load but
	 * still stored, so playSound will still try it.
	 */
	private static void loadEventSound (SoundEvent evt) {
		
		if (evt != null && evt.soundId != 0) {
			
			int soundToPlay = soundPool.load(context, evt.soundId, 1);

			if (soundToPlay == 0) {
				
				Log.d ("SOUND", "Cannot load sound event "+evt);
			}
			
			soundMap.put(evt, soundToPlay);			
		}
	}
	
	public static boolean toggleSound (MediaPlayer backgroundSound) {
		
		Sound.isMute = !Sound.isMute;
		// Flips between 1 and 0 as long as volume starts at one of them, which initSounds,
		// resetMute and this method keep true.
		Sound.volume = 1f - Sound.volume;
		
		// Only the given player is updated; pool effects pick up the new volume on their next
		// play.
		if (backgroundSound != null) {

			backgroundSound.setVolume(Sound.volume, Sound.volume);
		}
		
		Prefs.saveSoundStatus(isMute);
		
		return isMute;
	}
	
	public static void resetMute( ) {
		
		isMute = false;
		Sound.volume = 1f;
		Prefs.saveSoundStatus(isMute);
	}
	
	public static MediaPlayer playComplexSound (int resourceFile) {
		
		return Sound.playComplexSound (resourceFile, false);
	}
	
	public static MediaPlayer playComplexSound (int resourceFile, boolean loop) {
		
		// create returns null when the resource can't be played, and that null is returned.
		// Otherwise the player is not kept here, so stopping and releasing it is up to the caller.
		MediaPlayer backgroundSound = MediaPlayer.create(context, resourceFile);
		if (backgroundSound != null) {
		
			backgroundSound.setLooping(loop);
			// A muted player still starts, at volume 0.
			backgroundSound.setVolume(Sound.volume, Sound.volume);
			backgroundSound.start();
		}
		
		return backgroundSound;
	}
	
	public static int playSound (SoundEvent event, boolean loop) {
		
		int soundToPlay = 0;
		
		if (!isMute && soundMap.containsKey(event)) {

			// A loop count of -1 repeats until stopped and 0 plays once. Returns the stream id, or
			// 0 when muted, unmapped or not started.
			soundToPlay = soundPool.play(soundMap.get(event), Sound.volume, Sound.volume, 0, loop ? -1 : 0, 1.0f);
			
			if (Sound.FORCE_LOADING && soundToPlay == 0) {
				
				Sound.loadEventSound(event);
				
				soundToPlay = Sound.playSound(event, loop);
			}
		}
		
		return soundToPlay;
	}
	
	
	public static int playSound (SoundEvent event) {
		
		return Sound.playSound(event, false);
	}
	
	/**
	 * autoPause pauses every active stream of the pool, and resumeSounds restarts them.
	 */
	public static void pauseSounds () {
		
		soundPool.autoPause();
	}
	
	public static void resumeSounds () {
			
		soundPool.autoResume();
	}
	
	/**
	 * A null or empty list plays nothing and returns 0. Combo 0 picks one of three sounds at
	 * random, 1 and 2 pick fixed ones, and any other value, negatives included, picks
	 * COMBO_LEVEL_4.
	 */
	public static int playMatchSound (List <Group> matches, int comboLevel) {
			
		int soundToPlay = 0;
		
		if (matches != null && matches.size() != 0) {
			
			SoundEvent [] GROUP_SOUNDS = new SoundEvent[]
			{
				SoundEvent.COMBO_LEVEL_1_1,
				SoundEvent.COMBO_LEVEL_1_2,
				SoundEvent.COMBO_LEVEL_1_3
			};
			
			SoundEvent evt = null;
			
			switch (comboLevel) {
			
			case 0:
					
				int index = new Random().nextInt(GROUP_SOUNDS.length);
				evt = GROUP_SOUNDS[index];
	
				break;
			case 1:
				
				evt = SoundEvent.COMBO_LEVEL_2;
				break;
			
			case 2:
				
				evt = SoundEvent.COMBO_LEVEL_3;
				break;
				
			default:
				
				evt = SoundEvent.COMBO_LEVEL_4;
			}
			
			soundToPlay = playSound (evt);
		}
		
		return soundToPlay;
	}
	
	public static void stopSound (int soundToStop) {
		
		soundPool.setLoop(soundToStop, 0);
		soundPool.stop(soundToStop);
	}

	
	/**
	 * Plays at most one sound per distinct shape in the list, with the map acting as a set. Shapes
	 * other than the three removers add no sound.
	 */
	public static void playSpecialTilesSounds (List <Tile> special) {
		
		HashMap <Shape, Boolean> pi = new HashMap <Shape, Boolean> ();
		for (Tile tile : special) {
			
			if (pi.get (tile.shape) == null) {
				
				pi.put(tile.shape, true);
				Sound.playSpecialTileSound (tile);
			}
		}
	}
	
	private static void playSpecialTileSound (Tile tile) {
		
		switch (tile.shape) {
		
		case BOMB_REMOVER:
			Sound.playSound(SoundEvent.MATCH_BOMB_REMOVER);
			break;
		case CROSS_REMOVER:
			Sound.playSound(SoundEvent.MATCH_CROSS_REMOVER);
			break;
		case COLOR_REMOVER:
			Sound.playSound(SoundEvent.MATCH_COLOR_REMOVER);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Uses the same per-shape deduplication as playSpecialTilesSounds, but with the creation
	 * sounds.
	 */
	public static void playSpecialTilesCreationSounds(List <Tile> created) {
		
		HashMap <Shape, Boolean> pi = new HashMap <Shape, Boolean> ();
		for (Tile tile : created) {
			
			if (pi.get (tile.shape) == null) {
				
				pi.put(tile.shape, true);
				Sound.playSpecialTileCreationSound (tile);
			}
		}
		
	}

	private static void playSpecialTileCreationSound(Tile tile) {
		
		switch (tile.shape) {
		
		case BOMB_REMOVER:
			Sound.playSound(SoundEvent.CREATE_BOMB_REMOVER);
			break;
		case CROSS_REMOVER:
			Sound.playSound(SoundEvent.CREATE_CROSS_REMOVER);
			break;
		case COLOR_REMOVER:
			Sound.playSound(SoundEvent.CREATE_COLOR_REMOVER);
			break;
		default:
			break;
		}
	}
}
