/*
 * Stand-in for the cocos2d-x engine activity (outside this program: the engine and its GL view are
 * not available here). It keeps one "GL thread" (a single worker thread standing in for the
 * engine's render thread) on which runOnGLThread runs its tasks, in order.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    public static final String GL_THREAD = "GLThread";
    private ExecutorService glThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, GL_THREAD));
    }

    /** Queues the task on the GL thread, as the engine's GL view does with its events. */
    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }

    @Override
    protected void onDestroy() {
        glThread.shutdown();
        super.onDestroy();
    }
}
