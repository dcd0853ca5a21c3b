/*
 * Declares an end-game activity that adds nothing to FMFEndGameActivity, so it inherits all of
 * that class's behavior.
 */
package com.melberen.fmf.activity.impl;

import com.melberen.fmf.activity.FMFEndGameActivity;

public class Arcade1GameEndActivity extends FMFEndGameActivity {}
