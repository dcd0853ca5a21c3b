/*
 * Configures TIME_MATRIX as a subclass of TimeRevolverGameDefinition. It replaces the reference
 * values with two equal literals, sets its own unlocked background, change-level art, special-tile
 * probabilities and time end splash, and reports 0 instruction steps. The locked background reuses
 * the time revolver drawable. Everything it does not override comes from the parent.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

/**
 * Clase que define el juego "Time Matrix"
 * 
 * 
 */
public class TimeMatrixGameDefinition extends TimeRevolverGameDefinition {

    private static final long serialVersionUID = -3126506371957256193L;

    /**
     * Constructor de la clase
     */
    public TimeMatrixGameDefinition() {
        // Default constructor, fixed to GameType.TIME_MATRIX.
        super(GameType.TIME_MATRIX);
    }

    /**
     * Constructor que define un game type
     */
    public TimeMatrixGameDefinition(GameType gameType) {
        // Public, so further subclasses can pass their own type.
        super(gameType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues
     * ()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Two literal values, both 60999f, written inline rather than taken from Constants.
        return new float[] { 60999f, 60999f };
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getLockedGameBackground
     * ()
     */
    @Override
    public int getLockedGameBackground() {
        // Uses the drawable named for time revolver as the locked background.
        return R.drawable.home_unlock_time_revolver;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground
     * ()
     */
    @Override
    public int getUnlockedGameBackground() {
        // Own unlocked background, so the two states show different images.
        return R.drawable.home_time_matrix;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getChangeLevelDrawable()
     */
    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_time;
    }

    @Override
    public float getSpecialTileProbability(Shape shape) {
        float probability = 0;

        // A null shape throws NullPointerException at this switch.
        switch (shape) {
            case UNIQUE_TILE:
                probability = Constants.Probabilities.TIME_MATRIX_UNIQUE_TILE_PROB;
            break;
            case SPECIAL_TILE:
                probability = Constants.Probabilities.TIME_MATRIX_SPECIAL_TILE_PROB;
            break;
            default:
                probability = 0;
            break;
        }
        return probability;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDrawable()
     */
    @Override
    public int getEndGameDrawable() {
        // Same time splash that Arcade1 uses.
        return R.drawable.end_game_splash_time;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps
     * ()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Reports 0 steps.
        return 0;
    }
}
