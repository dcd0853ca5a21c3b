/*
 * Builds a chain of same-coloured tiles as the finger drags across the matrix, and hands the chain
 * to the engine when the finger lifts. Touches are ignored unless the engine phase is IDLE. Each
 * accepted tile is animated, and the chain is turned into a list of compass directions between
 * consecutive tiles.
 */
package com.melberen.fmf.engine.listeners;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Logic.Direction;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class SequenceListener extends TouchListener {
	public LinkedList<Tile> sequence = new LinkedList<Tile>();
	public Vector<Direction> directions;

	public SequenceListener( GameEngine engine, Rect matrixBounds ) {
		super( engine, matrixBounds );
	}

	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		if ( engine.phase == GamePhase.IDLE ) {

			switch ( event.getActionMasked() ) {

				case MotionEvent.ACTION_DOWN:
					resetSequence();
					if ( engine.phase != GamePhase.IDLE ) {
						reset();
						break;
					}
					selectedItem = getTile( event );
					selectTile( selectedItem );

					break;
				case MotionEvent.ACTION_MOVE:
					Tile t = getTile( event );
					selectTile( t );
					break;
				case MotionEvent.ACTION_UP:
					engine.handleGroupMovement( sequence );
					break;

			}
		}
		return true;
	}

	/**
	 * Swaps in a new empty list while holding the old list's monitor, so it waits for any block in
	 * this class still synchronized on that list.
	 */
	private void resetSequence() {
		if ( sequence != null ) {
			synchronized ( sequence ) {
				sequence = new LinkedList<Tile>();
			}
		} else {
			sequence = new LinkedList<Tile>();
		}
	}

	private void selectTile( Tile t ) {
		if ( t != null ) {
			if ( sequence != null ) {
				synchronized ( sequence ) {
					if ( sequence.size() == 0 ) {
						sequence.add( t );
						t.animateEnd();
						Log.d( "LISTENER", "New tile: " + t );

					} else {
						Tile last = sequence.getLast();
						if ( t != last ) {
							// Touching a tile already in the chain cuts back to it: with A, B, C,
							// D and a touch on B, tiles are removed from the end until A, B
							// remain.
							if ( sequence.contains( t ) ) {
								int index = sequence.indexOf( t );
								while ( sequence.size() > index + 1 ) {
									sequence.removeLast();
								}
								Log.d( "LISTENER", "Truncate sequence: " + t );
							} else if ( last.color == t.color ) {
								List<Tile> neighbours = Logic.getNeighbors( engine.gameStatus.matrix, last );
								if ( neighbours.contains( t ) ) {
									sequence.add( t );
									t.animateEnd();
									Log.d( "LISTENER", "Add new tile: " + t );
								}
							}
						}
					}
				}
			}
			updateList();
		}
	}

	@Override
	public void reset() {
		resetSequence();

	}

	private void updateList() {
		if ( directions == null ) {
			directions = new Vector<Direction>();
		}
		synchronized ( sequence ) {
			// Directions are rebuilt from scratch only when the chain has at least two tiles.
			if ( sequence.size() > 1 ) {

				synchronized ( directions ) {
					directions = new Vector<Direction>();
					Tile last = sequence.getFirst();
					Tile current;
					for ( int i = 1; i < sequence.size(); i++ ) {
						current = sequence.get( i );
						addDirection( last, current );
						last = current;
					}

					Log.d( "SEQUENCE LISTENER", "Sequenza: " + directions );
				}

			}
		}
	}

	private void addDirection( Tile last, Tile current ) {
		// i is the column and j the row, so a step from (2, 3) to (3, 2) gives di = 1, dj = -1,
		// NORTH_EAST; any delta not listed leaves null, which is still appended.
		int dj = current.j - last.j;
		int di = current.i - last.i;
		Direction dir = null;
		if ( di == 1 && dj == 1 ) {
			dir = Direction.SOUTH_EAST;
		} else if ( di == 1 && dj == 0 ) {
			dir = Direction.EAST;
		} else if ( di == 1 && dj == -1 ) {
			dir = Direction.NORTH_EAST;
		} else if ( di == 0 && dj == -1 ) {
			dir = Direction.NORTH;
		} else if ( di == -1 && dj == -1 ) {
			dir = Direction.NORTH_WEST;
		} else if ( di == -1 && dj == 0 ) {
			dir = Direction.WEST;
		} else if ( di == -1 && dj == 1 ) {
			dir = Direction.SOUTH_WEST;
		} else if ( di == 0 && dj == 1 ) {
			dir = Direction.SOUTH;
		}

		directions.add( dir );

	}

}
