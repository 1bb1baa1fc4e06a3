/*
 * Builds a full-screen centered label in code, with no layout resource. It then schedules one
 * delayed task on the main looper that sets RESULT_OK and finishes the activity.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The splash shown before the game (started for result by YwSdkModel.startSplash): shows the
 * app's name for SPLASH_MILLIS, then finishes with RESULT_OK.
 */
public class SplashScreenActivity extends Activity {
    public static final long SPLASH_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable done = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        view.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(view);
        handler.postDelayed(done, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task keeps it from calling setResult and finish on an activity
        // already destroyed. For example, if the player leaves before SPLASH_MILLIS (2000 ms)
        // pass, the splash never sets RESULT_OK.
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
