/*
 * Configures MOVES, a type that limits the number of moves. It builds on Arcade1GameDefinition and
 * inherits the name, the description, the instruction lookups, the end description text and the
 * six colors. The two-entry reference array holds the base number of moves and the moves added per
 * stage. The bonus starts at level 1 instead of level 0. Its own backgrounds, change-level art,
 * risk text, probabilities and end splash replace Arcade1's.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

/**
 * Clase que define el juego "Moves"
 *
 *
 */
public class MovesGameDefinition extends Arcade1GameDefinition {

    /** Serial ID */
    private static final long serialVersionUID = -323300447950145518L;

    /** Constructor en el que no se define el game type */
    public MovesGameDefinition() {
        // Fixes GameType.MOVES for normal use.
        super(GameType.MOVES);
    }

    /** Constructor que define el game type */
    public MovesGameDefinition(GameType gameType) {
        // Public, so MovesHardGameDefinition can pass its own type.
        super(gameType);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Two entries: index 0 is the base number of moves, index 1 is the moves added per stage.
        return new float[] { Constants.Params.MOVES_BASE_MOVES_NUMBER, Constants.Params.MOVES_NEW_MOVES_PER_STAGE };
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getBonusForLevel(int)
     */
    @Override
    public float getBonusForLevel(final int level) {
        // Offset by one; for example, level 1 gives 0 and level 3 gives 2 ×
        // MOVES_BONUS_MOVES_PER_LEVEL, while level 0 would give a negative value.
        return (level - 1) * Constants.Bonuses.MOVES_BONUS_MOVES_PER_LEVEL;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getLockedGameBackground()
     */
    @Override
    public int getLockedGameBackground() {
        return R.drawable.home_unlock_moves;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_moves;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getChangeLevelDrawable()
     */
    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_moves;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Overrides Arcade1's count of 1 with 0.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_moves;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getSpecialTileProbability
     * (com.melberen.fmf.data.tiles.Shape)
     */
    @Override
    public float getSpecialTileProbability(final Shape shape) {
        float probability = 0;

        // A null shape throws NullPointerException at this switch.
        switch (shape) {
            case UNIQUE_TILE:
                probability = Constants.Probabilities.MOVES_UNIQUE_TILE_PROB;
            break;
            case SPECIAL_TILE:
                probability = Constants.Probabilities.MOVES_SPECIAL_TILE_PROB;
            break;
            default:
                probability = 0;
            break;
        }
        return probability;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDrawable()
     */
    @Override
    public int getEndGameDrawable() {
        return R.drawable.end_game_splash_moves;
    }

}
