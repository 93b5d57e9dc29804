/*
 * Full-screen photo viewer paging through image URLs or local paths, one PhotoFragment each. start
 * packs the list, start index and an edit flag into the intent; onCreate reads them and builds the
 * pager, indicator and, in edit mode, a visible select toggle. Per-page deletion marks live in the
 * static deleteFlags array and are broadcast as a list of positions when the activity is
 * destroyed.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welvitec.ttslenterprise.R;

import java.util.ArrayList;

public class ViewPagerActivity extends FragmentActivity {
  private int startPosition = 0;
  private ViewPager viewPager;
  TextView indicator;
  ImageView selectImage;
  private ArrayList picUrls;
  private Activity activity;
  /**
   * Index of the shown page, updated by PagePositionListener and read by SelectClickListener to
   * pick the fragment and flag slot.
   */
  int currentPosition;
  ArrayList fragments = new ArrayList();

  /**
   * Static so listeners can write it; one slot per page, 0 keep and 1 delete, recreated each time
   * pictures load.
   */
  public static int[] deleteFlags;

  public static void start(Activity activity, int startPosition, ArrayList picUrls, boolean isModify) {
    Intent intent = new Intent(activity, ViewPagerActivity.class);
    intent.putExtra("picUrls", picUrls);
    intent.putExtra("position", startPosition);
    intent.putExtra("isModify", isModify);
    activity.startActivity(intent);
    // Called right after startActivity so the open animation applies to this transition.
    activity.overridePendingTransition(R.anim.anim_for_open_big_pic, R.anim.empty_anim);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.viewpager);
    activity = this;
    viewPager = this.findViewById(R.id.vp_content);
    indicator = findViewById(R.id.tv_indicator);
    selectImage = findViewById(R.id.img_select);
    startPosition = getIntent().getIntExtra("position", 0);
    if (getIntent().getBooleanExtra("isModify", false)) {
      selectImage.setVisibility(View.VISIBLE);
    } else {
      selectImage.setVisibility(View.GONE);
    }
    loadPictures();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
  }

  /**
   * loadPictures:(添加图片到视图).
   *
   */
  public void loadPictures() {
    picUrls = getIntent().getStringArrayListExtra("picUrls");

    // With a null or empty list nothing is wired and the static deleteFlags keeps any earlier
    // value.
    if (picUrls != null && picUrls.size() != 0) {
      for (int i = 0; i < picUrls.size(); i++) {
        PhotoFragment fragment = new PhotoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("picUrl", (String) picUrls.get(i));
        fragment.setArguments(bundle);

        fragments.add(fragment);
      }
      deleteFlags = new int[fragments.size()];

      // Written directly for the start page; startPosition 0 with 3 pictures shows "1/3".
      indicator.setText(startPosition + 1 + "/" + fragments.size());
      viewPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), fragments));
      viewPager.setOnPageChangeListener(new PagePositionListener(this));
      selectImage.setOnClickListener(new SelectClickListener(this));
      viewPager.setCurrentItem(startPosition);
    }
  }

  @Override
  protected void onDestroy() {
    // Collects every index flagged 1; flags {0,1,1} give [1,2], sent under "data" in a
    // "delete_pic" broadcast even when that list is empty.
    if (deleteFlags != null && deleteFlags.length > 0) {
      ArrayList deletePositions = new ArrayList();
      for (int i = 0; i < deleteFlags.length; i++) {
        if (deleteFlags[i] == 1) {
          deletePositions.add(i);
        }
      }
      sendBroadcast(new Intent("delete_pic").putExtra("data", deletePositions));
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    //页面统计
    MobclickAgent.onPageEnd("ViewPagerActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //页面统计
    MobclickAgent.onPageStart("ViewPagerActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Finishes with the close animation, then still passes the key on to default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      activity.finish();
      activity.overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
    }
    return super.onKeyDown(keyCode, event);
  }
}
