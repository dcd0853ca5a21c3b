/*
 * Lets the Universal Tween Engine read and write a GameStatus's score or remaining time, selected
 * by the GameStatus.Params codes.
 */
package com.melberen.fmf.logic.status;

import aurelienribon.tweenengine.TweenAccessor;

public class GameStatusAccessor implements TweenAccessor<GameStatus> {
    public GameStatusAccessor() {
    }

    @Override
    public int getValues(GameStatus target, int tweenType, float[] returnValues) {
        // Returns how many values were written: 1 for a known tween type and 0 for any other,
        // which leaves returnValues untouched.
        int result = 1;
        switch (tweenType) {
            case GameStatus.Params.SCORE:
                returnValues[0] = target.score;
                break;
            case GameStatus.Params.REMAINING_TIME:
                returnValues[0] = target.remainingTime;
                break;
            default:
                result = 0;
        }
        return result;
    }

    @Override
    public void setValues(GameStatus target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case GameStatus.Params.SCORE:
                // Truncates toward zero, so a tweened 12.9 stores 12.
                target.score = (int) newValues[0];
                break;
            case GameStatus.Params.REMAINING_TIME:
                target.remainingTime = newValues[0];
                break;
            default:
                break;
        }
    }
}
