/*
 * Shows the account's verification state and current license picture, and lets the user replace
 * the picture and submit it. The state string from UserPreferences picks the status texts, and the
 * logged-in user's pic is loaded through xUtils BitmapUtils. A new picture reaches the screen
 * through showPhoto, which onActivityResult calls and which, being package-private, other classes
 * in the package can call too; it records photoPath and enables the commit button. Commit posts
 * that file to uploadUrl, while submitPhotoInfo posts the photoID and imgurl read from a JSON
 * string to saveLicenseUrl. Each request first checks the network and restores the retry state
 * when offline.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.LoginUserBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.PhotoSelectDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 功能：资料认证
 */
public class AuthenticActivity extends BaseActivity implements View.OnClickListener {
    private TextView contactView;
    private TextView authenticStateView;
    private TextView stateResultView;
    RelativeLayout identityLayout;
    private ImageView identityImage;
    private View identityMaskView;
    ProgressBar identityProgress;
    TextView identityTextView;
    private LinearLayout identityContainer;
    TextView commitButton;
    PhotoSelectDialog photoPicker;
    private BroadcastReceiver resultReceiver;
    String photoPath;
    /**
     * Both URLs are built once, when the activity object is created, from the bases UrlBean
     * returns at that moment. The upload uses the photo-upload base and the save uses the general
     * base.
     */
    private String uploadUrl = UrlBean.getPhotoUploadUrl() + "/home/CorpAppUpload";//图片上传地址
    private String saveLicenseUrl = UrlBean.getBaseUrl() + "/My/SaveLicenseImg";//保存图片地址之用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentic);
        init();

        // Registered only after init(), so the views and photoPicker already exist when a
        // SINGLE_SELECT_OK broadcast arrives. It is released in onDestroy, because Android reports
        // a leaked receiver if one is still registered when the activity is destroyed.
        resultReceiver = new AuthenticPhotoReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");//选择成功
        registerReceiver(resultReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the null check guards a destroy that happens before registration.
        if(resultReceiver!=null)
            unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    /**
     * Left empty, so the system back key does nothing on this screen. The tv_back view, which
     * calls finish(), is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    private void init(){
        // Order matters: initViews creates the views and photoPicker that showAuthInfo and
        // initListeners both use, so running it later would dereference null fields.
        initViews();
        initData();
        initListeners();
    }

    private void initListeners(){
        contactView.setOnClickListener(this);
        identityLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        photoPicker.setOnAlbumSelectListener(new AlbumSelectAction(this));
        photoPicker.setOnCameraSelectListener(new CameraCaptureAction(this));
    }

    private void initData(){
        getIntent();
        showAuthInfo();
    }

    private void showAuthInfo(){
        // Only the strings -3, 2, 0 and 1 change the texts. Any other value, including null,
        // leaves the layout's own texts, while the picture below is loaded in every case.
        String authState = UserPreferences.getInstance().getAuthToken();
        if ("-3".equals(authState)) {
            authenticStateView.setText("未上传资料");
            authenticStateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            stateResultView.setText("您还未上传资料，请上传资料认证！");
        } else if ("2".equals(authState)) {
            authenticStateView.setText("审核不通过");
            // Only the failed state shows an icon. The other branches clear all four compound
            // drawables, so an icon from an earlier state or from the layout does not remain.
            authenticStateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.audit_failed), null, null, null);
            stateResultView.setText("您上传的图片审核未通过，请重新上传认证！");
        } else if ("0".equals(authState)) {
            authenticStateView.setText("审核中");
            authenticStateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            stateResultView.setText("您上传的图片正在审核中！");
        } else if ("1".equals(authState)) {
            authenticStateView.setText("审核通过");
            authenticStateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            stateResultView.setText("您上传的图片已经审核通过！");
        }

        // FIT_XY stretches the server picture to the fixed 5:4 frame set in initViews. showPhoto
        // switches to CENTER_CROP for a newly chosen photo.
        identityImage.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapUtils bitmapUtils = new BitmapUtils(this); //创建BitmapUtils操作框架
        bitmapUtils.configMemoryCacheEnabled(true).configDiskCacheEnabled(true); //设置图片可以缓存到内存和硬盘上
        LoginUserBean user = UserPreferences.getInstance().getLoginUser();
        //加载用户图片
        bitmapUtils.display(identityImage, user.getPic()); //加载图片.
    }

    private void initViews(){
        contactView = findViewById(R.id.tv_contact);
        authenticStateView = findViewById(R.id.tv_authenticState);
        stateResultView = findViewById(R.id.tv_stateResult);
        identityLayout = findViewById(R.id.relativeLayout_identity);
        identityImage = findViewById(R.id.img_identity);
        identityMaskView = findViewById(R.id.view_identity);
        identityProgress = findViewById(R.id.pb_identity);
        identityTextView = findViewById(R.id.tv_identity);
        identityContainer = findViewById(R.id.linear_identity);
        commitButton = findViewById(R.id.tv_commit);

        //重新设置控件大小
        int width = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(20.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 4 / 5);
        // One LayoutParams object is shared by the image, the mask and the progress bar, so the
        // three cover exactly the same area.
        identityImage.setLayoutParams(layoutParams);
        identityMaskView.setLayoutParams(layoutParams);
        identityProgress.setLayoutParams(layoutParams);

        identityProgress.setProgress(0);//进度

        // The dialog is built here, before initListeners attaches its album and camera listeners
        // and before any click can call show.
        photoPicker = new PhotoSelectDialog(this);
    }

    @Override
    public String getPageName() {
        return "AuthenticActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact:
                AppUtils.callPhone(this,"联系客服","即将拨打客服电话："+getResources().getString(R.string.service_center_number),
                        getResources().getString(R.string.service_center_number));
                break;
            case R.id.relativeLayout_identity:
                // Opens the picker with the argument 1. onActivityResult treats request code 1
                // with RESULT_OK as a successful capture.
                photoPicker.show(1);
                break;
            case R.id.tv_commit:
                // The progress UI is shown and the button disabled before submitting, so a second
                // tap cannot start another upload. submitAuthentic re-enables the button itself
                // only when offline. photoPath must already be set; in this class only showPhoto
                // sets it, and showPhoto is also what enables this button.
                identityProgress.setVisibility(View.VISIBLE);
                identityTextView.setVisibility(View.VISIBLE);
                commitButton.setEnabled(false);
                commitButton.setText("正在提交资料中,请稍后！");
                submitAuthentic();
                break;
            case R.id.tv_back:
                AuthenticActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Passes photoPath as it stands when the result returns; showPhoto just reassigns it. If
        // StringUtils.isEmpty rejects the path, the screen is unchanged, although the success
        // toast still appears.
        if(requestCode == 1 && resultCode == RESULT_OK){
            ToastUtils.showShort("拍照成功");
            showPhoto(photoPath);
        }
    }

    /**
     * 显示图片
     */
    final void showPhoto(String path){
        // Stores the path for submitAuthentic, shows the picture cropped into the frame, hides the
        // placeholder container and the mask, and enables commit. A path that isEmpty rejects
        // leaves all of this state untouched.
        if(!StringUtils.isEmpty(path)){
            photoPath = path;
            identityImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //加载图片
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
            bitmapUtils.display(identityImage,photoPath);
            identityContainer.setVisibility(View.GONE);
            identityMaskView.setVisibility(View.GONE);
            commitButton.setEnabled(true);
        }
    }

    /**
     * 提交认证
     */
    private void submitAuthentic(){
        // The picture goes out as a file body part named file, taken from photoPath.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("file",new File(photoPath));

        HttpUtils http = new HttpUtils();
        // The HttpUtils instance is created before this check but used only when online. Offline,
        // the progress views are hidden and the button gets a retry label and is re-enabled, so
        // the next tap runs the whole upload again.
        if(!NetworkUtils.isNetworkAvailable()){
            ToastUtils.showLong(R.string.net_exception);
            identityProgress.setVisibility(View.GONE);
            identityTextView.setVisibility(View.GONE);
            commitButton.setText("提交失败，点击重试！");
            commitButton.setEnabled(true);
        }else {
            // The response goes to UploadProgressCallback, built with this activity. On this path
            // the commit button stays disabled from onClick until something re-enables it.
            http.send(HttpRequest.HttpMethod.POST, uploadUrl, requestParams, new UploadProgressCallback(this));
        }
    }

    /**
     * 提交图片信息
     * @param info
     */
    final void  submitPhotoInfo(String info){
        RequestParams requestParams = new RequestParams();
        // tk carries the token from AppPreferences, and v carries the API version as a decimal
        // string.
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", String.valueOf(AppUtils.getApiVersion()));

        // imginfo is photoID, the literal 61 and imgurl joined by commas; for example,
        // {"photoID":"7","imgurl":"a.jpg"} gives 7,61,a.jpg. A missing key puts the word null in
        // its place. Input that fails to parse leaves imginfo empty, and the empty value is still
        // sent.
        String imginfo = "";
        try {
            JSONObject object = JSONObject.parseObject(info);
            imginfo = object.getString("photoID") + "," + 61 + "," + object.getString("imgurl") ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestParams.addBodyParameter("imginfo",imginfo);

        // Offline, the same retry state is restored as in submitAuthentic, and identityLayout is
        // enabled again as well.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
            identityProgress.setVisibility(View.GONE);
            identityTextView.setVisibility(View.GONE);
            commitButton.setText("提交失败，点击重试！");
            commitButton.setEnabled(true);
            identityLayout.setEnabled(true);
        } else {
            HttpUtils http = new HttpUtils();
            // The response goes to UploadResultCallback, built with this activity.
            http.send(HttpRequest.HttpMethod.POST, saveLicenseUrl, requestParams, new UploadResultCallback(this));
        }
    }
}
