/*
 * Builds every tile and screen animation as Universal Tween Engine tweens and timelines, and runs
 * them on one shared TweenManager. initAnimator must register the accessors, and
 * registerTweenManager must supply the manager, before any other method is called, because every
 * start() call uses that static field. Each effect is split into timed steps. A parallel timeline
 * runs its children together, while a sequence, or the block between beginSequence() and end(),
 * runs its steps one after another. Most methods take a TweenCallback that the finished timeline
 * fires, and that is how the game engine learns an animation has ended.
 */
package com.melberen.fmf.anim;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.melberen.fmf.data.DrawableObject;
import com.melberen.fmf.data.DrawableObjectAccessor;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.data.tiles.TileAccessor;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameStatusAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Animator {

    /**
     * Shared by every animation and set only by registerTweenManager. Until that call, starting
     * any tween has no manager to run on.
     */
    private static TweenManager tweenManager;


    /**
     * Overshoot and pull-back distances, as fractions of the tile size, used by
     * getBouncingPositions.
     */
    private final static double BOUNCE_AMOUNT = .07;
    private static final double REBOUND_AMOUNT = .03;

    /**
     * These three shares of a bounce total 1.0, so the steps fill the requested duration apart
     * from integer truncation.
     */
    private static final double BOUNCE_STEP1_RATIO = .30;
    private static final double BOUNCE_STEP2_RATIO = .50;
    private static final double BOUNCE_STEP3_RATIO = .20;

    private Animator() {
    }

    /**
     * Tween.to can only drive Tile, GameStatus and DrawableObject fields after their accessors are
     * registered here.
     */
    public static void initAnimator() {
        Tween.registerAccessor(Tile.class, new TileAccessor());
        Tween.registerAccessor(GameStatus.class, new GameStatusAccessor());
        Tween.registerAccessor(DrawableObject.class, new DrawableObjectAccessor());
    }

    /**
     * Plays one scale cycle of 1.1, then 0.95, then 1.0, repeated `repetitions` more times with no
     * gap. For example, duration 400 gives steps of 120, 200 and 80.
     */
    public static void bounce(DrawableObject obj, int duration, int repetitions, TweenCallback callback) {
        Timeline tl = Timeline.createSequence();
        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(duration, 0)).target(1.1f));
        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(duration, 1)).target(.95f));
        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(duration, 2)).target(1.0f));
        tl.repeat(repetitions, 0);
        tl.setCallback(callback);
        tl.start(tweenManager);
    }

    public static void bounce(DrawableObject obj, int duration, int repetitions) {
        bounce(obj, duration, repetitions, null);
    }

    /**
     * repeatYoyo plays the dip to alpha 0.3 forward and then backward on alternate repeats, so the
     * object blinks.
     */
    public static void fade(DrawableObject obj, int duration, int repetitions) {
        Timeline tl = Timeline.createSequence();
        tl.push(Tween.to(obj, DrawableObject.Params.ALPHA, duration).target(.3f));
        tl.repeatYoyo(repetitions, 0);
        tl.start(tweenManager);
    }

    public static void fadeIn(DrawableObject obj, int duration, TweenCallback callback) {
        Tween.to(obj, DrawableObject.Params.ALPHA, duration).target(1f).setCallback(callback).start(tweenManager);
    }

    /**
     * Three quarters of the time go to the bounce and the rest to the fade. For example, duration
     * 400 gives bounce steps of 90, 150 and 60, then a 100-long fade to alpha 0.
     */
    public static void bounceAndFade(DrawableObject obj, int duration, TweenCallback callback) {
        int scaleDuration = duration * 3 / 4;
        int fadeDuration = duration - scaleDuration;

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 0)).target(1.3f));
        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 1)).target(.8f));
        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 2)).target(1.0f));
        tl.push(Tween.to(obj, DrawableObject.Params.ALPHA, fadeDuration).target(0));
        tl.setCallback(callback).start(tweenManager);
    }

    /**
     * Half the time goes to the bounce and half to the fade. For example, duration 1000 gives a
     * 500 bounce, a 500 fade, and a vertical move lasting 800 that starts after a delay of 200.
     */
    public static void bounceFadeAndMoveToPoint(DrawableObject obj, float target, int duration, TweenCallback callback) {
        int scaleDuration = duration * 2 / 4;
        int fadeDuration = duration - scaleDuration;
        int moveDuration = duration * 4 / 5;
        int moveDelay = duration - moveDuration;

        Timeline tl = Timeline.createParallel();
        // The horizontal offset jumps straight to target rather than being tweened, and only the
        // vertical offset moves over time.
        obj.horizontal_offset = target;
        Timeline tl2 = tl.beginSequence();
        tl2.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 0)).target(1.3f));
        tl2.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 1)).target(.8f));
        tl2.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 2)).target(1.0f));
        tl2.push(Tween.to(obj, DrawableObject.Params.ALPHA, fadeDuration).target(0));
        tl.end();
        // This push comes after end(), so the move runs in parallel with the bounce-and-fade
        // sequence instead of after it.
        tl.push(Tween.to(obj, DrawableObject.Params.VERTICAL_OFFSET, moveDuration).target(1.0f).delay(moveDelay));
        tl.setCallback(callback).start(tweenManager);
    }

    /**
     * Uses the same timing as bounceFadeAndMoveToPoint but leaves the horizontal offset untouched.
     */
    public static void bounceFadeAndMoveUp(DrawableObject obj, int duration, TweenCallback callback) {
        int scaleDuration = duration * 2 / 4;
        int fadeDuration = duration - scaleDuration;
        int moveDuration = duration * 4 / 5;
        int moveDelay = duration - moveDuration;

        Timeline tl = Timeline.createParallel();
        Timeline tl2 = tl.beginSequence();
        tl2.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 0)).target(1.3f));
        tl2.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 1)).target(.8f));
        tl2.push(Tween.to(obj, DrawableObject.Params.SCALE, getBounceStepDuration(scaleDuration, 2)).target(1.0f));
        tl2.push(Tween.to(obj, DrawableObject.Params.ALPHA, fadeDuration).target(0));
        tl.end();
        tl.push(Tween.to(obj, DrawableObject.Params.VERTICAL_OFFSET, moveDuration).target(1.0f).delay(moveDelay));
        tl.setCallback(callback).start(tweenManager);
    }

    /**
     * For duration 900, the object moves from offset -0.2 to 0.2 over 900. It grows to scale 1 and
     * fades in over the first 300, then fades out over the last 300, starting at 600.
     */
    public static void appearFadeAndMoveUp(DrawableObject obj, int duration, TweenCallback callback) {
        int fadeDelay = duration * 2 /3;
        int fadeDuration = duration / 3;
        int appearDuration = duration / 3;


        Timeline tl = Timeline.createParallel();
        // Sets the start values before the timeline starts, so the tweens begin from them.
        obj.vertical_offset = -.2f;
        obj.alpha = 0f;

        tl.push(Tween.to(obj, DrawableObject.Params.SCALE, appearDuration).target(1f));
        tl.push(Tween.to(obj, DrawableObject.Params.ALPHA, appearDuration).target(1));
        // The delay keeps this fade-out from overlapping the fade-in, since both tweens drive the
        // same alpha.
        tl.push(Tween.to(obj, DrawableObject.Params.ALPHA, fadeDuration).target(0f).delay(fadeDelay));
        tl.push(Tween.to(obj, DrawableObject.Params.VERTICAL_OFFSET, duration).target(.2f));
        tl.setCallback(callback).start(tweenManager);

    }

    /**
     * First adds each tile's drag offset into its x and y, then bounces the tile from there back
     * to its grid position. The return value is the first step's duration, which callers can use
     * to time follow-up work.
     */
    public static int translateBack(List<Tile> tiles, int duration, TweenCallback callback) {
        Timeline tl = Timeline.createParallel();
        int time1 = getBounceStepDuration(duration, 0), time2 = getBounceStepDuration(duration, 1), time3 = getBounceStepDuration(duration, 2);
        for (Tile t : tiles) {
            if (t != null) {

                // The offset is folded into the coordinates before being cleared, so the tile does
                // not jump when the tween starts.
                t.x += t.offset_x;
                t.offset_x = 0;
                t.y += t.offset_y;
                t.offset_y = 0;

                // Computed after x and y are updated, so the bounce direction comes from the
                // tile's actual on-screen position.
                float[] pos = Graphic.getPositionForTile(t);

                float[][] posx = getBouncingPositions(t, pos);
                Timeline tl2 = tl.beginSequence();
                tl2.push(Tween.to(t, Tile.Params.POSITION, time1).target(posx[0][0], posx[1][0]));
                tl2.push(Tween.to(t, Tile.Params.POSITION, time2).target(posx[0][1], posx[1][1]));
                tl2.push(Tween.to(t, Tile.Params.POSITION, time3).target(posx[0][2], posx[1][2]));
                tl.end();
            }
        }
        tl.setCallback(callback).start(tweenManager);
        return time1;
    }

    private static float[][] getBouncingPositions(Tile t, float[] target) {
        float[][] result = new float[2][];
        result[0] = getBouncingPositions(t.x, target[0]);
        result[1] = getBouncingPositions(t.y, target[1]);
        return result;
    }

    /**
     * Returns overshoot, rebound and final points. For example, with tile size 100, start 0 and
     * end 200, the points are 207, 197 and 200. If start equals end, signum is 0 and all three
     * points equal end.
     */
    private static float[] getBouncingPositions(float start, float end) {
        return new float[]{(float) ((Math.signum(end - start)) * BOUNCE_AMOUNT * Graphic.getTileSize()) + end,
                end - (float) ((Math.signum(end - start)) * REBOUND_AMOUNT * Graphic.getTileSize()),
                end};

    }

    /**
     * Step 0 gets 30%, step 1 gets 50% and step 2 gets 20%, and any other step gets 0. Truncation
     * can lose a little time: 333 gives 99, 166 and 66.
     */
    private static int getBounceStepDuration(int time, int step) {
        double rate = 0;
        switch (step) {
            case 0:
                rate = BOUNCE_STEP1_RATIO;
                break;
            case 1:
                rate = BOUNCE_STEP2_RATIO;
                break;
            case 2:
                rate = BOUNCE_STEP3_RATIO;
                break;
        }
        return (int) (time * rate);
    }

    /**
     * Each tile in every group swells to scale 1.3, then collapses to 0, all in parallel. For
     * example, duration 500 gives steps of 200 and 300. The for loop needs each Group to be a List
     * of Tile.
     */
    public static void dissolveTiles(List<Group> groups, int duration, TweenCallback callback) {
        int enlargeDuration = (int) (duration * 2 / 5.0);
        int collapseDuration = (int) (duration * 3 / 5.0);
        int count = 0;
        Timeline tl = Timeline.createParallel();
        for (List<Tile> group : groups) {
            for (Tile t : group) {
                count++;
                t.animateEnd();
                Timeline tl2 = tl.beginSequence();
                tl2.push(Tween.to(t, DrawableObject.Params.SCALE, enlargeDuration).target(1.3f));
                tl2.push(Tween.to(t, DrawableObject.Params.SCALE, collapseDuration).target(0));
                tl2.push(Tween.to(t, DrawableObject.Params.SCALE, 0).target(0));
                tl.end();
            }
        }
        int delay = Constants.Time.DISSOLVE_DELAY;
        // With no tiles, the delay is stretched by the full duration plus the final delay, so the
        // callback still fires after about the time a real dissolve would take.
        if (count == 0) {
            //if nothing to dissolve, consider that a small animation took place to avoid special cases in the rest of the engine...
            delay += duration + Constants.Time.DISSOLVE_FINAL_DELAY;

        }
        // The delay applies to the whole timeline, so every tile, and the callback, waits
        // DISSOLVE_DELAY.
        tl.setCallback(callback).delay(delay).start(tweenManager);

    }


    /**
     * Integer division splits the scale time: duration 300 gives 200 to reach 1.2 and 100 to
     * settle at 1.0, while duration 100 gives 66 and 33.
     */
    public static void makeTilesAppear(List<Tile> tiles, int duration, TweenCallback callback) {
        Timeline tl = Timeline.createParallel();
        for (Tile t : tiles) {
            tl.beginSequence();
            tl.push(Tween.to(t, Tile.Params.SCALE, duration / 3 * 2).target(1.2f));
            tl.push(Tween.to(t, Tile.Params.SCALE, duration / 3).target(1.0f));
            tl.end();
            // This push comes after end(), so the fade-in runs alongside the scale sequence.
            tl.push(Tween.to(t, Tile.Params.ALPHA, duration).target(1));
        }
        tl.setCallback(callback).start(tweenManager);

    }

    /**
     * Tiles start in random order, staggered by tileDelay. For example, with initialDelay 0 and
     * tileDelay 20, the tenth tile picked starts at 180.
     */
    public static void makeMatrixAppear(List<Tile> tiles, int duration, int initialDelay, int tileDelay, TweenCallback callback) {
        List<Tile> tempTile = new ArrayList<Tile>();
        // Works on a copy, so removing tiles while picking them does not change the caller's list.
        tempTile.addAll(tiles);
        int delay = initialDelay;
        int rand;
        Timeline tl = Timeline.createParallel();
        Tile t;
        while (tempTile.size() > 0) {
            rand = new Random().nextInt(tempTile.size());
            t = tempTile.remove(rand);
            t.alpha = 1;
            tl.beginSequence();
            // Alpha was just set to 1, so this tween changes nothing and only holds the tile for
            // `delay` before its bounce begins.
            tl.push(Tween.to(t, Tile.Params.ALPHA, delay).target(1));
            // The bounce uses 2/5, 2/5 and 1/5 of the duration. For example, 500 gives 200, 200
            // and 100.
            tl.push(Tween.to(t, Tile.Params.SCALE, duration / 5 * 2).target(1.2f));
            tl.push(Tween.to(t, Tile.Params.SCALE, duration / 5 * 2).target(0.9f));
            tl.push(Tween.to(t, Tile.Params.SCALE, duration / 5).target(1.0f));
            tl.end();
            delay += tileDelay;
        }
        tl.setCallback(callback).start(tweenManager);
    }

    /**
     * Counts the displayed score up to the given score after a fixed delay of 750, and returns the
     * tween so the caller can control it.
     */
    public static Tween animateScore(GameStatus status, int score, int duration, TweenCallback callback) {
        return Tween.to(status, GameStatus.Params.SCORE, duration).target(score).delay(750).start(tweenManager);
    }

    public static void registerTweenManager(TweenManager tweenManager) {
        Animator.tweenManager = tweenManager;
    }

    public static void growTile(Tile tile, int duration, TweenCallback tweenCallback) {
        Tween.to(tile, Tile.Params.SCALE, duration).target(1.2f).setCallback(tweenCallback).start(tweenManager);
    }

    public static void growAndFade(DrawableObject tile, int duration, float growTarget, TweenCallback tweenCallback) {
        Timeline tl = Timeline.createParallel();
        Tween grow = Tween.to(tile, DrawableObject.Params.SCALE, duration).target(growTarget),
                fade = Tween.to(tile, DrawableObject.Params.ALPHA, duration).target(0f);
        tl.push(grow);
        tl.push(fade);
        tl.setCallback(tweenCallback).start(tweenManager);
    }

    /**
     * Moves every non-special tile to the position returned by Graphic.getPositionForTile with its
     * second argument true. A pulse to scale 1.4 and back, each half of that tile's own time, runs
     * alongside the move.
     */
    public static void animateChangeLevel(Matrix matrix, int duration, TweenCallback tweenCallback) {
        Timeline tl = Timeline.createParallel();
        double variationPercentage = .5;
        int tileDuration;
        for (Tile[] row : matrix.tiles) {
            for (Tile t : row) {
                if (t == null || t.isSpecialTile()) {
                    continue;
                }
                // Spreads each tile's time by up to 50% either way. For example, duration 400
                // gives a value from 200 up to just under 600, so the tiles do not move in
                // lockstep.
                tileDuration = duration + (int) (duration * (((Math.random() * variationPercentage * 2) - variationPercentage)));
                float[] pos = Graphic.getPositionForTile(t, true);
                tl.push(Tween.to(t, Tile.Params.POSITION, tileDuration).target(pos[0], pos[1]));
                tl.beginSequence();
                tl.push(Tween.to(t, Tile.Params.SCALE, tileDuration / 2f).target(1.4f));
                tl.push(Tween.to(t, Tile.Params.SCALE, tileDuration / 2f).target(1f));
                tl.end();
            }
        }
        tl.setCallback(tweenCallback).start(tweenManager);

    }

    /**
     * Starts an endless pulse of scale between 1 and 0.97 on every cell, each with a randomized
     * period. The tweens are returned so stopAnimations can kill them later.
     */
    public static List<Tween> animateRiskyTiles(Matrix matrix, int baseDuration) {
        List<Tween> anims = new ArrayList<Tween>();
        double variationPercentage = .5;
        int tileDuration;
        Tween anim;
        for (Tile[] row : matrix.tiles) {
            for (Tile t : row) {
                tileDuration = baseDuration + (int) (baseDuration * (((Math.random() * variationPercentage * 2) - variationPercentage)));
                t.scale = 1f;
                anim = Tween.to(t, Tile.Params.SCALE, tileDuration).target(.97f);
                // A repeat count of -1 makes the yoyo loop forever, so these tweens run until they
                // are killed.
                anim.repeatYoyo(-1, 0);
                anim.start(tweenManager);
                anims.add(anim);
            }
        }
        return anims;
    }


    public static void stopAnimations(List<Tween> animations) {
        for (Tween tween : animations) {
            tween.kill();
        }
    }

    /**
     * The timeline has no children, so it only waits out the delay and then fires the callback.
     */
    public static void addDelay(int delay, TweenCallback deletionCallback) {
        Timeline tl = Timeline.createSequence();
        tl.delay(delay);
        tl.setCallback(deletionCallback);
        tl.start(tweenManager);
    }

    /**
     * Tweens the remaining time in GameStatus toward target, starting at once, and returns the
     * tween.
     */
    public static Tween animateTime(GameStatus gameStatus, int target, int duration, TweenCallback callback) {
        return Tween.to(gameStatus, GameStatus.Params.REMAINING_TIME, duration).target(target).start(tweenManager);
    }


}
