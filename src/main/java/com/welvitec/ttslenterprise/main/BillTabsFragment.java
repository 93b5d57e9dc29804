/*
 * Hosts three order-list tabs and swaps their child fragments inside one container. onClick resets
 * every tab's look, hides every existing child, then highlights the tapped tab and adds or shows
 * its fragment, all in one transaction. Children are found by tag first, so a recreated view
 * reuses fragments the manager restored.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.requestbill.RequestBillFragment;

// 我的 运单
public class BillTabsFragment extends Fragment implements OnClickListener {
	private View rootView;
	
	Activity activity;
	private TextView titleView;
	private TextView backView;
	private LinearLayout orderLayout; //已下单 标签
	private LinearLayout notFinishLayout;//未完成  标签
	private LinearLayout finishLayout;//已完成  标签
	private TextView orderTextView; //已下单 标签
	private TextView notFinishTextView;//未完成  标签
	private TextView finishTextView;//已完成  标签
	
	
	private RequestBillFragment orderFragment;//已下单 
	
	private BillListFragment notFinishFragment;//未完成 
	private MyBillFragment finishFragment;//已完成 
	private FragmentManager fragmentManager;
	
	private int type = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_mybillall, container, false);
		// The fragment must be created with arguments, because getArguments() returns null
		// otherwise and this line throws.
		type = getArguments().getInt("type", 0);
		
		initViews();
		
		return rootView;
	}

	private void initViews() {
		// All three tags are looked up in this manager, so no other fragment it holds may use
		// "order", "notfinish" or "finish".
		fragmentManager = getFragmentManager();
		// 重建时取回系统已恢复的子Fragment, 不再叠加一份
		orderFragment = (RequestBillFragment) fragmentManager.findFragmentByTag("order");
		notFinishFragment = (BillListFragment) fragmentManager.findFragmentByTag("notfinish");
		finishFragment = (MyBillFragment) fragmentManager.findFragmentByTag("finish");

		orderLayout = rootView.findViewById(R.id.ll_order);
		notFinishLayout = rootView.findViewById(R.id.ll_notfinish);
		finishLayout = rootView.findViewById(R.id.ll_finish);
		titleView = rootView.findViewById(R.id.tv_title);
		backView=rootView.findViewById(R.id.tv_back);
		orderTextView = rootView.findViewById(R.id.tv_order);
		notFinishTextView = rootView.findViewById(R.id.tv_notfinish);
		finishTextView = rootView.findViewById(R.id.tv_finish);
		
		orderLayout.setOnClickListener(this);
		notFinishLayout.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
		backView.setOnClickListener(new BillBackClickListener(this));
		
		// 默认 已下单标签
		orderLayout.performClick();
		titleView.setText("我的运单");
	}
	
	
	@Override
	public void onClick(View v) {
		
		// Clearing every tab first means only the tapped tab ends up highlighted, and at most one
		// child is visible.
		resetTabs();
		FragmentTransaction tx = fragmentManager.beginTransaction();
		hideFragments(tx);
		
		switch (v.getId()) {
		case R.id.ll_order: //已下单
			orderLayout.setBackgroundResource(R.color.light_blue);
			orderTextView.setTextColor(getResources().getColor(R.color.white));
			
			// The child is created on first selection and reused after that, so it keeps its state
			// between tab switches.
			if(orderFragment == null){
				orderFragment = new RequestBillFragment();
				tx.add(R.id.frame_content2, orderFragment, "order");
			}else{
				tx.show(orderFragment);
			}
			
			break;
			
		case R.id.ll_notfinish://未完成
			notFinishLayout.setBackgroundResource(R.color.light_blue);
			notFinishTextView.setTextColor(getResources().getColor(R.color.white));
			
			if(notFinishFragment == null){
				notFinishFragment = new BillListFragment();
				tx.add(R.id.frame_content2, notFinishFragment, "notfinish");
			}else{
				tx.show(notFinishFragment);
			}
			break;
			
		case R.id.ll_finish://已完成
			finishLayout.setBackgroundResource(R.color.light_blue);
			finishTextView.setTextColor(getResources().getColor(R.color.white));
			
			if(finishFragment == null){
				finishFragment = new MyBillFragment();
				tx.add(R.id.frame_content2, finishFragment, "finish");
			}else{
				tx.show(finishFragment);
			}
			
			break;

		default:
			break;
		}
		
		// commit schedules the change instead of applying it at once. It throws
		// IllegalStateException if called after the state has been saved.
		tx.commit();
		
	}
	
	private void resetTabs(){
		orderLayout.setBackgroundResource(R.color.white);
		orderTextView.setTextColor(getResources().getColor(R.color.light_black_two));
		
		notFinishLayout.setBackgroundResource(R.color.white);
		notFinishTextView.setTextColor(getResources().getColor(R.color.light_black_two));
		
		finishLayout.setBackgroundResource(R.color.white);
		finishTextView.setTextColor(getResources().getColor(R.color.light_black_two));
		
	}
	
	/**
	 * A child is hidden only if it exists; tabs never opened have no fragment yet.
	 */
	private void hideFragments(FragmentTransaction tx){
		if(orderFragment != null){
			tx.hide(orderFragment);
		}
		if(notFinishFragment != null){
			tx.hide(notFinishFragment);
		}
		if(finishFragment != null){
			tx.hide(finishFragment);
		}
	}
}
