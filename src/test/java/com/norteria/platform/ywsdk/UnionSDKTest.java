package com.norteria.platform.ywsdk;

import static com.brivovex.sdk.union.YwTestSupport.call;
import static com.norteria.platform.ywsdk.YwSdkSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.sdk.union.YwTestSupport.Capture;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.webview.JavaInterface;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.YwServer;

@RunWith(RobolectricTestRunner.class)
public class UnionSDKTest {
    private Activity game;

    @Before
    public void setUp() {
        game = initGame();
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void initKeepsTheActivityAndTheServersDialogPage() {
        assertSame(game, sdk().getInitContext());
        String dialog = game.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("antiindulgence_dialog", "");
        assertTrue(dialog.endsWith("yw/h5sdk/antiIndulgence"));
    }

    @Test
    public void switchingAccountStartsThenLogsInAnotherAccount() throws Exception {
        login(game);
        Capture start = new Capture();
        Capture switched = new Capture();
        int[] told = {0};
        sdk().setLogoutCallback(() -> told[0]++);
        sdk().setStartSwitchingAccountCallback(start);
        sdk().setSwitchingAccountCallBack(switched);
        sdk().switchingAccount(game);
        assertEquals(0, start.code);
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals("the switch's logout does not tell the game", 0, told[0]);
        assertEquals(COMMON_URL.URL_LOGIN, pageUrl());
        JSONObject other = pageLogin("u" + RANDOM.nextInt(10000000), "secret2");
        bridge().loginSuccessMessage(other.toString());
        assertEquals(0, switched.await().code);
        assertEquals(other.getString("user_id"), switched.data.getString("user_id"));
    }

    private HashMap<String, Object> order(String fee) {
        HashMap<String, Object> pay = new HashMap<>();
        pay.put("cp_trade_no", "cp" + RANDOM.nextInt(100000));
        pay.put("product", "60 gems");
        pay.put("total_fee", fee);
        pay.put("app_role_id", "r1");
        return pay;
    }

    /** Pays through the pay page, the test paying the order at the server. */
    private void pay(String fee) throws Exception {
        Capture result = new Capture();
        sdk().onPay(game, order(fee), result);
        assertEquals(COMMON_URL.URL_PAY, pageUrl());
        JavaInterface bridge = bridge();
        assertEquals(fee, new JSONObject(bridge.getPayParams()).getString("total_fee"));
        bridge.requestPayOrder(1, "{}", "alipay");
        start.Starter.await(() -> JavaInterface.getTransactionId() != null);
        assertTrue(lastJs().startsWith("payOrder('{"));
        assertEquals("alipay", JavaInterface.getPayType());
        assertEquals(JavaInterface.getTransactionId(), new JSONObject(bridge.getPayInfo()).getString("order_number"));
        YwServer.markPaid(JavaInterface.getTransactionId());
        bridge.onPayResult(1);
        assertEquals(32, result.await().code);
    }

    @Test
    public void isVipAfterPaidOrdersReachTheVipFee() throws Exception {
        login(game);
        String token = UserManager.getInstance().getUserInfo().getAccessToken();
        Boolean[] vip = {null};
        sdk().isVIP(token, data -> vip[0] = data);
        start.Starter.await(() -> vip[0] != null);
        assertFalse(vip[0]);
        pay("648");
        vip[0] = null;
        sdk().isVIP(token, data -> vip[0] = data);
        start.Starter.await(() -> vip[0] != null);
        assertTrue(vip[0]);
        vip[0] = null;
        sdk().isVIP("wrong" + token, data -> vip[0] = data);
        start.Starter.await(() -> vip[0] != null);
        assertFalse("a wrong token is refused", vip[0]);

        sdk().showVIPWindows(game);
        assertEquals(COMMON_URL.CUSTOMER_SERVICE, pageUrl());
    }

    @Test
    public void realNameAndAntiIndulgenceFollowTheServersRealNameState() throws Exception {
        assertEquals(-1, call(sdk()::setRealNameCallback).code);
        login(game);
        assertEquals(0, call(sdk()::setRealNameCallback).code);
        assertEquals(2, call(cb -> sdk().showTrigAntiIndulgence(game, 2, cb)).code);
        assertTrue(pageUrl().endsWith("yw/h5sdk/antiIndulgence"));
        assertEquals(-1, call(cb -> sdk().showTrigAntiIndulgence(game, 9, cb)).code);

        // the real-name page's submit
        UserInfo user = UserManager.getInstance().getUserInfo();
        String answer = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("sdk.host") + "yw/user/realName")
                .post(new FormBody.Builder().add("user_id", user.getUid()).add("access_token", user.getAccessToken())
                        .add("name", "张三").add("id_card", "11010519491231002X").build()).build()).execute().body().string();
        assertEquals(1, new JSONObject(answer).getInt("ret"));

        Capture status = call(sdk()::setRealNameCallback);
        assertEquals(1, status.code);
        assertEquals("born 1949: an adult", 1, status.data.getInt("is_adult"));
        assertEquals(0, call(cb -> sdk().showTrigAntiIndulgence(game, 4, cb)).code);
    }

    @Test
    public void floatWidgetOpensTheUserCenterAndFollowsTheLifecycle() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        sdk().onShowFloatWidget(game);
        sdk().onShowFloatWidget(game);
        assertEquals(before + 1, content.getChildCount());
        TextView widget = (TextView) content.getChildAt(before);
        sdk().onPause(game);
        assertEquals(View.GONE, widget.getVisibility());
        sdk().onResume(game);
        assertEquals(View.VISIBLE, widget.getVisibility());
        widget.performClick();
        assertEquals(COMMON_URL.getUserCenter(), pageUrl());
        sdk().onCloseFloatWidget();
        assertNull(widget.getParent());
        sdk().onShowFloatWidget(game);
        View again = content.getChildAt(content.getChildCount() - 1);
        sdk().onDestroy(game);
        assertNull(again.getParent());
    }

    @Test
    public void backKeyShowsTheExitPageThenGoesBackToTheGame() {
        sdk().onBackGameEntranceBefore();
        assertEquals(COMMON_URL.EXIT_NOTICE, pageUrl());
        bridge().back2Game();
        assertNull(page());
        sdk().onBackGameEntranceBefore();
        sdk().onBackGameEntranceBefore();
        assertNull(page());
    }
}
