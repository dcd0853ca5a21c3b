/*
 * Empty subclass of AnimationObject; it inherits all state and behaviour unchanged.
 */
package com.melberen.common.graphic;

public class AnimationDrawableObject extends AnimationObject {

}
