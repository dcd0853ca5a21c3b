/*
 * Describes the ADS entry on the home screen as a slot that is not a playable game. It reports
 * itself as always unlocked and fully complete, and it never changes level or grants a bonus.
 * Almost every resource getter returns 0 and every object getter returns null, except two. The
 * only real content it supplies is the unlocked background drawable and a home layout built by
 * AdsHomeGameTypeLayout, which receives this definition. The class keeps no state of its own.
 */
package com.melberen.fmf.engine.types.impl;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class AdsGameDefinition extends FMFGameDefinition{

    private static final long serialVersionUID = -1867288257150020139L;

    /**
     * Constructor de la clase
     */
    public AdsGameDefinition() {
        // Binds this definition to GameType.ADS through the base constructor; there is no
        // constructor that takes another type.
        super(GameType.ADS);
    }  

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getCompletionPercentage()
     */
    public float getCompletionPercentage(){
        // Fixed 1, whatever has been played, because this type has no progress to measure.
        return 1;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#isUnlocked()
     */
    @Override
    public boolean isUnlocked() {
        // Constant true, so no progress is ever needed before the slot is shown as available.
        return true;
    }

    public float getUnlockPercentage(){
        // Returns the same fixed 1 as getCompletionPercentage, which is consistent with isUnlocked
        // always being true.
        return 1f;
    }

    @Override
    public String getName() {
        // Null rather than a string, so any caller that shows names gets null for this type.
        return null;
    }

    @Override
    public String getDescription() {
        // Also null; no description text exists for this type.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#canChangeLevel()
     */
    @Override
    public boolean canChangeLevel() {
        // Together with willChangeLevel returning false and changeLevel having an empty body, this
        // means level progression never happens for this type.
        return false;
    }   

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#changeLevel(com.melberen.fmf.logic.status.GameStatus)
     */
    @Override
    public void changeLevel(GameStatus gameStatus) {

    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#willChangeLevel(com.melberen.fmf.logic.status.GameStatus)
     */
    @Override
    public boolean willChangeLevel(GameStatus gameStatus) {
        // Always false, whatever GameStatus is passed in, so a level change is never announced.
        return false;
    }


    /**
     * Overrides without calling super, so any completion handling in the base class is skipped for
     * this type.
     */
    @Override
    public void completeGame(GameStatus gameStatus) {
        //No hace nada
    }  

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getBonusForLevel(int)
     */
    @Override
    public float getBonusForLevel(int level) {
        // No bonus at any level.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getLockedGameBackground()
     */
    @Override
    public int getLockedGameBackground() {
        // 0 means no drawable id; since isUnlocked always returns true, this type is never
        // reported as locked.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getUnlockedGameBackground()
     */
    @Override
    public int getUnlockedGameBackground() {
        // The one drawable this definition actually provides.
        return R.drawable.home_play_store_floor;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getNumberOfInstructionSteps()
     */
    @Override
    public int getNumberOfInstructionSteps() {
        // Zero steps; the two step lookups below also return 0 for every index.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDescriptionResource(int)
     */
    @Override
    public int getInstructionStepsDescriptionResource(int index) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInstructionStepsDrawableResource(int)
     */
    @Override
    public int getInstructionStepsDrawableResource(int index) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameNameDrawableResource()
     */
    @Override
    public int getEndGameNameDrawableResource() {
        // The end-game and level-change resource getters from here down all return 0, because no
        // game is ever played.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescriptionStringResource()
     */
    @Override
    public int getEndGameDescriptionStringResource() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getChangeLevelDrawable()
     */
    @Override
    public int getChangeLevelDrawable() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getRiskyTextResource()
     */
    @Override
    public int getRiskyTextResource() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getAvailableColors()
     */
    @Override
    public Color[] getAvailableColors() {
        // Null rather than an empty array, so this type has no tile palette.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Null as well; this type carries no reference values.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getSpecialTileProbability(com.melberen.fmf.data.tiles.Shape)
     */
    @Override
    public float getSpecialTileProbability(Shape shape) {
        // 0 for every shape; the argument is never read, so a null shape is harmless here.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDrawable()
     */
    @Override
    public int getEndGameDrawable() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getGameLayout(android.content.Context)
     */
    @Override
    public HomeGameTypeLayout getGameLayout(Context context) {
        // Builds a new layout on every call and passes this definition to it, so the layout can
        // read the values above.
        return new AdsHomeGameTypeLayout(context, this);
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getEndGameDescription()
     */
    @Override
    public EndGameDescription getEndGameDescription() {
        // No end-game description object for this type.
        return null;
    }

}
