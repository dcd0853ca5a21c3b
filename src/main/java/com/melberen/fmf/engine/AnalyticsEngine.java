/*
 * Sends game events to Google Analytics through EasyTracker. start and stop pass the activity to
 * the tracker at the activity's start and stop. The helper methods turn a game type name, plus a
 * target level for unlocks, into the label and value of an AnalyticEvent, then hand it to
 * logEvent.
 */
package com.melberen.fmf.engine;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameType;

/**
 * Eventi google analytics
 * 
 *
 */
public class AnalyticsEngine {

	/**
	 * Gli eventi tracciati da analytics
	 * 
	 *
	 */
	public enum AnalyticEvent {
		
		SBLOCCO_MODALITA(
				"game",
				"sblocco_modalita"
				),
			
		AVVIO_PARTITA(
				"game",
				"nuova_partita"
				),
		
		SBLOCCO_TARGET(
				"game",
				"sblocco_target"
				) ,
		
		SHOW_MORE_GAMES(
				"marketing",
				"more_games"
		)
		;
		
		public String cat;
		public String event;
		public String label;
		
		/**
		 * Every constant declared here uses this two-argument form, so label stays null for all of
		 * them.
		 */
		AnalyticEvent(String cat, String event) {
			this(cat, event, null);
		}

		AnalyticEvent(String cat, String event, String label) {
			this.cat = cat;
			this.event = event;
			this.label = label;
		}
	}

	public static void start(Activity activity) {
		EasyTracker.getInstance().activityStart(activity);
	}

	public static void stop(Activity activity) {
		EasyTracker.getInstance().activityStop(activity);
	}
	
	
	public static void sbloccaModalita(GameType gameType) {
		logEvent(AnalyticEvent.SBLOCCO_MODALITA, gameType.name(), null);
	}
	
	public static void sbloccaTarget(GameDefinition gameDefinition, Target t) {
		// The target level is widened to long and becomes the numeric value of the event.
		logEvent(AnalyticEvent.SBLOCCO_TARGET, gameDefinition.getGameType().name(), 
				(long)t.targetLevel);
	}
	
	
	public static void avviaPartita(GameDefinition gameDefinition) {
		logEvent(AnalyticEvent.AVVIO_PARTITA, gameDefinition.getGameType().name(), null);
	}
	

	

	public static void logEvent(AnalyticEvent event, String detail, Long value) {
		// A non-null detail replaces the constant's label, so the game type name becomes the
		// label. With a null detail the label falls back to the constant's own label.
		EasyTracker.getTracker().sendEvent(event.cat, event.event, detail != null ? detail : event.label, value);
	}

}
