/*
 * Holds the mutable state of one game session (level, lives, score, score thresholds, timers, move
 * count, delay, type and board matrix) and converts it to and from org.json objects. The
 * constructor seeds starting values for the given type. fromJSON builds on those defaults and
 * overwrites them from a saved object. toJSON writes the same keys that fromJSON reads. Score and
 * remaining time are public fields that GameStatusAccessor animates through the Params codes.
 */
package com.melberen.fmf.logic.status;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Score;

import java.io.Serializable;

import org.json.JSONObject;

public class GameStatus implements Serializable {
    private static final long serialVersionUID = 2403888672607477967L;
    /**
     * Starts at 1; field initializers run before the constructor body, so the target-score lookup
     * there sees level 1.
     */
    public int level = 1;
    public int lives;
    public int comboLevel = 0;
    public int score = 0;

    public int scoreToNextLevel;
    public int scoreToPreviousLevel;

    public float remainingTime;
    public int remainingMoves;
    public float totalPlayTime;

    public int delay;

    public GameType type;

    public Matrix matrix;

    /**
     * Tween type codes handled by GameStatusAccessor: SCORE animates score and REMAINING_TIME
     * animates remainingTime.
     */
    public interface Params {
        int SCORE = 0, REMAINING_TIME = 1;
    }

    public GameStatus(GameType gameType) {
        scoreToNextLevel = Score.getTargetScoreForStage(gameType, level);
        scoreToPreviousLevel = 0;
        remainingTime = Constants.Params.ARCADE1_BASE_TIME_MS;
        lives = Constants.Params.ARCADE2_BASE_LIVES_NUMBER;
        delay = -Constants.Params.ARCADE3_LEFT_BONUS_BLOCKS;
        type = gameType;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();

        try {
            object.put("level", level);
            object.put("lives", lives);
            object.put("comboLevel", comboLevel);
            object.put("score", score);
            object.put("scoreToNextLevel", scoreToNextLevel);
            object.put("scoreToPreviousLevel", scoreToPreviousLevel);
            object.put("remainingTime", remainingTime);
            object.put("remainingMoves", remainingMoves);
            object.put("totalPlayTime", totalPlayTime);
            object.put("delay", delay);
            object.put("type", type.toString());
            // This put runs last: if matrix is null, the exception is caught here and the object
            // is returned with every other key already put.
            object.put("matrix", matrix.toJSON());
        } catch (Exception e) {
        }
        return object;
    }


    public static GameStatus fromJSON(JSONObject oStatus, GameType type) {
        // Constructor defaults are the fallback: any key read before a failure keeps its saved
        // value, and the rest keep these defaults.
        GameStatus status = new GameStatus(type);
        try {
            // The matrix is read first, so a missing or bad matrix stops the parse before any
            // other field and leaves every default in place.
            JSONObject oMatrix = oStatus.getJSONObject("matrix");
            status.matrix = Matrix.fromJSON(oMatrix);
            status.level = oStatus.getInt("level");
            status.lives = oStatus.getInt("lives");
            status.score = oStatus.getInt("score");
            // The saved type name replaces the type argument; an unknown name makes valueOf throw
            // and ends the parse here.
            status.type = GameType.valueOf(oStatus.getString("type"));
            status.scoreToNextLevel = oStatus.getInt("scoreToNextLevel");
            status.scoreToPreviousLevel = oStatus.getInt("scoreToPreviousLevel");
            status.remainingMoves = oStatus.getInt("remainingMoves");
            status.remainingTime = (float) oStatus.getDouble("remainingTime");
            status.totalPlayTime = (float) oStatus.getDouble("totalPlayTime");
            status.delay = oStatus.getInt("delay");
            status.comboLevel = oStatus.getInt("comboLevel");
        } catch (Exception e) {
            
        }

        return status;
    }


    @Override
    public String toString() {
        String st = "[\n";
        st += "level = " + level + "\n";
        st += "lives = " + lives + "\n";
        st += "comboLevel = " + comboLevel + "\n";
        st += "score = " + score + "\n";
        st += "scoreToNextLevel = " + scoreToNextLevel + "\n";
        st += "scoreToPreviousLevel = " + scoreToPreviousLevel + "\n";
        st += "remainingMoves = " + remainingMoves + "\n";
        st += "remainingTime = " + remainingTime + "\n";
        st += "totalPlayTime = " + totalPlayTime + "\n";
        st += "delay = " + delay + "\n";
        st += "type = " + type.toString() + "\n";
        st += "matrix = " + matrix.toString() + "\n";
        st += "]";
        return st;
    }
}
