/*
 * Animates the game status score toward its new total. Repeated calls add up, so rapid additions
 * are not lost.
 */
package com.melberen.fmf.engine;

import aurelienribon.tweenengine.Tween;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.logic.Constants;

public class ScoreEngine {

	private Tween scoreAnimation;
	
	private GameEngine engine;
	
	public ScoreEngine(GameEngine engine) {
		this.engine = engine;
	}
	
	public void addScore(int score) {

		int mem = engine.gameStatus.score;
		
		// gestisce gli addScore cumulativi fra vari passi richiamati
		if(engine.tweenManager.containsTarget(this.engine.gameStatus)) {
			engine.tweenManager.killTarget(engine.gameStatus);
			// If score shows 120 while an animation heads to 150, addScore(30) takes 150 as the
			// base and animates to 180, not 150.
			mem = (int) this.scoreAnimation.getTargetValues()[0];
			this.scoreAnimation = null;
		}

		score = mem + score;
		this.scoreAnimation = Animator.animateScore(engine.gameStatus, score, Constants.Time.SCORE_ANIMATION_DURATION, null);
	}
	
	
}
