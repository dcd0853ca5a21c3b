/*
 * Configures ARCADE_3, a type built around speed. The four-entry reference array holds a leading
 * 0, the base speed, the speed increase per minute and the speed limit, in that order.
 * Arcade3HardGameDefinition keeps this order and swaps in hard constants. The level bonus scales a
 * speed-decrement percentage linearly with level. Special tiles get per-shape probabilities. The
 * reported instruction step count is 0, while the two step lookups map indexes 0 and 1.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class Arcade3GameDefinition extends FMFGameDefinition{

    private static final long serialVersionUID = -2158898983707365595L;

    /**
     * Constructor de la clase
     */
    public Arcade3GameDefinition() {
        // Default constructor, fixed to GameType.ARCADE_3.
        super(GameType.ARCADE_3);
    }  

    /**
     * Public, and used by Arcade3HardGameDefinition to reuse this setup under its own type.
     */
    public Arcade3GameDefinition(GameType gameType) {
        super(gameType);
    }  

    @Override
    public String getName() {
        return "Arcade 3";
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
        return R.drawable.home_unlock_arcade3;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_arcade3;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Reports 0 steps.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDescriptionResource(int)
     */
    @Override
    public int getInstructionStepsDescriptionResource(int index) {
        int resource;

        // Indexes 0 and 1 map to the two step texts; any other index returns 0.
        switch (index){
        case 0:
            resource = R.string.instr_arcade3_step1;
        break;
        case 1:
            resource = R.string.instr_arcade3_step2;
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
    public int getInstructionStepsDrawableResource(int index) {
        int resource;

        // Same mapping as the text lookup, returning the matching drawables.
        switch (index){
        case 0:
            resource = R.drawable.instr_arcade3_1;
        break;
        case 1:
            resource = R.drawable.instr_arcade3_2;
        break;
        default:
            resource = 0;
        }
        return resource;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Index 0 is a fixed 0, followed by base speed, increase per minute and limit; subclasses
        // must keep this order.
        return new float[]{0, Constants.Params.ARCADE3_BASE_SPEED, Constants.Params.ARCADE3_SPEED_INCREASE_PER_MINUTE, Constants.Params.ARCADE3_SPEED_LIMIT};
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getBonusForLevel(int)
     */
    @Override
    public float getBonusForLevel(int level) {
        // Linear; for example, level 4 gives 4 ×
        // ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL.
        return level*Constants.Bonuses.ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameNameDrawableResource()
     */
    @Override
    public int getEndGameNameDrawableResource() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getChangeLevelDrawable()
     */
    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_m3;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_3;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescriptionStringResource()
     */
    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_arcade3;
    }   

    @Override
    public float getSpecialTileProbability(Shape shape) {
        float probability = 0;

        // A null shape throws NullPointerException at this switch.
        switch (shape) {
        case UNIQUE_TILE:
            probability = Constants.Probabilities.ARCADE_3_UNIQUE_TILE_PROB;
        break;
        case SPECIAL_TILE:
            probability = Constants.Probabilities.ARCADE_3_SPECIAL_TILE_PROB;
        break;
        default: 
            probability = 0;
        break;
        }
        return probability;    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDrawable()
     */
    @Override
    public int getEndGameDrawable() {
        // Shares the game-over splash with Arcade2.
        return R.drawable.end_game_splash_game_over;
    }

}
