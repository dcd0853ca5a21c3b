/*
 * Configures the ARCADE_1 game type, which is built around a time limit. It sets a fixed name and
 * home backgrounds, one instruction step, and a one-entry reference array holding the base time.
 * It also sets a bonus that grows linearly with level, six tile colors, per-shape probabilities
 * for special tiles, and the end-game and level-change art. The protected constructor lets
 * subclasses reuse all of this under their own GameType and override only what differs.
 * Arcade1HardGameDefinition, MovesGameDefinition and SnackGameDefinition do this.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class Arcade1GameDefinition extends FMFGameDefinition{

    private static final long serialVersionUID = 2892720406952979032L;

    /**
     * Constructor de la clase
     */
    public Arcade1GameDefinition() {
        // Uses the ARCADE_1 type; subclasses go through the protected constructor instead.
        super(GameType.ARCADE_1);
    }

    /** Constructor de la clase */
    protected Arcade1GameDefinition(GameType gameType) {
        // Protected, so only subclasses or classes in this package can substitute their own
        // GameType.
        super(gameType);
    }  

    @Override
    public String getName() {
        // A literal string rather than a string resource, so it is not localized; subclasses that
        // do not override this inherit it.
        return "Arcade 1";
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
        // 0 means no locked background drawable.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_arcade1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // One step, so only index 0 is expected in the two lookups below.
        return 1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDescriptionResource(int)
     */
    @Override
    public int getInstructionStepsDescriptionResource(int index) {
        // Ignores index, so every index, including an out-of-range one, yields the step-one text.
        return R.string.instr_arcade1_step1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDrawableResource(int)
     */
    @Override
    public int getInstructionStepsDrawableResource(int index) {
        // Likewise ignores index and always returns the first drawable.
        return R.drawable.instr_arcade1_1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // One-element array holding the constant named ARCADE1_BASE_TIME_MS; consumers read it at
        // index 0.
        return new float[]{Constants.Params.ARCADE1_BASE_TIME_MS};
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getBonusForLevel(int)
     */
    @Override
    public float getBonusForLevel(int level) {
        // Linear in level; for example, level 3 gives 3 × ARCADE1_TIME_BONUS_PER_LEVEL, level 0
        // gives 0, and a negative level gives a negative bonus.
        return level*Constants.Bonuses.ARCADE1_TIME_BONUS_PER_LEVEL;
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
        return R.drawable.clear_m1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescriptionStringResource()
     */
    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_arcade1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getAvailableColors()
     */
    @Override
    public Color[] getAvailableColors() {
        // Builds a new six-color array on each call, so a caller that changes it does not affect
        // later calls; WHITE is left out here and added by the hard variant.
        return new Color[]{Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE};
    }    

    @Override
    public float getSpecialTileProbability(Shape shape) {
        float probability = 0;

        // Switching on a null enum throws NullPointerException, so callers must pass a non-null
        // shape.
        switch (shape) {
        case UNIQUE_TILE:
            probability = Constants.Probabilities.ARCADE_1_UNIQUE_TILE_PROB;
        break;
        case SPECIAL_TILE:
            probability = Constants.Probabilities.ARCADE_1_SPECIAL_TILE_PROB;
        break;
        // Every shape other than the two special kinds gets probability 0.
        default: 
            probability = 0;
        break;
        }
        return probability;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDrawable()
     */
    @Override
    public int getEndGameDrawable() {
        // Same time splash that TimeMatrixGameDefinition uses.
        return R.drawable.end_game_splash_time;
    }

}
