/*
 * Wires an SDK controller into one Android screen. onCreate registers the activity, then starts
 * init with initFun as its callback, so the buttons get their listeners only when the SDK runs
 * that callback. A successful login starts a second verification: the authorize code is signed and
 * posted through Retrofit, and the returned token is handed back to the controller with
 * initUserInfo. The report, pay and ad buttons send fixed test data, and two text fields can
 * override the VIP level and the pay amount. In debug builds a dialog switches the SDK environment
 * settings and then exits the app. Activity callbacks are passed on to the same controller after
 * the superclass handles them.
 */
package com.torritor.jh.demo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torritor.jh.sdk.JWxSDK;
import com.torritor.jh.sdk.core.JSdkConfig;
import com.torritor.jh.sdk.core.JSdkController;
import com.torritor.jh.sdk.core.JhGlobalUtils;
import com.torritor.jh.sdk.core.UriTipDialog;
import com.torritor.jh.sdk.core.api.EntityCallback;
import com.torritor.jh.sdk.core.api.Resp;
import com.torritor.jh.sdk.core.entity.CodeMsg;
import com.torritor.jh.sdk.core.entity.JhAuthInfo;
import com.torritor.jh.sdk.core.entity.JhInitConfig;
import com.torritor.jh.sdk.core.entity.JhResult;
import com.torritor.jh.sdk.core.entity.PayParams;
import com.torritor.jh.sdk.core.entity.Report;
import com.torritor.jh.sdk.core.entity.RequestParams;
import com.torritor.jh.sdk.core.entity.RoleMessage;
import com.torritor.jh.sdk.core.listener.CallbackListener;
import com.torritor.jh.sdk.core.listener.DebugConfig;
import com.torritor.jh.sdk.core.listener.LoginCallback;
import com.torritor.jh.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.jh.sdk.core.listener.PreloadCallback;
import com.torritor.jh.sdk.core.utils.AppUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = "Jh-demo";
    /**
     * The one controller that every method here calls; it is taken from JWxSDK.getInstance() when
     * the activity is constructed.
     */
    private final JSdkController instance = JWxSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The activity is registered with the controller before init runs, and the init config
        // fixes the orientation to horizontal.
        instance.registerLifecycle(this);
        JhInitConfig conf = new JhInitConfig(JhInitConfig.Orientation.HORIZONTAL);
        // initFun is only ever called from here, as the init callback, so no button has a listener
        // until the SDK invokes it.
        instance.init(this, conf, this::initFun);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: the back key goes to the SDK and is followed by a
        // request to exit the app.
        instance.onBackPressed(this);
        instance.exitApp(this);
    }

    private void initFun() {
        // Handles every login outcome. Success leads to the server-side second verification. Any
        // other result only shows the enum name in a toast.
        LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void loginResult(JhResult result, JhAuthInfo authInfo, String message, boolean logout) {
                if (result == JhResult.SUCCESS) {
                    Toast.makeText(MainActivity.this, "登录成功，开始二验", Toast.LENGTH_SHORT).show();
                    String authCode = authInfo.getAuthorizeCode();
                    JSdkConfig sdkConfig = JhGlobalUtils.single().getParams();
                    // The timestamp is in whole seconds, and the same string is used both in the
                    // signature and in the request field.
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    // The signature is the MD5 of key=value pairs joined by & in alphabetical key
                    // order, and it includes the game secret, which is never sent as a field. For
                    // example, authCode "abc", game id "7" and time "100" give
                    // "authorize_code=abc&j_game_id=7&j_game_secret=<secret>&time=100".
                    String sign = AppUtil.md5("authorize_code=" + authCode + "&j_game_id=" + sdkConfig.getGameId()
                            + "&j_game_secret=" + sdkConfig.getGameSecret() + "&time=" + time);
                    Log.d(TAG, String.format("二次验证请求：\nauthCode:%s\ngame_id:%s\ntime:%s\nsign:%s\n",
                            authCode, sdkConfig.getGameId(), time, sign));
                    // The verification request goes to the SDK's current global host, which is the
                    // same base that makePayInfo uses for the notify URL.
                    String host = JhGlobalUtils.single().getHost().getHost();
                    Log.d(TAG, "二次验证请求 host : " + host);
                    Retrofit retrofit = AppUtil.makeRetrofit(host);
                    SecondApi secondApi = retrofit.create(SecondApi.class);
                    // The arguments follow the @Field order of SecondApi.loginNotify: code, game
                    // id, time, then signature.
                    Call<Resp<LoginVerifyResp>> call = secondApi.loginNotify(authCode, sdkConfig.getGameId(),
                            time, sign);
                    call.enqueue(new EntityCallback<Resp<LoginVerifyResp>>() {
                        @Override
                        public void onResponse(Call<Resp<LoginVerifyResp>> call, Resp<LoginVerifyResp> verifyResp) throws Exception {
                            LoginVerifyResp data = verifyResp.getContent();
                            // A ret of 1 means success. The content object is read only in that
                            // branch, so a failed response never touches its fields.
                            if (verifyResp.getRet() == 1) {
                                Log.d(TAG, "二次验证请求成功 " + new Gson().toJson(verifyResp));
                                // The user is only fully set up in the SDK once the server returns
                                // a token. Until then, the login callback alone has not called
                                // initUserInfo.
                                instance.initUserInfo(MainActivity.this, data.getAccessToken(),
                                        String.valueOf(data.getUserId()), data.getUsername());
                                Toast.makeText(MainActivity.this, "二次验证登录成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(TAG, "二次验证请求异常: " + new Gson().toJson(verifyResp));
                                Toast.makeText(MainActivity.this, String.format(Locale.CHINA, "二次验证异常(%d:%s)",
                                        verifyResp.getRet(), verifyResp.getMsg()), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Resp<LoginVerifyResp>> call, Throwable t) {
                            // The base EntityCallback handling runs first. The toast is posted
                            // with runOnUiThread, while the toasts in onResponse are shown
                            // directly.
                            super.onFailure(call, t);
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show());
                        }
                    });
                } else {
                    Toast.makeText(MainActivity.this, "登录异常，" + result.name(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // demo test debug switch
        Button buttonEnv = findViewById(R.id.btn_config_switch);
        // Only debug builds get a click listener for the environment switch. Release builds just
        // show a fixed label.
        if (BuildConfig.DEBUG) {
            buttonEnv.setOnClickListener(this::switchDebugConfig);
            buttonEnv.setText(JhGlobalUtils.single().getDebugConfig().getTitle());
        } else {
            buttonEnv.setText(R.string.sy_demo_btn_release);
        }
        Button buttonPlatformEnv = findViewById(R.id.btn_config_platform_switch);
        // The platform debug config is read in every build type, but it is used only in the debug
        // branch.
        DebugConfig debugConfig = JhGlobalUtils.single().getPlatformDebugConfig();
        if (BuildConfig.DEBUG) {
            buttonPlatformEnv.setOnClickListener(this::switchPlatformDebugConfig);
            buttonPlatformEnv.setText(debugConfig.getTitle());
        } else {
            buttonPlatformEnv.setText(R.string.sy_demo_btn_release);
        }

        // Both logout and the host dialog are passed straight to the SDK without any local state.
        findViewById(R.id.btn_host_show).setOnClickListener(view -> UriTipDialog.show(this));
        findViewById(R.id.btn_logout).setOnClickListener(view -> {
            instance.logout(false);
        });
        findViewById(R.id.btn_login).setOnClickListener(view -> {
            // getSDKInfo is requested right after login starts and does not depend on
            // loginCallback. Its toast joins the boolean, the info's toString and the message with
            // no separators.
            instance.login(this, loginCallback);
            instance.getSDKInfo((resultBoolean,jhSdkInfo,msg)->{
                ToastUtils.showLong(resultBoolean+jhSdkInfo.toString()+msg);
            });
        });
        findViewById(R.id.btn_vip_check).setOnClickListener(view -> {
            instance.isVIP(isVIP -> Toast.makeText(MainActivity.this, String.format("当前账号 %s VIP", isVIP ? "是" : "不是"), Toast.LENGTH_SHORT).show());
        });
        findViewById(R.id.btn_vip).setOnClickListener(view -> instance.showVIPCustomerWindow(MainActivity.this));
        findViewById(R.id.btn_switch_account).setOnClickListener(view -> instance.switchingAccount(this));
        // A new PayParams is built on each click, so every payment gets a fresh millisecond order
        // id and re-reads the amount field.
        findViewById(R.id.btn_pay).setOnClickListener(view -> instance.onPay(MainActivity.this, makePayInfo(),
                (result, payMsg) -> {
                    Toast.makeText(MainActivity.this, "demo:" + payMsg, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, String.format("payResult: %s(%s)", result, payMsg));
                }));
        findViewById(R.id.btn_float_show).setOnClickListener(view -> {
            instance.onShowFloatWidget(this);
        });
        findViewById(R.id.btn_float_dismiss).setOnClickListener(view -> {
            instance.onCloseFloatWidget();
        });
        // reportAll checks the login state first. The single-event buttons below report without
        // that check.
        findViewById(R.id.btn_report).setOnClickListener(view -> {
            reportAll();
        });

        findViewById(R.id.btn_report_server_page).setOnClickListener(view -> {
            instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage());
        });
        findViewById(R.id.btn_report_create_role_page).setOnClickListener(view -> {
            instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage());
        });
        findViewById(R.id.btn_report_create_role).setOnClickListener(view -> {
            instance.reportedData(Report.CREATE_ROLE, makeRoleMessage());
        });
        // Besides reporting ENTER_GAME, this button also calls cancellationAccount, each time with
        // its own freshly built RoleMessage. A result code of 1 is logged as a successful
        // cancellation.
        findViewById(R.id.btn_report_enter_game).setOnClickListener(view -> {
            instance.reportedData(Report.ENTER_GAME, makeRoleMessage());
            instance.cancellationAccount(makeRoleMessage(),new CallbackListener<CodeMsg>() {
                @Override
                public void invoke(CodeMsg codeMsg) {
                    ToastUtils.showLong("注销账户回调"+codeMsg.getMsg());

                    if(codeMsg.getCode()==1){

                        Log.d(TAG,"注销账户成功");
                    }

                }
            });


        });
        findViewById(R.id.btn_report_upgrade_level).setOnClickListener(view -> {
            instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage());
        });
        // Starts a rewarded ad with the parameters from reqParams.
        findViewById(R.id.btn_stimulate_ad).setOnClickListener(view -> {
            instance.showStimulateAd(MainActivity.this, reqParams(), new OnInnerAdPlayFinishListener() {
                @Override
                public void reload(PreloadCallback preloadCallback) {
                    ToastUtils.showLong("preloadCallback reload:" + preloadCallback.isPreloadSuccess());
                    if (preloadCallback.isPreloadSuccess()) {
                        preloadCallback.show();
                    }
                }

                @Override
                public void playFinish() {
                    ToastUtils.showLong("showStimulateAd playFinish");
                }
            });
        });
    }

    /**
     * Both switch buttons share one dialog. They differ only in which DebugConfig is edited.
     */
    private void switchDebugConfig(View view) {
        switchSdkConfig(JhGlobalUtils.single().getDebugConfig());
    }

    private void switchPlatformDebugConfig(View view) {
        switchSdkConfig(JhGlobalUtils.single().getPlatformDebugConfig());
    }

    /**
     * The ad code id comes from manifest meta-data, with a placeholder default when the key is
     * absent. The role and server values are fixed test values.
     */
    private RequestParams reqParams() {
        RequestParams requestParams = new RequestParams();

        String adId = AppUtil.getMetaData(this, "TT_PANGOLIN_AD_CODE","YOUR_AD_CODE_ID");
        Log.d(TAG, "广告ID：" + adId);
        requestParams.setAdCodeId(adId);
        requestParams.setRoleId("1");
        requestParams.setRoleName("test Role");
        requestParams.setServerId("0");
        requestParams.setServerName("test server");

        return requestParams;
    }

    /**
     * Builds a fresh role snapshot on every call. The server creation time is set to the moment of
     * the call.
     */
    private RoleMessage makeRoleMessage() {
        RoleMessage roleMessage = new RoleMessage();
        roleMessage.setRoleId("1");
        roleMessage.setRoleName("Role Test");
        roleMessage.setServerId("0");
        roleMessage.setServerName("0");
        roleMessage.setLevel(10);
        roleMessage.setGuild("0");
        roleMessage.setMoney(BigDecimal.valueOf(0L));
        roleMessage.setBattlePower(0L);
        roleMessage.setTotalRecharge(BigDecimal.valueOf(0L));
        roleMessage.setVipLevel(1);
        roleMessage.setServerCreatedTime(new Date(System.currentTimeMillis()));
        roleMessage.setTurnLevel(0);

        // Despite the field id, the entered number replaces the VIP level, not the level, which
        // stays at 10. For example, "5" gives vipLevel 5. An empty field, "abc" or "99999999999"
        // (too large for an int) all leave the default of 1.
        TextInputLayout editText = findViewById(R.id.edit_level);
        Editable editable = editText.getEditText().getText();
        if (editable != null) {
            String content = editable.toString();
            if (!TextUtils.isEmpty(content)) {
                try {
                    roleMessage.setVipLevel(Integer.parseInt(content));
                } catch (NumberFormatException e) {
                    // not a number in range: the default stays, as for an empty field
                }
            }
        }
        return roleMessage;
    }

    /**
     * All five events are reported in the fixed page-to-upgrade order, and the same RoleMessage
     * instance is used for all of them.
     */
    private void reportAll() {
        if (!instance.isLogin()) {
            Toast.makeText(this, "还未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        RoleMessage roleMessage = makeRoleMessage();
        instance.reportedData(Report.SELECT_SERVER_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE, roleMessage);
        instance.reportedData(Report.ENTER_GAME, roleMessage);
        instance.reportedData(Report.UPGRADE_LEVEL, roleMessage);

    }

    /**
     * Builds a spinner over the config set and preselects the entry whose value matches the
     * current one. On confirm it stores the new value and exits the app.
     */
    private void switchSdkConfig(DebugConfig debugConfig) {
        List<DebugConfig.Config> configSet = debugConfig.getDebugConfigSet();
        ArrayAdapter<DebugConfig.Config> adapter = new ArrayAdapter<>(MainActivity.this,
                android.R.layout.simple_spinner_item, configSet.toArray(new DebugConfig.Config[0]));
        // If no entry matches the current value, the spinner starts at index 0. If the current
        // value equals the third item's value, select becomes 2 and the loop stops.
        int select = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            DebugConfig.Config config = adapter.getItem(i);
            if (debugConfig.getConfig().getConfig().equals(config.getConfig())) {
                select = i;
                break;
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = new Spinner(MainActivity.this);
        spinner.setAdapter(adapter);
        spinner.setSelection(select);
        new AlertDialog.Builder(MainActivity.this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (dialog, idx) -> {
                    DebugConfig.Config config = adapter.getItem(spinner.getSelectedItemPosition());
                    // Choosing the value that is already active only shows a toast. Nothing is
                    // stored and the app does not exit.
                    if (config.getConfig().equals(debugConfig.getConfig().getConfig())) {
                        Toast.makeText(MainActivity.this, "配置没有变化", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new value is stored before the exit is scheduled. The exit runs through
                    // a Handler created on this thread, one second later, after the toast has been
                    // queued.
                    debugConfig.setConfig(config.getConfig());
                    Toast.makeText(MainActivity.this,
                            String.format("修改配置为(%s)，并已清除浏览器缓存， 稍后会退出游戏", config),
                            Toast.LENGTH_SHORT).show();

                    // 退出应用
                    new Handler().postDelayed(() -> AppUtil.exitApp(MainActivity.this), 1000);
                })
                .setNeutralButton("取消", (dialog, idx) -> {

                })
                .create().show();

    }

    /**
     * The order id is the current time in milliseconds as a string. The notify URL is the global
     * host plus "/pay/demoNotify", and the rate is fixed at 100.
     */
    private PayParams makePayInfo() {
        PayParams payParams = new PayParams();
        payParams.setOrderId(String.valueOf(System.currentTimeMillis()));
        payParams.setRoleId("role_id_test");
        payParams.setRoleName("role_id_test");
        payParams.setServerId("1");
        payParams.setProductId("123fsdq");
        payParams.setProductName("6000元宝");

        payParams.setNotifyUrl(JhGlobalUtils.single().getHost().getHost() + "/pay/demoNotify");
        payParams.setRate(100);
        payParams.setPayInfo("春节优惠包");

        payParams.setAmount(1L);

        // The amount defaults to 1 and is replaced by the field's value when it parses as a long.
        // For example, "600" gives 600. Empty or non-numeric text keeps 1.
        TextInputLayout editText = findViewById(R.id.edit_money);
        Editable editable = editText.getEditText().getText();
        if (editable != null) {
            String content = editable.toString();
            if (!TextUtils.isEmpty(content)) {
                try {
                    payParams.setAmount(Long.parseLong(content));
                } catch (NumberFormatException e) {
                    // not a number in range: the default stays, as for an empty field
                }
            }
        }

        return payParams;
    }

    /**
     * The Retrofit interface for the second verification: a form-encoded POST whose four fields
     * are the signed inputs without the secret.
     */
    public interface SecondApi {

        @FormUrlEncoded
        @POST("/oauth/token")
        Call<Resp<LoginVerifyResp>> loginNotify(@Field("authorize_code") String authCode,
                                                @Field("j_game_id") String gameId,
                                                @Field("time") String time,
                                                @Field("sign") String sign);
    }

    public static class LoginVerifyResp {

        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String username;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * This and the overrides below run the superclass handling first, then pass the same
     * arguments, with the activity, on to the controller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);
    }
}
