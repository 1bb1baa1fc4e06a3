/*
 * Stand-in for the rewarded-video ad service behind the SY SDK's showStimulateAd (outside this
 * program): a plain ad that loads for any non-empty ad code id and, when shown, plays to the end
 * at once (reward, then close). Listener calls arrive on the main thread.
 */
package stub.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class RewardAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Listener listener;
    private boolean shown;

    private RewardAd(Listener listener) {
        this.listener = listener;
    }

    public static void load(String adCodeId, Listener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adCodeId)) {
                listener.onError(40001, "no ad code id");
            } else {
                listener.onLoaded(new RewardAd(listener));
            }
        });
    }

    /**
     * Plays the ad once; a second show does nothing.
     */
    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        MAIN.post(() -> {
            listener.onRewardVerify();
            listener.onClose();
        });
    }

    public interface Listener {
        void onLoaded(RewardAd ad);

        void onError(int code, String msg);

        void onRewardVerify();

        void onClose();
    }
}
