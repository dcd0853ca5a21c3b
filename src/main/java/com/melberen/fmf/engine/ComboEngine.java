package com.melberen.fmf.engine;

import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.callback.DissolveGroupsCallback;
import com.melberen.fmf.engine.callback.RemoveTilesCallback;
import com.melberen.fmf.engine.callback.RemoveUniqueSpecialTilesCallback;
import com.melberen.fmf.engine.callback.SpecialAnimationCallback;
import com.melberen.fmf.engine.callback.SpecialTileAppearCallback;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs one combo step: it turns matched groups into special tiles, chains the special-tile
 * explosions into a timed sequence and hands each phase to the delegate.
 */
public class ComboEngine {

	public ComboEngineDelegate delegate;
	public GameEngine engine;

	// lista delle tile speciali presenti nel Group
	private List<Tile> newSpecialTiles = new ArrayList<Tile>();
	// tutte le tile speciali da qualunque parte provengano
	private List<Tile> specialTiles = new ArrayList<Tile>();
	// tutte le tile da rimuovere
	private List<Tile> tilesToRemove = new ArrayList<Tile>();
	// tutte le tile da animare
	private List<Tile> allTiles = new ArrayList<Tile>();

	// eventi temporali e gli eventi di animazione
	private LinkedHashMap<Integer, TweenCallback> movie;
	// gli step temporali della sequenza di combo
	private LinkedList<SequenceStep> sequence;

	private List<Group> fallingGroups;
	
	private class SequenceStep {

		public List<Tile> specialTiles;
		public List<Tile> tilesToRemove;

		public SequenceStep(List<Tile> specialTiles, List<Tile> tilesToRemove) {
			this.specialTiles = specialTiles;
			this.tilesToRemove = tilesToRemove;
		}
	}

	public ComboEngine(GameEngine engine) {
		this.engine = engine;
	}

	public void startCombo(List<Group> groups, List<Tile> swappedTiles) {
		// With no groups the whole combo ends here, and no step begin or end is reported.
		if (groups == null || groups.size() == 0) {
			if (delegate != null)
				delegate.comboEngineDidEndCombo(this);
			return;
		}
		// delegato
		if (delegate != null)
			delegate.comboEngineDidRemoveGroups(this, groups);

		// definisco il livello di combo
		if (swappedTiles != null && swappedTiles.size() > 0)
			engine.gameStatus.comboLevel = 1;
		else
			engine.gameStatus.comboLevel += 1;

		// delegato inizio fase combo (sottofasi comprese)
		if (delegate != null)
			delegate.comboEngineDidBeginComboStep(this);

		// inizializzo
		sequence = new LinkedList<SequenceStep>();
		// This is reset before the sequence is built, because increaseSequence reads it to prune
		// tiles that are already falling.
		fallingGroups = new ArrayList<Group>();
		// creo le eventuali tile speciali create dai gruppi
		createSpecialTiles(groups, swappedTiles);

		// cerco tutte le eventuali tile speciali generate dalla combo
		specialTiles = Logic.getSpecialTiles(groups);
		// cerco le tile da rimuovere dovute agli effetti speciali
		tilesToRemove = Logic.getTilesToRemove(engine.gameStatus.matrix, specialTiles);
		// pulisco da eventuali doppi conteggi
		Logic.pruneTiles(tilesToRemove, groups);

		// delegato fase animazione
		if (delegate != null) {
			// The tiles hit by special effects and the group tiles are reported together, in one
			// list.
			allTiles = new ArrayList<Tile>();
			allTiles.addAll(tilesToRemove);
			for (Group group : groups)
				allTiles.addAll(group);
			delegate.comboEngineDidRemoveTiles(this, allTiles);
		}

		// avvio fase di animazione e scoring
		// aggiungo il primo span temporale ricorsivamente
		increaseSequence(specialTiles, tilesToRemove, groups);
		// Reads newSpecialTiles, which createSpecialTiles filled in for this call only.
		workSequence(newSpecialTiles, groups);
	}

	// cerco se esiste una tile speciale da creare nei gruppi
	// faccio giusto un controllino dentro la lista di eventuali tile da usare per
	// generare la tile speicale ed imposto con loro se ve ne sono
	private void createSpecialTiles(List<Group> groups, List<Tile> firstTiles) {
		newSpecialTiles = new ArrayList<Tile>();

		for (Group group : groups) {
			// creo tile speciale
			Tile deleter = createSpecialTiles(group, firstTiles);
			if (deleter != null)
				newSpecialTiles.add(deleter);
			// e se ce ne sono anche in sottogruppi...
			for (Group subGroup : group.subGroups) {
				final Tile subdel = createSpecialTiles(subGroup, firstTiles);
				if (subdel != null)
					newSpecialTiles.add(subdel);
			}
		}

		Sound.playSpecialTilesCreationSounds(newSpecialTiles);
	}

	/**
	 * Picks the shape from the group layout. A group with subgroups becomes a CROSS_REMOVER at the
	 * crossing tile, 4 tiles give a BOMB_REMOVER and 5 give a COLOR_REMOVER. Any other size
	 * produces no special tile.
	 */
	private Tile createSpecialTiles(Group group, List<Tile> firstTiles) {

		final int len = group.size();

		Tile tile = null;
		Tile del = null;

		// se è una croce allora cambio
		if (group.subGroups.size() > 0)
			del = createSpecialTile(group, Shape.CROSS_REMOVER, group.crossingTile);

		// se è una bombaCostruttore
		else if (len == 4) {
			// cerco se una dei firstTiles è nel gruppo. questa sarà la bombaCostruttore
			if (firstTiles != null)
				for (Tile first : firstTiles) {
					// If several swapped tiles are in the group, the last match wins.
					for (Tile t : group) {
						if (first == t)
							tile = t;
					}
				}
			// se la bombaCostruttore non si confà a nessuna delle first scelgo a random
			if (tile == null)
				tile = group.get((int) (Math.random() * len));

			del = createSpecialTile(group, Shape.BOMB_REMOVER, tile);
		}

		// se è un blocco da 5 allora cambio
		else if (len == 5) {
			// cerco se una dei firstTiles è nel gruppo. questa sarà il colorim
			if (firstTiles != null)
				for (Tile first : firstTiles) {
					for (Tile t : group) {
						if (first == t) {
							tile = first;
						}
					}
				}
			// se il colorim non si confà a nessuna delle first scelgo a random
			if (tile == null)
				tile = group.get((int) (Math.random() * len));

			del = createSpecialTile(group, Shape.COLOR_REMOVER, tile);
		}

		if (del != null)
			del.animateSpecialTile();
		
		return del;
	}

	private Tile createSpecialTile(Group group, Shape shape, Tile desired) {
		return createSpecialTile(group, shape, desired, null);
	}

	// trasformo la tile in speciale; se è già speciale ne cerco un'altra nel gruppo
	private Tile createSpecialTile(Group group, Shape shape, Tile desired, List<Tile> prioritized) {
		Tile deleter = null;
		if (prioritized == null)
			prioritized = new ArrayList<Tile>();

		switch(desired.shape) {
			case BOMB:
			case ORIZ_LOCK:
			case VERT_LOCK:
			case LOCK:
			case NORMAL: {
				desired.shape = shape;
				// The converted tile leaves its group and subgroups, so it survives the dissolve
				// instead of being destroyed.
				group.remove(desired);
				if (group.subGroups.size() > 0)
					for (Group subGroup : group.subGroups)
						subGroup.remove(desired);
				deleter = desired;
				break;
			}
			default: {
				prioritized.add(desired);
				Group tmp = new Group();
				tmp.addAll(group);
				tmp.removeAll(prioritized);
				if (tmp.size() > 0) {
					// The tile is picked among those not tried yet. The recursion converts it only if
					// its shape allows it, and removes it from the copy, so it leaves group here.
					Tile tile = tmp.get((int) (Math.random() * tmp.size()));
					deleter = createSpecialTile(tmp, shape, tile, prioritized);
					if (deleter != null) {
						group.remove(deleter);
						for (Group subGroup : group.subGroups)
							subGroup.remove(deleter);
					}
				}
			}
		}
		return deleter;
	}


	// animo tutto
	// bisogna avere cura di essere certi che valori uguali non vengano inseriti. pur essendo
	// delle keys l'inserimento di un duplicato sovrascrive il precedente.
	private void workSequence(List<Tile> newSpecialTiles, List<Group> groups) {

		// Timeline in ms: new special tiles at 0, group dissolve at 1, then each chain step at
		// block, advancing 200 for activation and 140 for its removal. Example with two steps: 200
		// and 340, then 540 and 680.
		int block = Constants.Time.EXPLOSION_DELAY;
		movie = new LinkedHashMap<Integer, TweenCallback>();

		// genero le eventuali speciali (solo se ci sono)
		final TweenCallback onNewSpecialTilesDidAppear = getNewSpecialTilesAppearCallback(newSpecialTiles);
		// Keys must be unique, because a second put with the same time would replace the earlier
		// callback.
		movie.put(0, onNewSpecialTilesDidAppear);

		// se non ci sono tile speciali o le uniche non rimuovono nulla allora
		// l'ultimo step è quello della dissoluzione dei gruppi
		final int lenght = sequence.size();
		boolean lastStep = false;
		if (lenght == 0)
			lastStep = true;
		// protezione da tile speciali che non esplodono
		if (lenght == 1) {
			final SequenceStep step = sequence.get(0);
			if (step.tilesToRemove.size() == 0)
				lastStep = true;
		}

		// faccio saltare in aria le tile che compongono i GroupPositions
		final TweenCallback onTileDidDissolve = getGroupsDissolvingCallback(groups, lastStep);
		movie.put(1, onTileDidDissolve);

		// aggiungo la sequenza di attivazioni/esplosioni tile speciali
		if (lenght > 0) {

			final SequenceStep last = sequence.getLast();
			SequenceStep previousToLast = null;
			if (lenght >= 2)
				previousToLast = sequence.get(lenght - 2);

			for (SequenceStep step : sequence) {
				// ogni step attiva le tile speciali e poi fa saltare in aria le tile da rimuovere

				// attivo le tile speciali e le faccio botto
				final TweenCallback onSpecialTileDidAppear = getSpecialAnimationCallback(step.specialTiles);
				movie.put(block, onSpecialTileDidAppear);
				block += Constants.Time.EXPLOSION_DELAY;

				lastStep = false;
				// The final dissolve is the last step's removal, or the one before it when the
				// last step removes no tiles.
				if (step == last && step.tilesToRemove.size() > 0 || step == previousToLast && last.tilesToRemove.size() == 0)
					lastStep = true;

				if (step.tilesToRemove.size() > 0) {
					final TweenCallback tileDidDissolve = getTileDissolvingCallback(step.tilesToRemove, lastStep);
					movie.put(block, tileDidDissolve);
				}
				// Time advances even when the step removes nothing, so later keys never collide.
				block += Constants.Time.DISSOLVE_DELAY;
			}
		}
		// eseguo
		startSequence(movie);
	}

	// dato il LinkedHashMap di callbacks temporizzate la faccio partire tutta insieme
	private void startSequence(LinkedHashMap<Integer, TweenCallback> movie) {
		// A LinkedHashMap keeps insertion order, so the delays are scheduled in timeline order.
		for (Integer time : movie.keySet()) {
			TweenCallback callback = movie.get(time);
			Animator.addDelay(time, callback);
		}
	}

	private TweenCallback getNewSpecialTilesAppearCallback(List<Tile> newSpecialTiles) {
		TweenCallback callback = new SpecialTileAppearCallback(this, newSpecialTiles);
		return callback;
	}

	private TweenCallback getSpecialAnimationCallback(List<Tile> specialTiles) {
		TweenCallback callback = new SpecialAnimationCallback(this, specialTiles);
		return callback;
	}

	private TweenCallback getTileDissolvingCallback(List<Tile> tilesToRemove, boolean lastStep) {
		final List<Group> toRemove = new ArrayList<Group>();
		toRemove.add(new Group(tilesToRemove));
		TweenCallback callback = new DissolveGroupsCallback(this, toRemove, lastStep);
		return callback;
	}

	private TweenCallback getGroupsDissolvingCallback(List<Group> groups, boolean lastStep) {
		TweenCallback callback = new DissolveGroupsCallback(this, groups, lastStep);
		return callback;
	}

	public TweenCallback getRemoveUniqueSpecialTilesCallback(Group uniqueTiles) {
		return new RemoveUniqueSpecialTilesCallback(this, uniqueTiles);
	}

	public TweenCallback getRemoveTilesFromMatrixCallback(List<Group> toRemove, boolean lastStep) {
		// Groups build up across calls, so later pruning in increaseSequence skips tiles that are
		// already removed.
		fallingGroups.addAll(toRemove);
		TweenCallback callback = new RemoveTilesCallback(this, toRemove, fallingGroups, lastStep);
		return callback;
	}
	
	public void handleSpecialUniqueTile() {
		
		final Group uniqueTiles = new Group();
		
		if (delegate != null) {
			
			final Tile[][] tiles = engine.gameStatus.matrix.tiles;

			for (Tile[] tilesRow : tiles) {
				
				for (Tile t : tilesRow) {
					
					// A tile is collected only if the delegate agrees, so with no delegate nothing
					// is ever removed here.
					if (t != null && t.isSpecialTile() && delegate.comboEngineShouldRemoveSpecialUniqueTile(this, t)) {
						delegate.comboEngineWillRemoveSpecialUniqueTile(this, t);
						uniqueTiles.add(t);
					}
					
				}
				
			}
			
		}
		
		// se non ci sono tile speciali uniche da rimuovere cerco nuovi gruppi e proseguo la combo
		if(uniqueTiles.size() == 0) {
			// With no unique tiles left, the combo continues through a cascade search and a null
			// swap, which raises comboLevel.
			final List<Group> groups = Logic.findGroups(engine.gameStatus.matrix);
			startCombo(groups, null);
		}
		else
			removeSpecialUniqueTiles(uniqueTiles);
	}
	
	private void removeSpecialUniqueTiles(Group uniqueTiles) {
		
		for (Tile t : uniqueTiles) {
			
			TweenCallback callback = null;
			// Only the first tile carries the callback, so the removal of the whole group fires
			// once.
			if (t == uniqueTiles.get(0))
				callback = getRemoveUniqueSpecialTilesCallback(uniqueTiles);
			
			Animator.bounceAndFade(t, Constants.Time.BOUNCE_AND_FADE_DURATION, callback);
			
			if (delegate != null)
				delegate.comboEngineDidRemoveSpecialUniqueTile(this, t);
		}
	}

	/**
	 * Adds one step per wave of special tiles and recurses on special tiles caught in this wave's
	 * blast. It stops when a wave hits no special tiles.
	 */
	public void increaseSequence(List<Tile> specialTiles, List<Tile> tilesToRemove, List<Group> groups) {
		
		if(specialTiles.size() > 0) {
			
			// aggiungo lo step e proseguo ricorsivamente con le speciali colpite da questo step
			final SequenceStep newTimeStep = new SequenceStep(specialTiles, tilesToRemove);
			sequence.add(newTimeStep);

			final Group tmpGroup = new Group(tilesToRemove);
			final List<Tile> tmpTiles = Logic.getSpecialTiles(tmpGroup);

			if(tmpTiles.size() > 0) {
				List<Tile> tmpTilesToRemove = Logic.getTilesToRemove(engine.gameStatus.matrix, tmpTiles);
				List<Group> tmpGroups = new ArrayList<Group>();
				tmpGroups.addAll(groups);
				tmpGroups.add(new Group(tilesToRemove));
				List<Group> totalGroups = new ArrayList<Group>();
				totalGroups.addAll(this.fallingGroups);
				totalGroups.addAll(tmpGroups);
				// Pruning against groups that are already scheduled and falling keeps each tile
				// from being removed twice.
				Logic.pruneTiles(tmpTilesToRemove, totalGroups);
				increaseSequence(tmpTiles, tmpTilesToRemove, tmpGroups);
			}
		}
	}
}
