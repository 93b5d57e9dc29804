/*
 * Result handler for setting the push alias on MainActivity. Each nonzero result code schedules
 * TagAliasRetryTask to run one second later, and that task calls setPushAlias again with the
 * stored alias.
 */
package com.welvitec.ttslenterprise.main;

import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 推送别名设置结果回调函数
 */
class TagAliasResultCallback implements TagAliasCallback {
    final MainActivity activity;
    final String alias;

    TagAliasResultCallback(MainActivity mainActivity, String alias) {
        activity = mainActivity;
        this.alias = alias;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        if (code != 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new TagAliasRetryTask(this), 1000);
        }
    }
}
