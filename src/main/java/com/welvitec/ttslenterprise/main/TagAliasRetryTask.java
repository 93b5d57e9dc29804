/*
 * Delayed retry that calls MainActivity.setPushAlias again with the alias kept by its parent
 * callback.
 */
package com.welvitec.ttslenterprise.main;

/**
 * 推送别名设置失败重试
 */
class TagAliasRetryTask implements Runnable {
    final TagAliasResultCallback parent;

    TagAliasRetryTask(TagAliasResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.setPushAlias(parent.alias);
    }
}
