package com.torritor.jh.sdk.core;

/**
 * The IDs of one game on the JH platform: game id, game secret and platform id.
 */
public class JSdkConfig {
    private final String gameId;
    private final String gameSecret;
    private final int platformId;

    public JSdkConfig(String gameId, String gameSecret, int platformId) {
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        this.platformId = platformId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public int getPlatformId() {
        return platformId;
    }
}
