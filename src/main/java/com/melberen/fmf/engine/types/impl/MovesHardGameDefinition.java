/*
 * Defines MOVES_HARD as MovesGameDefinition with hard move constants, every Color value, its own
 * home backgrounds and its own special-tile probabilities. The offset bonus, change-level art,
 * risk text and end splash are inherited from MovesGameDefinition.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class MovesHardGameDefinition extends MovesGameDefinition {

    /** Serial ID */
    private static final long serialVersionUID = -2481826684357924508L;

    /** Constructor en el que no se define el game type */
    public MovesHardGameDefinition() {
        // Passes MOVES_HARD through Moves' type-taking constructor.
        super(GameType.MOVES_HARD);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Same two-slot layout as Moves: base number of moves, then moves per stage.
        return new float[] { Constants.Params.MOVES_HARD_BASE_MOVES_NUMBER, Constants.Params.MOVES_HARD_NEW_MOVES_PER_STAGE };
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getAvailableColors()
     */
    @Override
    public Color[] getAvailableColors() {
        // Color.values() returns a new array of every constant, so any Color added to the enum
        // appears here automatically.
        return Color.values();
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getLockedGameBackground()
     */
    @Override
    public int getLockedGameBackground() {
        return R.drawable.home_unlock_moves_hard;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_moves_hard;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Repeats the parent's 0 steps.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getSpecialTileProbability(com.melberen.fmf.data.tiles.Shape)
     */
    @Override
    public float getSpecialTileProbability(final Shape shape) {
        float probability = 0;

        // A null shape throws NullPointerException; any other shape besides the two special kinds
        // gets 0.
        switch (shape) {
        case UNIQUE_TILE:
            probability = Constants.Probabilities.MOVES_HARD_UNIQUE_TILE_PROB;
        break;
        case SPECIAL_TILE:
            probability = Constants.Probabilities.MOVES_HARD_SPECIAL_TILE_PROB;
        break;
        default:
            probability = 0;
        break;
        }
        return probability;
    }

}
