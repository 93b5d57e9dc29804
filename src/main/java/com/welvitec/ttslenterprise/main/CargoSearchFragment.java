/*
 * Two-tab screen that switches between a car list and a goods list held in one frame. A click on
 * either tab resets both tab styles and hides whichever child fragments exist. It then highlights
 * the chosen tab and shows its fragment, creating and tagging it the first time. initViews clicks
 * the car tab itself, so the car list is shown when the view is first built. The tags "cars" and
 * "goods" tie the fields to fragments the fragment manager restores, so a recreated screen reuses
 * them.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

public class CargoSearchFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    private LinearLayout carsLayout, goodsLayout;
    private TextView carTextView, goodsTextView;
    private CarListFragment carFragment;
    private GoodsListFragment goodsFragment;
    private FragmentManager fragmentManager;
    private View rootView;
    /**
     * Read from the arguments in onCreateView with 0 as default; the fragment needs arguments set,
     * or that read throws on null.
     */
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_cargoods_list, container, false);
        type = getArguments().getInt("type", 0);
        initViews();
        return rootView;
    }


    private void initViews() {
        fragmentManager = getFragmentManager();
        // 重建时取回系统已恢复的子Fragment, 不再叠加一份
        carFragment = (CarListFragment) fragmentManager.findFragmentByTag("cars");
        goodsFragment = (GoodsListFragment) fragmentManager.findFragmentByTag("goods");
        carsLayout = rootView.findViewById(R.id.ll_tocars);
        goodsLayout = rootView.findViewById(R.id.ll_toGoods);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        TextView backView = rootView.findViewById(R.id.tv_back);
        backView.setVisibility(View.INVISIBLE);// 后退键不可见
        carTextView = rootView.findViewById(R.id.tv_car);
        goodsTextView = rootView.findViewById(R.id.tv_goods);
        carsLayout.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        backView.setOnClickListener(new BackClickListener(this));
        // performClick runs onClick at once for the car tab, so the first tab styling and the
        // first transaction happen during onCreateView.
        carsLayout.performClick();
        titleView.setText("找货找车");

    }

    @Override
    public void onClick(View v) {
        // Both tabs go back to the white, unselected look first, so only the chosen tab ends up
        // highlighted.
        resetTabs();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Every child that exists is hidden before the chosen one is added or shown, so at most
        // one list is visible in frame_content1.
        hideFragments(ft);
        switch (v.getId()) {
            case R.id.ll_tocars:
                carsLayout.setBackgroundResource(R.color.light_blue);
                carTextView.setTextColor(getResources().getColor(
                        R.color.white));
                // carFragment stays null until the first car tab click, unless a recreated screen
                // restored it. After that the same instance is reused, so its list state survives
                // tab switches.
                if (carFragment == null) {
                    carFragment = new CarListFragment();
                    ft.add(R.id.frame_content1, carFragment, "cars");
                } else {
                    ft.show(carFragment);
                }
                break;
            case R.id.ll_toGoods:
                goodsLayout.setBackgroundResource(R.color.light_blue);
                goodsTextView.setTextColor(getResources().getColor(
                        R.color.white));
                if (goodsFragment == null) {
                    goodsFragment = new GoodsListFragment();
                    ft.add(R.id.frame_content1, goodsFragment, "goods");
                } else {
                    ft.show(goodsFragment);
                }
                break;
            default:
                break;
        }
        // The hides and the add or show are committed as one transaction, so they take effect
        // together.
        ft.commit();
    }

    private void resetTabs() {
        carsLayout.setBackgroundResource(R.color.white);
        carTextView.setTextColor(getResources().getColor(
                R.color.light_black_two));
        goodsLayout.setBackgroundResource(R.color.white);
        goodsTextView.setTextColor(getResources().getColor(
                R.color.light_black_two));
    }

    /**
     * The null checks cover a child that has not been created yet.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (carFragment != null) {
            ft.hide(carFragment);
        }
        if (goodsFragment != null) {
            ft.hide(goodsFragment);
        }
    }
}
