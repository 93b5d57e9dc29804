/*
 * Standalone screen that holds one CargoSearchFragment in frame_content and passes the launching
 * intent's "type" extra on as that fragment's "type" argument.
 */
package com.welvitec.ttslenterprise.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvitec.ttslenterprise.R;

/**
 *  新找货单独Activity
 */
public class NewCarGoodsActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    private CargoSearchFragment findFragment;
    private int pageType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcargoods);
        // This is read before the fragment is built because it goes into the arguments; a missing
        // extra gives 0, the same type MainActivity uses for its find tab.
        pageType = getIntent().getIntExtra("type", 0);
        // 初始化
        fragmentManager = getSupportFragmentManager();
        // 使用支持库提供的Fragment管理器
        FragmentTransaction  transaction = fragmentManager.beginTransaction();

        // 重建时取回系统已恢复的Fragment, 不再叠加一份
        findFragment = (CargoSearchFragment) fragmentManager.findFragmentById(R.id.frame_content);
        // Only first creation adds a new fragment; on recreation the manager already holds the
        // restored one, which is only shown, so the container never holds two copies.
        if (findFragment == null) {
            findFragment = new CargoSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", pageType);
            findFragment.setArguments(bundle);
            transaction.add(R.id.frame_content, findFragment);
        } else {
            transaction.show(findFragment);
        }
        transaction.commit();
    }
}
