package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.norteria.jsdk.Model.IAPI.IJcallBack;
import com.norteria.jsdk.Model.IAPI.LogoutCallback;
import com.norteria.jsdk.UnionJSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * The game's activity: it starts the JSDK, logs the player in and keeps what the handlers read
 * (the player's real-name flags, the switch-account state and callbacks, the game server's URLs).
 * The SDK's results go to the game's global Lua functions.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /** The game's own server; a run or test points it at a local one with the sdk.host setting. */
    private static final String GAME_HOST = "https://game.example/";

    /** "1" once the player has a bound ID card, "1" when the player is an adult. */
    public static String is_bind_id = "0";
    public static String is_adult = "0";
    /** "1" while the account switch the game asked for is on. */
    public static String is_switchaccount = "0";
    public static String addiction_url;
    public static String login_url;
    public static IJcallBack realNameCallback;
    public static IJcallBack saCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String host = System.getProperty("sdk.host") != null ? System.getProperty("sdk.host") + "game/" : GAME_HOST;
        addiction_url = host + "addiction";
        login_url = host + "role";
        AppInterface.init(this);

        realNameCallback = new IJcallBack() {
            @Override
            public void onFinished(int code, JSONObject data) {
                readRealName(data);
                AppInterface.callLuaGlobal("onRealName", code + ":" + data);
            }
        };
        saCallBack = new IJcallBack() {
            @Override
            public void onFinished(int code, JSONObject data) {
                // The switch the game asked for (agentSwitchAccount) ends with the new login (951) or when
                // the player closes the page (24); a refused password (83) keeps the page open.
                AppInterface.callLuaGlobal("1".equals(is_switchaccount) ? "onSwitchAccount" : "onLogin", code + ":" + data);
                if (code == 951 || code == 24) {
                    is_switchaccount = "0";
                }
                if (code == 951) {
                    UnionJSDK.getInstance().setRealNameCallbackListener(AppActivity.this, realNameCallback);
                }
            }
        };
        UnionJSDK.getInstance().onCreate(this, savedInstanceState);
        UnionJSDK.startSplash(this);
        UnionJSDK.init(this, UnionJSDK.ORIENTATION_LANDSCAPE, false, new IJcallBack() {
            @Override
            public void onFinished(int code, JSONObject data) {
                AppInterface.callLuaGlobal("onInit", String.valueOf(code));
                if (code == 909) {
                    UnionJSDK.getInstance().setLogoutCallback(new LogoutCallback() {
                        @Override
                        public void logout() {
                            AppInterface.callLuaGlobal("onLogout", "");
                        }
                    });
                    login();
                }
            }
        });
    }

    /** Opens the SDK's login; the result goes to the game as onLogin. */
    private void login() {
        UnionJSDK.getInstance().invokeAction(this, UnionJSDK.ACTION_LOGIN, new Bundle(), new IJcallBack() {
            @Override
            public void onFinished(int code, JSONObject data) {
                Log.i(TAG, "login " + code);
                AppInterface.callLuaGlobal("onLogin", code + ":" + data);
                if (code == 951) {
                    UnionJSDK.getInstance().setRealNameCallbackListener(AppActivity.this, realNameCallback);
                }
            }
        });
    }

    /**
     * The player's real-name flags where the SDK's data carries them (the real-name status; the
     * anti-indulgence answers that share this callback carry none).
     */
    private static void readRealName(JSONObject data) {
        if (data == null) {
            return;
        }
        is_bind_id = data.optString("real_name", is_bind_id);
        is_adult = data.optString("is_adult", is_adult);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnionJSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnionJSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionJSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        UnionJSDK.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        UnionJSDK.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        UnionJSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnionJSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnionJSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnionJSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    /** The back key goes to the SDK's exit: an open page goes back, else the exit notice, whose quit ends the game. */
    @Override
    public void onBackPressed() {
        UnionJSDK.getInstance().onBackPressed(this);
        UnionJSDK.getInstance().onBackGameEntranceBefore();
    }
}
