package com.melberen.fmf.activity.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AdmobAsyncTask extends AsyncTask<AdView, Void, Void> {


    private AdView adView;

    @Override
    protected Void doInBackground(AdView... params) {
        adView = params[0];
        new Thread (new Runnable() {
            @Override
            public void run() {
                // Creating the handler needs a Looper on this thread, so prepare must come first;
                // the looper is quit once the ad is requested, so loop() returns and the thread ends.
                Looper.prepare();
                    Handler innerHandler = new AdmobHandler(adView);
                    Message message = innerHandler.obtainMessage();
                    innerHandler.dispatchMessage(message);
                    Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
        return null;
    }


    private static class AdmobHandler extends Handler{

        AdView adView;
        public AdmobHandler(AdView adView) {
            this.adView = adView;
        }


        /**
         * Every dispatched message, whatever it holds, also builds a new AdRequest and loads it
         * into the view.
         */
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);
        }

    }

}
