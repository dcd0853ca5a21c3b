/*
 * Lists the game modes, marks hard variants with a link to their easy mode, and ties each mode to
 * its definition, stored scores and saved status through GameDefinitionFactory and Prefs.
 */
package com.melberen.fmf.logic.status;

import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.engine.AnalyticsEngine;
import com.melberen.fmf.engine.types.GameDefinitionFactory;

import java.io.Serializable;

public enum GameType implements Serializable {

    ARCADE_1,
    ARCADE_1_HARD(true, ARCADE_1),
    TIME_REVOLVER,
    TIME_MATRIX,
    TIME_REVOLVER_HARD(true, TIME_REVOLVER),
    ARCADE_2,
    ARCADE_3,
    ARCADE_3_HARD(true, ARCADE_3),
    RELAX,
    SNACK,
    MOVES,
    MOVES_HARD(true, MOVES),
    ADS;

    private boolean isHard = false;
    /**
     * Null for every constant built with the no-argument constructor, which covers all modes that
     * are not hard.
     */
    private GameType easyType;

    GameType() {
    }

    GameType(boolean h, GameType t) {
        isHard = h;
        easyType = t;
    }

    public boolean isHard() {
        return isHard;
    }

    public GameType getEasyType() {
        return easyType;
    }

    public GameDefinition getGameDefinition() {
        return GameDefinitionFactory.getDefinition(this);
    }

    /**
     * The analytics call is made only when prevent is false.
     */
    public void unlock(boolean prevent) {
        if (prevent) {
            unlock();
        } else {
            AnalyticsEngine.sbloccaModalita(this);
        }

        unlock();
    }

    public void unlock() {
        GameScores scores = Prefs.getGameScores(this);
        // justUnlocked is true only on the call that first flips unlocked; later calls set it back
        // to false.
        scores.justUnlocked = !scores.unlocked;
        scores.unlocked = true;
        Prefs.setGameScores(this, scores);
    }

    public GameScores getGameScores() {
        return Prefs.getGameScores(this);
    }

    public GameStatus getGameStatus() {
        return Prefs.loadStatus(this);
    }

}
