/*
 * Defines ARCADE_1_HARD as Arcade1GameDefinition with two changes: a hard base time and a seventh
 * tile color, WHITE. Everything else is inherited unchanged, including the name, the instructions,
 * the bonus and the probabilities.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;

public class Arcade1HardGameDefinition extends Arcade1GameDefinition{


    private static final long serialVersionUID = -6613611255199378083L;

    /**
     * Constructor de la clase
     */
    public Arcade1HardGameDefinition() {
        // Passes its own GameType through the protected Arcade1 constructor.
        super(GameType.ARCADE_1_HARD);
    }   

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getInitialReferenceValues()
     */
    @Override
    public float[] getInitialReferenceValues() {
        // Keeps the same one-entry layout as Arcade1, so code that reads index 0 works for both.
        return new float[]{Constants.Params.ARCADE1_HARD_BASE_TIME_MS};
    }

    /*
     * (non-Javadoc)
     * @see com.melberen.fmf.engine.types.FMFGameDefinition#getAvailableColors()
     */
    @Override
    public Color[] getAvailableColors() {
        // The six Arcade1 colors plus WHITE, returned as a new array on each call.
        return new Color[]{Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE, Color.WHITE};
    }


}
