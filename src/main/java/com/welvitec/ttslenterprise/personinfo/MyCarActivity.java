/*
 * Hosts the vehicle list screen. onCreate registers the activity with ActivityTracker, injects the
 * back and search views, and adds a MyWaiXieCarFragment into frame_content. Back finishes the
 * activity and the search view opens ExactSearchCarActivity. onDestroy removes the activity from
 * the tracker, and onResume and onPause report the page to Umeng analytics.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的车辆根
 *
 */
public class MyCarActivity extends FragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.img_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_find)
	private TextView findButton;
	private Fragment fragment;
	private FragmentManager fragmentManager;
	private Activity activity;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, MyCarActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car);
		// Paired with removeActivity in onDestroy, so the tracker holds this activity from
		// creation until destruction.
		ActivityTracker.addActivity(this);
		ViewUtils.inject(this);
		initViews();
		showCarFragment();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
        // MobclickAgent.onResume here and onPause below bracket the period the page is visible.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
	
	@Override
    protected void onPause() {
		super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {}
	
	private void initViews() {
		activity = this;
		backButton.setOnClickListener(this);
		findButton.setOnClickListener(this);
	}
	
	/**
     * 填充框架
     */
    private void showCarFragment() {
    	fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The only caller is onCreate, where fragment is still null, so the add branch runs. The
        // show branch applies only to a fragment that was already added.
        if(null == fragment) {
        	fragment = new MyWaiXieCarFragment();
            transaction.add(R.id.frame_content, fragment);
        }else {
        	transaction.show(fragment);
        }
        transaction.commit();
    }
    
    @Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_find:
			startActivity(new Intent(activity, ExactSearchCarActivity.class));
			break;
		}
	}
}
