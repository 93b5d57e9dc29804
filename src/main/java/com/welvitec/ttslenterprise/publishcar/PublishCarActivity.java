/*
 * Collects a return-trip vehicle posting (origin, destination, departure day, vehicle, type,
 * length, contact, optional price) and POSTs it to the server. Each choice is made in a separate
 * screen started with startActivityForResult, and onActivityResult writes the picked display text
 * into a TextView and the picked id into that view's tag, so the view tags are the form's state.
 * On submit, onClick copies the tags and edit fields into the String fields, validates them in a
 * fixed order, saves the contact name and phone, and calls submitPublish. Request codes 1 to 7 tie
 * each picker to its branch in onActivityResult; code 7 fills most fields at once from an earlier
 * posting.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.CarsRecordBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.common.RegionData;
import com.welvitec.ttslenterprise.common.TimeSelectActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AnimationHelper;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.ClearEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 发布回程车
 *
 */
public class PublishCarActivity extends BaseActivity implements View.OnClickListener {

    // 导航栏
    @ViewInject(R.id.tv_back)
    TextView backText;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.tv_right)
    TextView rightText;

    @ViewInject(R.id.tv_fromCity)
    TextView fromCityText;

    @ViewInject(R.id.tv_toCity)
    TextView toCityText;

    @ViewInject(R.id.tv_time)
    TextView timeText;

    @ViewInject(R.id.tv_choosecar)
    TextView chooseCarText;

    @ViewInject(R.id.tv_carType)
    TextView carTypeText;

    @ViewInject(R.id.tv_carLength)
    TextView carLengthText;

    @ViewInject(R.id.et_phoneNumber)
    ClearEditText phoneEdit;

    @ViewInject(R.id.et_name)
    ClearEditText nameEdit;

    @ViewInject(R.id.et_price)
    ClearEditText priceEdit;

    @ViewInject(R.id.btn_submit)
    Button submitButton;

    @ViewInject(R.id.guide)
    RelativeLayout guideLayout;

    @ViewInject(R.id.guide_btn)
    ImageView guideButton;

    // 上下文
    Activity activity;

    //加载提示
    LoadingDialog loadingDialog;

    /**
     * Snapshots taken by the submit branch of onClick just before validation; submitPublish reads
     * them, so it must only run after that branch has filled them.
     */
    private String fromCityCode;
    private String toCityCode;
    private String departTime;
    private String carTypeId;
    private String carLengthValue;
    private String phoneNumber;
    private String contactName;
    private String price;

    /**
     * Set only by the vehicle picker (code 6) or a previous record (code 7) and sent as vtype; it
     * stays null if neither has returned.
     */
    private String vehicleType;
    // 发布回程车地址
    private String publishUrl = UrlBean.getBaseUrl() + "/WaitVehicle/PublishWaitVehicle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_car);
        activity = this;
        // Binds the @ViewInject fields; it must run after setContentView and before initViews
        // touches any of them.
        ViewUtils.inject(activity);

        // 禁止内容被键盘遮挡
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText.setText("发布回程车");

        rightText.setText("快速发车");
        rightText.setVisibility(View.VISIBLE);

        // While the guide shows, its touch listener swallows every touch on the overlay, so only
        // the guide button can dismiss it.
        if (UserPreferences.getInstance().isShowCarGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnTouchListener(new GuideTouchListener(this));
            guideButton.setOnClickListener(new DismissTipListener(this));
        } else {
            guideLayout.setVisibility(View.GONE);
        }

        // 默认返程时间：15点前为当天，15点后为明天
        Calendar calendar = Calendar.getInstance();
        // Worked case: at hour 16 the tag becomes "2" with tomorrow's date shown; at hour 14 it is
        // "1" with today's date.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
        // 当前小时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        String todayString = sdf.format(calendar.getTime());
        // The same Calendar is reused, so today must be formatted before the day is advanced.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrowString = sdf.format(calendar.getTime());

        // 15点后默认为明天
        if (hour >= 15) {
            // The tag holds the departure code later sent as dt; a TimeSelectActivity result (code
            // 5) replaces both text and tag.
            timeText.setTag("2");
            timeText.setText("明天(" + tomorrowString + ")");
        } else {
            timeText.setTag("1"); // 默认今天
            timeText.setText("今天(" + todayString + ")");
        }

        // 默认出发城市
        String fromCityName = AppPreferences.getInstance().getSavedLocation().getCityName();
        // The saved location prefills the origin only when RegionData finds an id for its name;
        // otherwise the tag stays empty and submit asks for an origin. The shown name has every
        // "市" removed, while the tag keeps the id.
        if (!TextUtils.isEmpty(fromCityName)) {
            String fromCityId = RegionData.findCityId(fromCityName);
            if (!TextUtils.isEmpty(fromCityId)) {
                fromCityText.setText(fromCityName.replace("市", ""));
                fromCityText.setTag(fromCityId);
            }
        }

        // Prefills the contact with the values saved the last time a submission passed validation.
        phoneEdit.setText(UserPreferences.getInstance().getLastPublishCarPhone());
        nameEdit.setText(UserPreferences.getInstance().getLastPublishCarCn());

        backText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        fromCityText.setOnClickListener(this);
        toCityText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        carTypeText.setOnClickListener(this);
        carLengthText.setOnClickListener(this);
        chooseCarText.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //防止连续点击
        AppUtils.disableClickTemporarily(v);

        switch (v.getId()) {
            case R.id.tv_back:// 返回
                showLeaveDialog();
                break;
            case R.id.tv_right:// 快速发车
                Intent intent = new Intent(PublishCarActivity.this,
                        PublishCarRecordActivity.class);
                // Request code 7 makes onActivityResult fill the form from the chosen earlier
                // posting.
                startActivityForResult(intent, 7);
                break;
            case R.id.tv_fromCity:// 出发地
                Intent fromCityIntent = new Intent(PublishCarActivity.this,
                        ProvinceSelectActivity.class);
                fromCityIntent.putExtra("title", "出发地");
                startActivityForResult(fromCityIntent, 1);
                break;
            case R.id.tv_toCity:// 目的地
                Intent toCityIntent = new Intent(PublishCarActivity.this,
                        ProvinceSelectActivity.class);
                toCityIntent.putExtra("title", "目的地");
                // Only the destination picker receives the extra "allPC" flag; the origin picker
                // is started without it.
                toCityIntent.putExtra("allPC", "allPC");
                startActivityForResult(toCityIntent, 2);
                break;
            case R.id.tv_time: // 返程时间
                Intent timeIntent = new Intent(PublishCarActivity.this, TimeSelectActivity.class);
                timeIntent.putExtra("title", "返程时间");
                startActivityForResult(timeIntent, 5);
                break;
            case R.id.tv_carType: // 车型
                startActivityForResult(new Intent(activity, CarTypeSelectActivity.class), 3);
                break;
            case R.id.tv_carLength: // 车长
                startActivityForResult(new Intent(activity, CarLengthSelectActivity.class), 4);
                break;
            case R.id.tv_choosecar: // 选择车辆
                startActivityForResult(new Intent(activity, SelectCarActivity.class), 6);
                break;
            case R.id.btn_submit: // 发布
                // Tags are cast from Object; a view never picked has a null tag, which
                // TextUtils.isEmpty treats as empty.
                fromCityCode = (String) fromCityText.getTag();
                toCityCode = (String) toCityText.getTag();
                departTime = (String) timeText.getTag();
                carTypeId = (String) carTypeText.getTag();
                carLengthValue = (String) carLengthText.getTag();
                phoneNumber = phoneEdit.getText().toString();
                contactName = nameEdit.getText().toString();
                price = priceEdit.getText().toString().trim();

                // Checks run in form order and stop at the first failure, which is toasted and its
                // view animated; break leaves the switch without submitting.
                if (TextUtils.isEmpty(fromCityCode)) {
                    ToastUtils.showShort("请选择出发地");
                    AnimationHelper.getInstance().startAnimation(fromCityText);
                    break;
                }

                if (TextUtils.isEmpty(toCityCode)) {
                    ToastUtils.showShort("请选择目的地");
                    AnimationHelper.getInstance().startAnimation(toCityText);
                    break;
                }

                if (TextUtils.isEmpty(departTime)) {
                    ToastUtils.showShort("请选择返程时间");
                    AnimationHelper.getInstance().startAnimation(timeText);
                    break;
                }

                // The vehicle id is not copied into a field; submitPublish reads it from the tag
                // again.
                if (TextUtils.isEmpty((String) chooseCarText.getTag())) {
                    ToastUtils.showShort("请选择车辆");
                    AnimationHelper.getInstance().startAnimation(chooseCarText);
                    break;
                }

                if (TextUtils.isEmpty(carTypeId)) {
                    ToastUtils.showShort("请选择车型");
                    AnimationHelper.getInstance().startAnimation(carTypeText);
                    break;
                }

                if (TextUtils.isEmpty(carLengthValue)) {
                    ToastUtils.showShort("请选择车长");
                    AnimationHelper.getInstance().startAnimation(carLengthText);
                    break;
                }

                if (TextUtils.isEmpty(contactName)) {
                    ToastUtils.showShort("请输入联系人");
                    AnimationHelper.getInstance().startAnimation(nameEdit);
                    break;
                }

                // A bad phone number is only toasted, with no animation.
                if (TextUtils.isEmpty(phoneNumber)
                        || !AppUtils.isValidPhone(phoneNumber)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    break;
                } else {
                    // An empty price skips the range check; otherwise it must lie in 1000 to 99999
                    // inclusive, so 999 is rejected and 1000 or 99999 accepted.
                    if (StringUtils.isEmpty(price) || (Double.parseDouble(price) >= 1000 && Double.parseDouble(price) <= 99999)) {
                        // Name and phone are saved before the request is sent, so they prefill the
                        // next visit whatever the server replies.
                        UserPreferences.getInstance().setLastPublishCarCn(contactName);
                        UserPreferences.getInstance().setLastPublishCarPhone(phoneNumber);

                        submitPublish();
                    } else {
                        ToastUtils.showShort("请填写正确的价格（1000~99999）！");
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布回程车
     */
    private void submitPublish() {
        // Kept in a field so onDestroy can dismiss it if the activity closes while the request
        // runs.
        loadingDialog = new LoadingDialog(activity, "请稍候...", false);
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("p", phoneNumber); // 联系电话
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("v", "" + AppUtils.getApiVersion());
        params.addBodyParameter("fc", fromCityCode); // 出发地
        params.addBodyParameter("tc", toCityCode); // 目的地
        params.addBodyParameter("vl", carLengthValue); // 车长
        params.addBodyParameter("vt", carTypeId); // 车型
        params.addBodyParameter("dt", departTime); // 返程时间
        params.addBodyParameter("cn", contactName); // 联系人
        // The selected vehicle's id, set by code 6 or code 7.
        params.addBodyParameter("id", (String) chooseCarText.getTag());
        params.addBodyParameter("vtype", vehicleType);
        params.addBodyParameter("rk", "");
        params.addBodyParameter("prc", price); // 运价

        HttpUtils httpUtils = new HttpUtils();
        // The dialog is already showing, so the offline branch must dismiss it itself; otherwise
        // PublishCarCallBack receives this activity to handle the reply.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort("网络异常，请检查网络设置");
            loadingDialog.dismiss();
        } else {
            httpUtils.send(HttpMethod.POST, publishUrl, params,
                    new PublishCarCallBack(this));
        }
    }

    @Override
    public String getPageName() {
        return "PublishCarActivity";
    }

    /**
     * 确认离开dialog
     */
    private void showLeaveDialog() {
        // Leaving goes through a confirmation; the two listeners receive the dialog so they can
        // close it.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示",
                "信息尚未发布，确认离开吗？", "取消", "确定");
        confirmDialog.show();
        confirmDialog.setOnConfirmListener(new PublishConfirmListener(this, confirmDialog));
        confirmDialog.setOnCancelListener(new PublishCancelListener(this, confirmDialog));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //加载提示
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press uses the same confirmation as the back text, so unsent input is not dropped
        // silently.
        showLeaveDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 返回成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both city pickers return cName for display and cId for the tag that submit
                // sends.
                case 1:// 出发地
                    // 返回
                    fromCityText.setText(intent.getStringExtra("cName"));
                    fromCityText.setTag(intent.getStringExtra("cId"));
                    break;
                case 2:// 目的地
                    // 返回
                    toCityText.setText(intent.getStringExtra("cName"));
                    toCityText.setTag(intent.getStringExtra("cId"));
                    break;
                // Type, length and time pickers each return a display name and an id.
                case 3:// 车型
                    // 返回
                    carTypeText.setText(intent.getStringExtra("name"));
                    carTypeText.setTag(intent.getStringExtra("id"));
                    break;
                case 4:// 车长
                    // 返回
                    carLengthText.setText(intent.getStringExtra("name"));
                    carLengthText.setTag(intent.getStringExtra("id"));
                    break;
                case 5:// 返程时间
                    // 返回
                    timeText.setText(intent.getStringExtra("name"));
                    timeText.setTag(intent.getStringExtra("id"));
                    break;
                case 6:// 选择车辆
                    // 返回
                    chooseCarText.setText(intent.getStringExtra("vno"));
                    chooseCarText.setTag(intent.getStringExtra("id"));
                    String vlenName = intent.getStringExtra("vlen");

                    // SelectCarActivity sends an empty vlen for a zero or missing length, which
                    // shows just "米".
                    carLengthText.setText(vlenName + "米");

                    // When the lookup finds no id, the name itself is used, cut before its first
                    // "米"; for example "6.8米" gives "6.8" and "6.8" stays "6.8".
                    String vlenId = CommonData
                            .getCarLengthIdByName(vlenName);
                    if (TextUtils.isEmpty(vlenId)) {
                        vlenId = vlenName;
                        if (vlenName.contains("米")) {
                            vlenId = vlenName.substring(0, vlenName.indexOf("米"));
                        }
                    }
                    carLengthText.setTag(vlenId);

                    // vtna and vtid arrive empty for an unknown type, leaving the tag empty so
                    // submit asks for a type.
                    carTypeText.setText(intent.getStringExtra("vtna"));
                    carTypeText.setTag(intent.getStringExtra("vtid"));
                    vehicleType = intent.getStringExtra("type");
                    break;
                case 7:// 快速发车
                    // 返回
                    CarsRecordBean record = intent.getParcelableExtra("select");
                    fromCityText.setText(record.getFcna());
                    fromCityText.setTag(record.getFc());
                    toCityText.setText(record.getTcna());
                    toCityText.setTag(record.getTc());
                    chooseCarText.setText(record.getVno());
                    chooseCarText.setTag(record.getId());
                    carLengthText.setText(record.getVlna());
                    carLengthText.setTag(record.getVl());
                    carTypeText.setText(record.getVtna());
                    carTypeText.setTag(record.getVt());
                    // 运费大于0时才显示
                    if (!StringUtils.isEmpty(record.getPrc()) && Double.parseDouble(record.getPrc()) > 0) {
                        priceEdit.setText(record.getPrc());
                    } else {
                        priceEdit.setText("");
                    }
                    vehicleType = record.getType();
                    break;
                default:
                    break;
            }
        }
    }

}
