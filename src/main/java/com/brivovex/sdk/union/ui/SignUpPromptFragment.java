package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * After a sign-up on the login page, prompts the new account and password so the player can keep
 * them. signUpInfo holds them until the page's login of that account arrives.
 */
public class SignUpPromptFragment extends DialogFragment {
    public static final String TAG = "SignUpPromptFragment";
    private static String pendingUserName;
    private static String pendingPassword;

    private String userName;
    private String password;

    public static void signUpInfo(String userName, String password) {
        pendingUserName = userName;
        pendingPassword = password;
    }

    /** The password signed up for userName, once; null when userName was not just signed up. */
    static String takePassword(String userName) {
        if (pendingUserName == null || !pendingUserName.equals(userName)) {
            return null;
        }
        String password = pendingPassword;
        pendingUserName = null;
        pendingPassword = null;
        return password;
    }

    static void show(Activity activity, String userName, String password) {
        SignUpPromptFragment fragment = new SignUpPromptFragment();
        fragment.userName = userName;
        fragment.password = password;
        fragment.show(activity.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("注册成功")
                .setMessage("账号：" + userName + "\n密码：" + password + "\n请牢记您的账号和密码")
                .setPositiveButton("确定", null)
                .create();
    }
}
