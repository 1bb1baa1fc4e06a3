package com.brivovex.sdk.union.plugin;

/**
 * The Toutiao settings the game's reports go out with: app id and app name.
 */
public class TTUpdateData {
    private static final TTUpdateData instance = new TTUpdateData();
    private String aid;
    private String name;

    public static TTUpdateData getInstance() {
        return instance;
    }

    public void init(String aid, String name) {
        this.aid = aid;
        this.name = name;
    }
}
