/*
 * Stand-in for Huawei HMS (com.huawei.hms.jos.games.player.Player), not the real library. The
 * player comes from the signed-in account: playerId and access token derive from its openId, the
 * level is 1; playerSign = StandInSign.sign("playerId=..&playerLevel=..&ts=..") and
 * openIdSign = StandInSign.sign(openId), so a server can check them.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.common.StandInSign;
import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;
    private final String signTs;
    private final String playerId;
    private final int level = 1;

    public Player(AuthAccount account, String signTs) {
        this.account = account;
        this.signTs = signTs;
        this.playerId = "pl" + StandInSign.sign("player:" + account.getOpenId()).substring(0, 16);
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getUnionId() {
        return account.getUnionId();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getAccessToken() {
        return StandInSign.sign("token:" + account.getIdToken());
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return StandInSign.sign("playerId=" + playerId + "&playerLevel=" + level + "&ts=" + signTs);
    }

    public String getOpenIdSign() {
        return StandInSign.sign(account.getOpenId());
    }
}
