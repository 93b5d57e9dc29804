/*
 * Landing screen for users who are not logged in, with a rotating banner and buttons that open
 * LoginActivity or RegisterActivity. The banner's pictures come from a JSON array stored in the
 * login_pics file, where each entry gives url, hoplink and hoptitle. If that content can't be
 * parsed or yields no entries, a single default image is shown instead. Auto-play runs only while
 * the activity is in the foreground.
 */
package com.welvitec.ttslenterprise.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.login.LoginActivity;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.view.CycleViewPager;
import com.welvitec.ttslenterprise.view.PageInfo;

import java.util.ArrayList;

public class OfflineActivity extends BaseActivity implements View.OnClickListener{

    int[] bannerImages = new int[] { R.mipmap.index1,R.mipmap.index2,R.mipmap.index3};
    private CycleViewPager bannerPager;

    private TextView registerView;
    private TextView loginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
        initView();

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onPause, so the pager only cycles while the screen is
        // visible.
        bannerPager.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerPager.stopAutoPlay();
    }

    private void initView() {
        findViews();
        setupBanner();
    }

    private void findViews() {
        bannerPager = findViewById(R.id.vp_info);
        loginView = findViewById(R.id.tv_login);
        registerView = findViewById(R.id.tv_register);
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    /**
     * 设置图片轮播
     */
    private void setupBanner() {
        bannerPager.setIndicatorIcons(R.mipmap.dot_now, R.mipmap.dot);
        loadBannerList();
        // The indicator row is looked up inside the pager by id and raised 69 dp from the bottom,
        // converted to pixels for the screen's density.
        LinearLayout indicatorLayout = bannerPager.findViewById(R.id.inner_linear_indicator);
        indicatorLayout.setPadding(0,0,0,AppUtils.dpToPx(69));
    }

    private void loadBannerList(){

        String picUrls = FileUtils.readFile(this, "login_pics");
        ArrayList<Object> pics = new ArrayList<Object>();
        try {
            // A null string makes parseArray return null and size() throw, and a malformed string
            // makes parseArray throw. Either way the catch below empties pics.
            JSONArray jsonArray = JSONArray.parseArray(picUrls);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PageInfo pageInfo = new PageInfo(jsonObject.getString("url"), jsonObject.getString("hoplink"));
                pageInfo.description = jsonObject.getString("hoptitle");
                pics.add(pageInfo);
            }
        } catch (Exception ex) {
            // Clearing discards any entries parsed before the failure, so a half-read array never
            // produces a partial banner.
            pics.clear();
        }
        if (pics.size() > 0) {
            bannerPager.setImageInfos(pics);
        } else {
            // Used whenever nothing usable was parsed, which includes an empty array.
            bannerPager.setImageResources(new int[]{R.mipmap.home_img_default});
        }
    }
    @Override
    public String getPageName() {
        return "OfflineActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                startActivity(new Intent(OfflineActivity.this,LoginActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(OfflineActivity.this,RegisterActivity.class));
                break;
        }
    }
}
