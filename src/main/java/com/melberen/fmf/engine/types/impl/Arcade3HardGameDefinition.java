/*
 * Defines ARCADE_3_HARD as Arcade3GameDefinition with hard speed constants, its own home
 * backgrounds, a seventh color (WHITE), and its own special-tile probabilities. The name,
 * instruction lookups, bonus and end art are inherited from Arcade3.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class Arcade3HardGameDefinition extends Arcade3GameDefinition{


    /** Serial ID */
    private static final long serialVersionUID = 3336360967496229765L;

    /**
     * Constructor de la clase
     */
    public Arcade3HardGameDefinition() {
        // Reaches the public Arcade3 constructor that accepts a GameType.
        super(GameType.ARCADE_3_HARD);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Same four-slot order as Arcade3, leading 0 included, so shared consumers read the same
        // indexes.
        return new float[]{0, Constants.Params.ARCADE3_HARD_BASE_SPEED, Constants.Params.ARCADE3_HARD_SPEED_INCREASE_PER_MINUTE, Constants.Params.ARCADE3_HARD_SPEED_LIMIT};
    }

    /*
     * (non-Javadoc)
     *
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getLockedGameBackground()
     */
    @Override
    public int getLockedGameBackground() {
        // Both backgrounds are overridden, so the hard variant never shows the Arcade3 art.
        return R.drawable.home_unlock_arcade3_hard;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_arcade3_hard;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getAvailableColors()
     */
    @Override
    public Color[] getAvailableColors() {
        // A new seven-color array on each call, the same list Arcade1Hard uses.
        return new Color[]{
            Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE, Color.WHITE
        };
    }

    @Override
    public int getNumberOfInstructionSteps() {
        // Repeats Arcade3's 0 explicitly.
        return 0;
    }

    @Override
    public float getSpecialTileProbability(Shape shape) {
        // Left without an initializer; every switch branch assigns it, which Java requires before
        // the return.
        float probability;

        // A null shape throws NullPointerException here, as in the parent.
        switch (shape) {
            case UNIQUE_TILE:
                probability = Constants.Probabilities.ARCADE_3_HARD_UNIQUE_TILE_PROB;
            break;
            case SPECIAL_TILE:
                probability = Constants.Probabilities.ARCADE_3_HARD_SPECIAL_TILE_PROB;
            break;
            default:
                probability = 0f;
            break;
        }
        return probability;
    }


}
