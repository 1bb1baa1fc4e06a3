package com.torritor.jh.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import start.Starter;

/**
 * The program's start: the launcher activity (MainActivity) under Robolectric, the host, with the
 * stand-in servers up. Steps come from -Dsteps, separated by ";": "click ID", "type ID TEXT",
 * "wait MILLIS", "back", and "answer [NAME]", which answers the Huawei page the SDK opened (sign-in
 * as the player NAME, or the checkout, which the billing stand-in leaves unpaid). Without -Dsteps it
 * walks through every button. After each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {
    private static final String WALK = "click btn_host_show; click btn_report; click btn_pay; click btn_login;"
            + " answer player1; click btn_vip_check; click btn_vip; click btn_float_show; click btn_float_dismiss;"
            + " type edit_level 3; click btn_report; click btn_report_server_page; click btn_report_create_role_page;"
            + " click btn_report_create_role; click btn_report_upgrade_level; type edit_money 6; click btn_pay; answer;"
            + " click btn_stimulate_ad; click btn_report_enter_game; click btn_switch_account; answer player2;"
            + " click btn_logout; back";

    @Test
    public void start() throws Exception {
        Starter.servers();
        // The product that the demo's pay asks for, as Huawei's product catalogue holds it.
        Iap.addProduct("123fsdq", "6000元宝", 6_000_000L);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + launcher.getName());
        ShadowActivity screen = shadowOf(activity);
        Starter starter = new Starter(activity) {
            @Override
            protected boolean custom(String[] words) {
                if (!"answer".equals(words[0])) return false;
                ShadowActivity.IntentForResult page = screen.getNextStartedActivityForResult();
                if (page == null) {
                    System.out.println("  no page to answer");
                    return true;
                }
                try {
                    Intent answer = AccountAuthManager.ACTION_SIGN_IN.equals(page.intent.getAction())
                            ? AccountAuthManager.signInResult(words.length > 1 ? words[1] : "player")
                            : Iap.pageResult(page.intent);
                    System.out.println("  answered " + page.intent.getAction());
                    screen.receiveResult(page.intent, Activity.RESULT_OK, answer);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        };
        Starter.idle(1500);
        System.out.println("screen: " + String.join(" | ", Starter.texts(activity.getWindow().getDecorView())));
        starter.screenshot("demo-start");
        starter.run(System.getProperty("steps", WALK));
    }
}
