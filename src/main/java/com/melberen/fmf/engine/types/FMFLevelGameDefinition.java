/*
 * Adds to the shared game definition one abstract hook returning a layout string for a given stage
 * number.
 */
package com.melberen.fmf.engine.types;

import com.melberen.fmf.logic.status.GameType;

public abstract class FMFLevelGameDefinition extends FMFGameDefinition {

	private static final long serialVersionUID = 3368922669965125441L;

	public FMFLevelGameDefinition( GameType gameType ) {
		super( gameType );
	}

	public abstract String getLayoutForStage( int level );

}
