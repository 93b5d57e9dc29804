/*
 * Standalone screen that holds one BillTabsFragment, built the same way as NewCarGoodsActivity and
 * using the same activity_newcargoods layout. The intent's "type" extra, 0 by default, becomes the
 * fragment's "type" argument.
 */
package com.welvitec.ttslenterprise.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvitec.ttslenterprise.R;

/**
 * 新运单单独Activity
 */
public class NewMybillActivity extends FragmentActivity {

    private  BillTabsFragment billFragment;
    private FragmentManager fragmentManager;
    private int pageType = 0;

    /**
     * Adds no extras, so starting it this way always gives the fragment type 0; other types need a
     * caller-built intent with a "type" extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewMybillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcargoods);
        pageType = getIntent().getIntExtra("type", 0);
        // 初始化
        fragmentManager = getSupportFragmentManager();
        // 使用支持库提供的Fragment管理器
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 重建时取回系统已恢复的Fragment, 不再叠加一份
        billFragment = (BillTabsFragment) fragmentManager.findFragmentById(R.id.frame_content);
        // A fragment restored after recreation is reused and shown; a new one with fresh arguments
        // is added only when none is found, which keeps a single copy.
        if (billFragment == null) {
            billFragment = new BillTabsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", pageType);
            billFragment.setArguments(bundle);
            transaction.add(R.id.frame_content, billFragment);
        } else {
            transaction.show(billFragment);
        }
        transaction.commit();
    }
}
