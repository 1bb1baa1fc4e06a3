package com.torritor.jh.sdk.core.listener;

/**
 *
 * @className: OnInnerAdPlayFinishListener
 * @describe: 广告播放监听
 */
public interface OnInnerAdPlayFinishListener {

    /**
     * 播放完成
     */
    void playFinish();


    /**
     * 重新加载广告，等待下次播放。
     * @param callback 回调接口
     */
    void reload(PreloadCallback callback);

}
