/*
 * Single-photo picker screen built like the multi-select one but with no confirm button. It loads
 * the gallery albums and shows the first in a grid with its own adapter, scroll listener,
 * album-change receiver and dismiss listener, and tapping the title opens the album popup. The
 * static start() launches it with the caller's "flag" extra, which loadAlbum stores in a
 * package-visible field.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库单选
 */
public class PhotoSingleSelectActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    PhotoAlbum currentAlbum;
    List photoList;
    List selectedPhotos;
    PhotoSingleAdapter gridAdapter;
    boolean scrolling;
    TextView titleText;
    View backgroundView;
    private GridView photoGrid;
    private ImageView backButton;
    private BroadcastReceiver albumReceiver;
    String flag;

    /**
     * The flag string is the only input. loadAlbum reads it back from the intent.
     */
    public static void start(Context context, String flag) {
        Intent intent=new Intent(context,PhotoSingleSelectActivity.class);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_single_select);
        activity = this;
        photoGrid = findViewById(R.id.gv_photo);
        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tv_title);
        backgroundView = findViewById(R.id.view_bg);
        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Attached before loadAlbum, so the grid has the listener even when loadAlbum returns
        // early on an empty gallery.
        photoGrid.setOnScrollListener(new SingleScrollListener(this));
        loadAlbum();
        // Reacts to the "change_album" broadcast the album popup sends when a row is tapped.
        albumReceiver = new SingleAlbumChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_album");
        registerReceiver(albumReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (albumReceiver != null) {
            // The receiver registered in onCreate is unregistered here so it does not outlive the
            // activity.
            unregisterReceiver(albumReceiver);
        }
        // Selection flags live on PhotoItem objects that the shared selection list still holds, so
        // they are cleared here.
        if (selectedPhotos != null) {
            for (PhotoItem item : (List<PhotoItem>) selectedPhotos) {
                item.setSelected(false);
            }
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PhotoSingleSelectActivity";
    }

    private void loadAlbum() {
        flag = getIntent().getStringExtra("flag");
        // The gallery is read afresh; its first entry is the all-photos album when any photo
        // exists.
        List list = PhotoAlbumHelper.loadAlbums(activity);
        // An exception inside loadAlbums also ends up here, because it then returns an empty list.
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("您的相册是空的，去拍照上传吧~");
            return;
        }
        currentAlbum = (PhotoAlbum) list.get(0);
        if (currentAlbum == null || Integer.parseInt(currentAlbum.getCount()) <= 0) {
            ToastUtils.showLong("您的相册是空的，去拍照上传吧~");
            return;
        }
        titleText.setText(currentAlbum.getName());
        photoList = new ArrayList();
        photoList.addAll(currentAlbum.getPhotos());
        selectedPhotos = PhotoAlbumHelper.getSelectedPhotos();
        // Emptied so selections left by an earlier picker do not carry over into this one.
        selectedPhotos.clear();
        gridAdapter = new PhotoSingleAdapter(this);
        photoGrid.setAdapter(gridAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                this.overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
                break;
            case R.id.tv_title:
                // With no album loaded, or one without photos, the popup stays closed and only a
                // toast shows.
                if (currentAlbum == null || Integer.parseInt(currentAlbum.getCount()) <= 0) {
                    ToastUtils.showLong("您的相册是空的，去拍照上传吧~");
                    return;
                }
                AlbumPopupWindow popup = new AlbumPopupWindow(activity);
                popup.show(titleText);
                // The background view stays visible while the popup is open. The dismiss listener
                // set next runs when the popup closes.
                backgroundView.setVisibility(View.VISIBLE);
                popup.getPopupWindow().setOnDismissListener(new SingleDismissListener(this));
                break;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the close uses this exit animation instead of the default.
        this.overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
    }

    public int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width in pixels of the default display, read again on each call.
        return outMetrics.widthPixels;
    }

    private int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, at density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (dp * scale + 0.5f);
    }
}
