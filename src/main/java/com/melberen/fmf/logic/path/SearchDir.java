/*
 * Eight compass steps given as tile offsets, with j growing downward so that S is (0,1). The
 * static block links each step to its 45-degree neighbours, left counterclockwise and right
 * clockwise. The repeated E and SE close the ring, so NE's right is E and E's left is NE.
 */
package com.melberen.fmf.logic.path;

enum SearchDir {
	E(1, 0), SE(1, 1), S(0, 1), SW(-1, 1), W(-1, 0), NW(-1, -1), N(0, -1), NE(
			1, -1);

	static {
		SearchDir[] arr = new SearchDir[] { E, SE, S, SW, W, NW, N, NE, E, SE };
		for (int i = 1; i < arr.length - 1; i++) {
			arr[i].left = arr[i - 1];
			arr[i].right = arr[i + 1];
		}
	}

	public SearchDir left;
	public SearchDir right;
	public int _i;
	public int _j;

	SearchDir(int i, int j) {
		this._i = i;
		this._j = j;
	}

	public SearchDir left90() {
		return left.left;
	}

	public SearchDir right90() {
		return right.right;
	}
	
	public SearchDir right145() {
		return right.right.right;
	}

	@Override
	public String toString() {
		return String.format("[%s]", this.name());
	}

}
