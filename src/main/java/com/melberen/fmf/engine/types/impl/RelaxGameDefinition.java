/*
 * Configures RELAX, a free-play type with no levels. Completion is fixed at 1, the level never
 * changes, and the bonus is 0. The reference array is a single 0, and all Color values are
 * available. There are two instruction lookups, and special-tile probabilities depend on shape.
 * The reported step count is 0 and the end splash drawable is 0.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

/**
 * Definición de un juego "Relax".
 *
 *
 */
public class RelaxGameDefinition extends FMFGameDefinition {

    private static final long serialVersionUID = 3336837024107426364L;

    /**
     * Constructor de la clase
     */
    public RelaxGameDefinition() {
        // Fixed to GameType.RELAX.
        super(GameType.RELAX);
    }

    /** Constructor de la clase */
    private RelaxGameDefinition(GameType gameType) {
        // Private, so only code in this class could create a Relax definition with another type.
        super(gameType);
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getCompletionPercentage()
     */
    @Override
    public float getCompletionPercentage() {
        // A fixed 1, so progress is not tracked for this type.
        return 1;
    }

    @Override
    public String getName() {
        // A literal name, not a string resource.
        return "Relax";
    }

    @Override
    public String getDescription() {
        return null;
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
        return R.drawable.home_unlock_relax;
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
        return R.drawable.home_relax;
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
        // Reports 0 steps, while the lookups below map indexes 0 and 1.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDescriptionResource
     * (int)
     */
    @Override
    public int getInstructionStepsDescriptionResource(final int index) {
        int resource;

        // Index 0 or 1 gives the matching step text; any other index gives 0.
        switch (index) {
            case 0:
                resource = R.string.instr_relax_step1;
            break;
            case 1:
                resource = R.string.instr_relax_step2;
            break;
            default:
                resource = 0;
        }
        return resource;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDrawableResource
     * (int)
     */
    @Override
    public int getInstructionStepsDrawableResource(final int index) {
        int resource;

        // Same index mapping for the step drawables.
        switch (index) {
            case 0:
                resource = R.drawable.instr_relax_1;
            break;
            case 1:
                resource = R.drawable.instr_relax_2;
            break;
            default:
                resource = 0;
        }
        return resource;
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
        // A single 0 entry, so consumers that read index 0 get a neutral value.
        return new float[] { 0 };
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getBonusForLevel(int)
     */
    @Override
    public float getBonusForLevel(final int level) {
        // 0 at every level.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#canChangeLevel()
     */
    @Override
    public boolean canChangeLevel() {
        // Level changes are disabled for this type.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameNameDrawableResource
     * ()
     */
    @Override
    public int getEndGameNameDrawableResource() {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getChangeLevelDrawable()
     */
    @Override
    public int getChangeLevelDrawable() {
        // Shares this drawable with SnackGameDefinition.
        return R.drawable.clear_m4_timerush;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        // 0 means no risk text resource.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescriptionStringResource
     * ()
     */
    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_relax;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.melberen.fmf.engine.types.FMFGameDefinition#getAvailableColors()
     */
    @Override
    public Color[] getAvailableColors() {
        // Every Color constant, in a new array on each call.
        return Color.values();
    }

    @Override
    public float getSpecialTileProbability(final Shape shape) {
        float probability = 0;

        // A null shape throws NullPointerException at this switch.
        switch (shape) {
            case UNIQUE_TILE:
                probability = Constants.Probabilities.RELAX_UNIQUE_TILE_PROB;
            break;
            case SPECIAL_TILE:
                probability = Constants.Probabilities.RELAX_SPECIAL_TILE_PROB;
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
        // 0 means no end splash drawable.
        return 0;
    }

}
