/*
 * Configures ARCADE_2, a type built around lives. The reference array holds the base number of
 * lives, and the level bonus adds lives linearly. There are three instruction steps, indexed 0 to
 * 2, and special tiles never appear because the probability is 0 for every shape.
 * getAvailableColors is not overridden, so whatever the base class returns applies here. The end
 * screen uses the game-over splash.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class Arcade2GameDefinition extends FMFGameDefinition {

    private static final long serialVersionUID = -6978607037760568528L;

    /**
     * Constructor de la clase
     */
    public Arcade2GameDefinition() {
        // The only way to create this type from outside the class; it fixes GameType.ARCADE_2.
        super(GameType.ARCADE_2);
    }  

    /**
     * Private, so only code inside this class could build an instance with another GameType.
     */
    private Arcade2GameDefinition(GameType gameType) {
        super(gameType);
    }   

    @Override
    public String getName() {
        return "Arcade 2";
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
        return R.drawable.home_unlock_arcade2;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_arcade2;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Three steps, matching the cases 0 to 2 in both lookups below.
        return 3;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDescriptionResource(int)
     */
    @Override
    public int getInstructionStepsDescriptionResource(int index) {
        int resource;

        // For example, index 1 maps to the second step text; any index outside 0 to 2 returns 0.
        switch (index){
        case 0:
            resource = R.string.instr_arcade2_step1;
        break;
        case 1:
            resource = R.string.instr_arcade2_step2;
        break;
        case 2:
            resource = R.string.instr_arcade2_step3;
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

        // Same index mapping as the text lookup, so step text and drawable stay paired.
        switch (index){
        case 0:
            resource = R.drawable.instr_arcade2_1;
        break;
        case 1:
            resource = R.drawable.instr_arcade2_2;
        break;
        case 2:
            resource = R.drawable.instr_arcade2_3;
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
        // One-element array whose single value is the base number of lives.
        return new float[]{Constants.Params.ARCADE2_BASE_LIVES_NUMBER};
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getBonusForLevel(int)
     */
    @Override
    public float getBonusForLevel(int level) {
        // Linear; for example, level 2 gives 2 × ARCADE2_LIVES_BONUS_PER_LEVEL.
        return level*Constants.Bonuses.ARCADE2_LIVES_BONUS_PER_LEVEL;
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
        return R.drawable.clear_m2;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_2;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescriptionStringResource()
     */
    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_arcade2;
    }   

    @Override
    public float getSpecialTileProbability(Shape shape) {
        // Returns 0 without reading shape, so unlike the other definitions a null shape does not
        // throw here.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDrawable()
     */
    @Override
    public int getEndGameDrawable() {
        // Same game-over splash that Arcade3 uses.
        return R.drawable.end_game_splash_game_over;
    }

}
