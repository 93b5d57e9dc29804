/*
 * Handles a lost login: redirectToLogin clears the saved token and user id, stops push delivery
 * and shows a confirm dialog leading to password reset or to login. The static redirecting flag
 * blocks further dialogs until one of the two button listeners clears it, and confirmDialog is
 * static so those listeners can dismiss it.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.welvitec.ttslenterprise.application.AppPreferences;

public class LoginRedirector {

    static ConfirmDialog confirmDialog = null;
    static boolean redirecting = false;

    public static void redirect(Activity activity) {
        redirectToLogin(activity);
    }

    public static void redirectToLogin(final Activity activity) {
        // A null or finishing activity returns before the flag is set, so a later call can still
        // redirect.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if(!redirecting){
            redirecting = true;
            // 清除本地的已登录的状态
            AppPreferences.getInstance().setToken("");
            AppPreferences.getInstance().setUserId("");
            JPushInterface.stopPush(activity);

            confirmDialog = new ConfirmDialog(activity, "登录失效", "您的账号在另一个手机上登录，如非本人操作，则登录密码可能已经泄漏，建议您修改密码", "修改密码", "重新登录");
            confirmDialog.show();
            confirmDialog.setOnConfirmListener(new ReLoginConfirmListener(activity));
            confirmDialog.setOnCancelListener(new ResetPasswordCancelListener(activity));
        }
    }
}
