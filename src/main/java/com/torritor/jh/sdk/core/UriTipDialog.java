/*
 * Pops up an alert with only an OK button, listing the JH host, game id and platform id held in
 * JhGlobalUtils.
 */
package com.torritor.jh.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.torritor.jh.sdk.core.entity.HostConfig;

import java.util.Locale;

/**
 * Shows the host and IDs the JH SDK is using.
 */
public final class UriTipDialog {

    private UriTipDialog() {
    }

    public static AlertDialog show(Activity activity) {
        HostConfig host = JhGlobalUtils.single().getHost();
        JSdkConfig params = JhGlobalUtils.single().getParams();
        // A host or params not yet set prints as "null" instead of throwing; the game secret is
        // left out of the text.
        String msg = String.format(Locale.CHINA, "host: %s\ngame id: %s\nplatform id: %s",
                host == null ? null : host.getHost(),
                params == null ? null : params.getGameId(),
                params == null ? null : params.getPlatformId());
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("域名信息")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Shown before returning, so the caller only needs the result to dismiss it.
        dialog.show();
        return dialog;
    }
}
