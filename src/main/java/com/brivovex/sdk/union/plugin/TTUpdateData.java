package com.brivovex.sdk.union.plugin;

/**
 * The Toutiao update the game's reports go out with; nothing here reads its app id and name.
 */
public class TTUpdateData {
    private static final TTUpdateData instance = new TTUpdateData();

    public static TTUpdateData getInstance() {
        return instance;
    }

    public void init(String aid, String name) {
    }
}
