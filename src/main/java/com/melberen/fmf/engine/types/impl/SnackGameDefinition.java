/*
 * Configures SNACK, a time-based type that builds on Arcade1GameDefinition. It inherits the
 * base-time reference value, the linear time bonus, the six colors and the time end splash. It
 * overrides the name, home backgrounds, instruction lookups, change-level art, risk text, end
 * description and special-tile probabilities. It also disables level changes, unlike Arcade1.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

/**
 * Clase que representa el game type "Snack"
 * 
 */
public class SnackGameDefinition extends Arcade1GameDefinition {

    private static final long serialVersionUID = -6820585451300569312L;

    /**
     * Constructor de la clase
     */
    public SnackGameDefinition() {
        // Reuses Arcade1's protected constructor with GameType.SNACK.
        super(GameType.SNACK);
    }

    @Override
    public String getName() {
        // A literal display name, not a string resource.
        return "All you can eat!";
    }

    @Override
    public String getDescription() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getLockedGameBackground()
     */
    @Override
    public int getLockedGameBackground() {
        return R.drawable.home_unlock_snack;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_snack;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#canChangeLevel()
     */
    @Override
    public boolean canChangeLevel() {
        // Level changes are turned off, so the inherited per-level time bonus has no levels to
        // apply to.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Two steps, matching cases 0 and 1 in both lookups below.
        return 2;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDescriptionResource(int)
     */
    @Override
    public int getInstructionStepsDescriptionResource(final int index) {
        int resource;

        // Index 0 or 1 gives the step text; any other index gives 0.
        switch (index) {
            case 0:
                resource = R.string.instr_snack_step1;
            break;
            case 1:
                resource = R.string.instr_snack_step2;
            break;
            default:
                resource = 0;
        }
        return resource;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDrawableResource(int)
     */
    @Override
    public int getInstructionStepsDrawableResource(final int index) {
        int resource;

        // Same mapping for the drawables, so text and image stay paired.
        switch (index) {
            case 0:
                resource = R.drawable.instr_snack_1;
            break;
            case 1:
                resource = R.drawable.instr_snack_2;
            break;
            default:
                resource = 0;
        }
        return resource;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameNameDrawableResource()
     */
    @Override
    public int getEndGameNameDrawableResource() {
        // 0 means no end-game name drawable.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getChangeLevelDrawable()
     */
    @Override
    public int getChangeLevelDrawable() {
        // Same drawable as RelaxGameDefinition.
        return R.drawable.clear_m4_timerush;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_snack;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescriptionStringResource()
     */
    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_snack;
    }

    @Override
    public float getSpecialTileProbability(final Shape shape) {
        float probability = 0;

        // A null shape throws NullPointerException at this switch.
        switch (shape) {
            case UNIQUE_TILE:
                probability = Constants.Probabilities.SNACK_UNIQUE_TILE_PROB;
            break;
            case SPECIAL_TILE:
                probability = Constants.Probabilities.SNACK_SPECIAL_TILE_PROB;
            break;
            default:
                probability = 0;
            break;
        }
        return probability;
    }

}
