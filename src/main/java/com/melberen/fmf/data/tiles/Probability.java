/*
 * Maps weights to shapes in insertion order, so callers can walk the weights cumulatively.
 */
package com.melberen.fmf.data.tiles;

import java.util.LinkedHashMap;

public class Probability extends LinkedHashMap<Float, Shape> {

	private static final long serialVersionUID = 5893260083376869087L;

	@Override
	public Shape put(Float key, Shape value) {
		// Adds under 0.00001 to each weight, so two shapes given the same weight almost surely get
		// distinct keys instead of replacing each other.
		key = (float) (key + Math.random()/100000);
		
		return super.put(key, value);
	}

	
}
