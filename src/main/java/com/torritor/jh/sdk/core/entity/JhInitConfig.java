/*
 * Holds init settings: an orientation fixed at construction and a splash flag that defaults to
 * false and is set through a chaining setter.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * 初始化配置
 */
public class JhInitConfig {

    private final Orientation orientation;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * 是否显示闪屏，默认不显示
     */
    private boolean showSplash = false;

    public boolean isShowSplash() {
        return showSplash;
    }

    public JhInitConfig setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
        return this;
    }


    /**
     * Orientation is not checked, so a null passed here is returned by getOrientation.
     */
    public JhInitConfig(Orientation orientation){
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
