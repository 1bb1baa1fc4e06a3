/*
 * Stand-in for Huawei HMS (games players client), not the real library: the player is the account
 * signed in through AccountAuthManager, signed with StandInSign.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    /** Status code when no account is signed in. */
    public static final int NOT_SIGNED_IN = 7018;

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(NOT_SIGNED_IN, "not signed in")));
        }
        return Task.forResult(new Player(account, String.valueOf(System.currentTimeMillis())));
    }
}
