/*
 * Starts the opening animation of a game matrix and tells the GameActivity when it is done.
 * doInBackground collects the non-null tiles, shrinks them to scale 0 and passes them to
 * Animator.makeMatrixAppear, along with a MatrixAppearedCallback built around this task. If that
 * call throws, every tile is put back to full size and opacity and the callback runs at once, so
 * the game still moves on. matrixDidAppear() goes through publishProgress, so onProgressUpdate
 * calls the activity on the UI thread rather than on the thread that calls matrixDidAppear().
 */
package com.melberen.fmf.activity.task;

import android.os.AsyncTask;

import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.activity.GameActivity;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.callback.Callback;
import com.melberen.fmf.engine.callback.MatrixAppearedCallback;
import com.melberen.fmf.logic.Constants;

import java.util.ArrayList;
import java.util.List;

public class MakeMatrixAppearTask extends AsyncTask<Matrix, Void, Void> {


    GameActivity activity;

    public MakeMatrixAppearTask(GameActivity activity) {
        this.activity = activity;
    }

    public void matrixDidAppear() {
        publishProgress();
    }

    @Override
    protected Void doInBackground(Matrix... params) {
        Matrix m = params[0];
        List<Tile> tiles = new ArrayList<Tile>();
        // Null cells are skipped both here and when tiles are restored, so empty slots are never
        // animated or touched.
        for(Tile[] row : m.tiles) {
            for(Tile t : row) {
                if(t != null) {
                    tiles.add(t);
                    //Important: set the scale to zero (so that they will zoom in when they appear)
                    t.scale = 0;
                }
            }
        }
        TweenCallback finalCallback = new MatrixAppearedCallback(this);
        try {
            Animator.makeMatrixAppear(tiles, Constants.Time.MATRIX_APPEAR_DURATION, 0 ,20, finalCallback);
        }catch (Exception e) {
            for(Tile[] row : m.tiles) {
                for(Tile t : row) {
                    if(t != null) {
                        t.scale = 1;
                        t.alpha = 1;
                    }
                }
            }
            ((Callback) finalCallback).execute();
        }
        return null;
    }


    /**
     * Android runs this on the UI thread, which makes it safe to update the activity from here.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        activity.matrixDidAppear();
    }

}
