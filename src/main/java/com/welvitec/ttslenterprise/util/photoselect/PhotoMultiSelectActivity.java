/*
 * Multi-photo picker screen. It loads the gallery albums and shows the first one in a grid, and
 * tapping the title opens the album popup, whose choice returns through a "change_album" broadcast
 * handled by AlbumChangeReceiver. Its fields are package-visible because the adapter, scroll
 * listener, receiver and dismiss listener read and write them directly. Confirming broadcasts
 * "MULTI_SELECT_OK" with the caller's flag and closes. onDestroy unsets the selection flags but
 * leaves the items in the helper's shared list.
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
import android.widget.Toast;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库多选
 */
public class PhotoMultiSelectActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    PhotoAlbum currentAlbum;
    List photoList;
    List selectedPhotos;
    PhotoMultiAdapter gridAdapter;
    /**
     * Set to true by the grid's scroll listener while the grid moves, and to false once it is
     * idle.
     */
    boolean scrolling;
    TextView titleText;
    TextView okButton;
    View backgroundView;
    private GridView photoGrid;
    private ImageView backButton;
    private BroadcastReceiver albumReceiver;
    private String flag;
    /**
     * Starts from the "selectedNum" extra. While it is 0, the confirm button only shows a toast.
     */
    int selectedNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_multi_select);
        activity = this;
        photoGrid = findViewById(R.id.gv_photo);
        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tv_title);
        okButton = findViewById(R.id.tv_ok);
        backgroundView = findViewById(R.id.view_bg);
        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Albums are loaded before the receiver is registered, so a "change_album" broadcast finds
        // the grid fields already set up.
        loadAlbum();
        albumReceiver = new AlbumChangeReceiver(this);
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
        // Selection flags live on PhotoItem objects that the static album list and the shared
        // selection list still hold, so they are cleared here.
        if (selectedPhotos != null) {
            for (PhotoItem item : (List<PhotoItem>) selectedPhotos) {
                item.setSelected(false);
            }
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PhotoMultiSelectActivity";
    }

    private void loadAlbum() {
        flag = getIntent().getStringExtra("flag");
        selectedNum = getIntent().getIntExtra("selectedNum", 0);
        // The gallery is read afresh. When any photo exists, index 0 is the all-photos album.
        List list = PhotoAlbumHelper.loadAlbums(activity);
        // Both empty-gallery paths return with the grid, adapter and selection list still unset.
        if (list == null || list.size() == 0) {
            ToastUtils.showLong("您的相册是空的，去拍照上传吧~");
            return;
        }
        currentAlbum = (PhotoAlbum) list.get(0);
        if (currentAlbum == null || Integer.parseInt(currentAlbum.getCount()) <= 0) {
            ToastUtils.showShort("您的相册是空的，去拍照上传吧~");
            return;
        }
        titleText.setText(currentAlbum.getName());
        photoList = new ArrayList();
        photoList.addAll(currentAlbum.getPhotos());
        selectedPhotos = PhotoAlbumHelper.getSelectedPhotos();
        // The shared list may still hold items from an earlier picker, so it is emptied before
        // this grid starts.
        selectedPhotos.clear();
        gridAdapter = new PhotoMultiAdapter(this);
        photoGrid.setAdapter(gridAdapter);
        photoGrid.setOnScrollListener(new GridScrollListener(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                // Placed after finish() so this close uses the empty enter and pop_window_out exit
                // animations instead of the default.
                this.overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
                break;
            case R.id.tv_title:
                // Keeps the popup closed until loadAlbum has set an album that has photos.
                if (currentAlbum == null || Integer.parseInt(currentAlbum.getCount()) <= 0) {
                    ToastUtils.showLong("您的相册是空的，去拍照上传吧~");
                    return;
                }
                AlbumPopupWindow popup = new AlbumPopupWindow(activity);
                popup.show(titleText);
                // The dimming view is shown together with the popup, and the dismiss listener set
                // next hides it again.
                backgroundView.setVisibility(View.VISIBLE);
                popup.getPopupWindow().setOnDismissListener(new PopupDismissListener(this));
                break;
            case R.id.tv_ok:
                // The decision rests on selectedNum, not on the size of the selection list.
                if (selectedNum > 0) {
                    // The caller's "flag" extra is passed back unchanged in the broadcast.
                    sendBroadcast(new Intent("MULTI_SELECT_OK").putExtra("flag", flag));

                    this.finish();
                    this.overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
                } else {
                    Toast.makeText(this, "您还没有选择图片呢！", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
    }

    public int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 1.5, 5
        // dp is 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (dp * scale + 0.5f);
    }

}
