/*
 * Builds a random matrix off the UI thread and hands it to the HomeActivity passed to execute().
 * doInBackground keeps that activity and asks MatrixFactory for a matrix with dimensions 8 and 9
 * using every Color value. onPostExecute, which Android runs on the UI thread, then passes the
 * result to setMatrix.
 */
package com.melberen.fmf.activity.task;

import android.os.AsyncTask;
import android.util.Log;

import com.melberen.fmf.activity.HomeActivity;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixFactory;
import com.melberen.fmf.data.tiles.Color;

public class CreateMatrixAsyncTask extends AsyncTask<HomeActivity, Void, Matrix>{

    HomeActivity activity;

    @Override
    protected Matrix doInBackground(HomeActivity... params) {
        activity = params[0];
        return MatrixFactory.getRandomMatrix(8,9, Color.values());
    }

    @Override
    protected void onPostExecute(Matrix result) {
        // If no activity was stored, the finished matrix is simply dropped.
        if(activity != null) {
            activity.setMatrix(result);
            Log.d("ASYNC_TASK", "Matrix created");
        }
    }
};
