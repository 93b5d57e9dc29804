/*
 * Form for publishing a goods shipment. Each selectable field opens a picker activity with its own
 * request code, and onActivityResult writes the picked display text into the view and the picked
 * code into the view's tag. Pressing the submit button copies those tags and texts into fields,
 * validates them in a fixed order, saves the contact for next time, and posts everything to
 * CreateReqNew through submitOrder. Weight and price come from dialogs whose listeners receive
 * this activity, and request code 7 refills most fields from a previous record.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.GoodsRecordBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.CountySelectActivity;
import com.welvitec.ttslenterprise.common.GoodsTypeSelectActivity;
import com.welvitec.ttslenterprise.common.RegionData;
import com.welvitec.ttslenterprise.common.TimeSelectActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.FreightInputDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.NumberPickerDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AnimationHelper;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.ClearEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 发布货源页面
 *
 */
public class PublishGoodsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回
	 */
	@ViewInject(R.id.tv_back)
	TextView backView;

	/**
	 * 标题
	 */
	@ViewInject(R.id.tv_title)
	TextView titleView;

	/**
	 * Right-hand title action labelled 快速发货 in initViews; it opens PublishGoodsRecordActivity with
	 * request code 7.
	 */
	@ViewInject(R.id.tv_right)
	TextView rightView;

	/**
	 * 出发地
	 */
	@ViewInject(R.id.tv_fromCity)
	TextView fromCityView;

	/**
	 * 目的地
	 */
	@ViewInject(R.id.tv_toCity)
	TextView toCityView;

	/**
	 * 发车时间
	 */
	@ViewInject(R.id.tv_time)
	TextView timeView;

	/**
	 * 车型
	 */
	@ViewInject(R.id.tv_carType)
	TextView carTypeView;

	/**
	 * 车长
	 */
	@ViewInject(R.id.tv_carLength)
	TextView carLengthView;

	/**
	 * Goods type; its text, not its tag, is what gets submitted as gd.
	 */
	@ViewInject(R.id.tv_goodsName)
	TextView goodsNameView;

	/**
	 * 价格
	 */
	@ViewInject(R.id.tv_price)
	TextView priceView;

	/**
	 *货物重量
	 */
	@ViewInject(R.id.tv_goodsWeight)
	TextView goodsWeightView;

	/**
	 * 发货人电话
	 */
	@ViewInject(R.id.et_phoneNumber)
	ClearEditText phoneEdit;

	/**
	 * 发货人名称
	 */
	@ViewInject(R.id.et_name)
	ClearEditText nameEdit;

	/**
	 * 备注
	 */
	@ViewInject(R.id.et_remark)
	EditText remarkEdit;

	/**
	 * 开始用车
	 */
	@ViewInject(R.id.btn_useCar)
	Button useCarButton;

	/**
	 * 引导层
	 */
	@ViewInject(R.id.guide)
	RelativeLayout guideLayout;

	/**
	 * 关闭引导层按钮
	 */
	@ViewInject(R.id.guide_btn)
	ImageView guideButton;

	/**
	 * Assigned to this in onCreate before injection and used as the Context for dialogs and some
	 * intents.
	 */
	Activity activity;

	/**
	 * 加载框
	 */
	LoadingDialog loadingDialog;

	/**
	 * 提交发布的URL
	 */
	private String createOrderUrl = UrlBean.getBaseUrl() + "/Order/CreateReqNew";
	/**
	 * 出发地城市代码
	 */
	private String fromCityCode;
	/**
	 * 目的地城市代码
	 */
	private String toCityCode;
	/**
	 * 装货时间代码
	 */
	private String dateCode;
	/**
	 * 车型代码
	 */
	private String carTypeCode;
	/**
	 * 车长代码
	 */
	private String carLengthCode;
	/**
	 * 货物名称
	 */
	private String goodsName;
	/**
	 * 重量单位
	 */
	String weightUnit = "吨";
	/**
	 * 价格
	 */
	String price = "0";
	/**
	 * 货物重量
	 */
	String weight;
	/**
	 * 发货人电话
	 */
	private String phone;
	/**
	 * 发货人名称
	 */
	private String contactName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_goods);
		activity = this;
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout, and before initViews, which uses them.
		ViewUtils.inject(activity);
		// Keeps the keyboard hidden on entry and resizes the window content when it appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		titleView.setText("发布货源");
		rightView.setText("快速发货");
		rightView.setVisibility(View.VISIBLE);
		// The guide overlay shows only while the preference says so; its touch and close listeners
		// receive this activity.
		if (UserPreferences.getInstance().isShowGoodsGuide()) {
			guideLayout.setVisibility(View.VISIBLE);
			guideLayout.setOnTouchListener(new PublishGoodsTouchListener(this));
			guideButton.setOnClickListener(new PublishGoodsOverlayCloseListener(this));
		} else {
			guideLayout.setVisibility(View.GONE);
		}
		//默认发车时间，大于15点显示明天
		Calendar calendar = Calendar.getInstance();
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("M月d日");
		// The hour is read and today formatted before the calendar is advanced a day, because add
		// changes the same instance.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String today = format.format(calendar.getTime());
		calendar.add(Calendar.DATE, 1);
		String tomorrow = format.format(calendar.getTime());
		// From 15:00 the default is tomorrow with tag "2"; e.g. at 14:59 hour is 14, so the tag is
		// "1" and the text reads 今天(...). The tag is what submit sends as dt.
		if (hour >= 15) {
			timeView.setTag("2");
			timeView.setText("明天(" + tomorrow + ")");
		} else {
			timeView.setTag("1");
			timeView.setText("今天(" + today + ")");
		}
		//默认当前定位城市
		String location = AppPreferences.getInstance().getSavedLocation().getCityName();
		if (!TextUtils.isEmpty(location)) {
			// The from-city is prefilled only when the located city name maps to an id; the shown
			// text drops 市 while the tag keeps the id.
			String cityCode = RegionData.findCityId(location);
			if (!TextUtils.isEmpty(cityCode)) {
				fromCityView.setText(location.replace("市", ""));
				fromCityView.setTag(cityCode);
			}
		}
		//预填电话和名称
		phoneEdit.setText(UserPreferences.getInstance().getLastPublishGoodsPhone());
		nameEdit.setText(UserPreferences.getInstance().getLastPublishGoodsCn());
		backView.setOnClickListener(this);
		fromCityView.setOnClickListener(this);
		toCityView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		carTypeView.setOnClickListener(this);
		carLengthView.setOnClickListener(this);
		goodsNameView.setOnClickListener(this);
		goodsWeightView.setOnClickListener(this);
		priceView.setOnClickListener(this);
		useCarButton.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppUtils.disableClickTemporarily(v);
		switch (v.getId()) {
			case R.id.tv_back:
				confirmLeave();
				break;
			case R.id.tv_fromCity:
				// Codes 1 and 2 open the same picker; onActivityResult tells origin from
				// destination by the request code.
				startActivityForResult(new Intent(this, CountySelectActivity.class), 1);
				break;
			case R.id.tv_toCity:
				startActivityForResult(new Intent(this, CountySelectActivity.class), 2);
				break;
			case R.id.tv_time:
				// The picker's returned id becomes the tag, replacing the default set in
				// initViews.
				startActivityForResult(new Intent(this, TimeSelectActivity.class).putExtra("title", "装货时间"), 5);
				break;
			case R.id.tv_carType:
				startActivityForResult(new Intent(activity, CarTypeSelectActivity.class), 3);
				break;
			case R.id.tv_carLength:
				startActivityForResult(new Intent(activity, CarLengthSelectActivity.class), 4);
				break;
			case R.id.tv_goodsName:
				startActivityForResult(new Intent(activity, GoodsTypeSelectActivity.class), 6);
				break;
			case R.id.tv_goodsWeight:
				showWeightPicker();
				break;
			case R.id.tv_price:
				showPricePicker();
				break;
			case R.id.btn_useCar:
				// Selections live in view tags set by initViews or onActivityResult; they are
				// copied into fields only here, right before validation.
				fromCityCode = (String) fromCityView.getTag();
				toCityCode = (String) toCityView.getTag();
				dateCode = (String) timeView.getTag();
				carTypeCode = (String) carTypeView.getTag();
				carLengthCode = (String) carLengthView.getTag();
				goodsName = goodsNameView.getText().toString();
				phone = phoneEdit.getText().toString();
				contactName = nameEdit.getText().toString();
				// Validation stops at the first failure, showing a toast and animating that view;
				// the order is origin, destination, date, type, length, contact, phone, goods,
				// weight.
				if (TextUtils.isEmpty(fromCityCode)) {
					ToastUtils.showShort("请选择出发地");
					AnimationHelper.getInstance().startAnimation(fromCityView);
					return;
				}
				if (TextUtils.isEmpty(toCityCode)) {
					ToastUtils.showShort("请选择目的地");
					AnimationHelper.getInstance().startAnimation(toCityView);
					return;
				}
				if (TextUtils.isEmpty(dateCode)) {
					ToastUtils.showShort("请选择发货时间");
					AnimationHelper.getInstance().startAnimation(timeView);
					return;
				}
				if (TextUtils.isEmpty(carTypeCode)) {
					ToastUtils.showShort("请选择车型");
					AnimationHelper.getInstance().startAnimation(carTypeView);
					return;
				}
				if (TextUtils.isEmpty(carLengthCode)) {
					ToastUtils.showShort("请选择车长");
					AnimationHelper.getInstance().startAnimation(carLengthView);
					return;
				}
				if (TextUtils.isEmpty(contactName)) {
					ToastUtils.showShort("请输入联系人");
					AnimationHelper.getInstance().startAnimation(nameEdit);
					return;
				}
				// The phone must be non-empty and pass AppUtils.isValidPhone.
				if (TextUtils.isEmpty(phone) || !AppUtils.isValidPhone(phone)) {
					ToastUtils.showShort("请输入正确的手机号码");
					AnimationHelper.getInstance().startAnimation(phoneEdit);
					return;
				}
				if (TextUtils.isEmpty(goodsName)) {
					ToastUtils.showShort("请选择货物类型");
					AnimationHelper.getInstance().startAnimation(goodsNameView);
					return;
				}
				// weight starts null until something sets it, for example a record from request 7,
				// and must parse as an integer of at least 1; e.g. "0" is rejected.
				if (TextUtils.isEmpty(weight) || Integer.parseInt(weight) < 1) {
					ToastUtils.showShort("请输入货物重量(1~99)");
					AnimationHelper.getInstance().startAnimation(goodsWeightView);
					return;
				}
				//保存用户信息
				UserPreferences.getInstance().setLastPublishGoodsCn(contactName);
				UserPreferences.getInstance().setLastPublishGoodsPhone(phone);
				submitOrder();
				break;
			case R.id.tv_right:
				// Request 7 returns a previous record that refills most fields.
				startActivityForResult(new Intent(this, PublishGoodsRecordActivity.class), 7);
				break;
			default:
				break;
		}
	}

	/**
	 * 重量单位选择框
	 */
	private void showWeightPicker() {
		NumberPickerDialog weightDialog = new NumberPickerDialog(activity);
		weightDialog.setOnRangeSelectListener(new PublishGoodsRangeSelectListener(this));
		weightDialog.show();
	}

	/**
	 * 价格选择框
	 */
	private void showPricePicker() {
		FreightInputDialog priceDialog = new FreightInputDialog(activity);
		priceDialog.setListener(new PublishGoodsPriceSelectListener(this));
		priceDialog.show();
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Shown before the network check; the offline branch dismisses it at once, otherwise
		// PublishGoodsResponseCallback receives the response.
		loadingDialog = new LoadingDialog(activity, "请稍候...", false);
		loadingDialog.show();
		Map<String, String> params = new HashMap<>();
		params.put("p", phone);
		params.put("tk", AppPreferences.getInstance().getToken());
		params.put("v", AppUtils.getApiVersion() + "");
		params.put("fc", fromCityCode);
		params.put("tc", toCityCode);
		params.put("vl", carLengthCode);
		params.put("vt", carTypeCode);
		params.put("gd", goodsName);
		params.put("ut", weightUnit);
		params.put("wt", weight);
		// tp and dids come from the Intent that started this screen and are null when those extras
		// were not supplied.
		params.put("tp", getIntent().getStringExtra("tp"));
		params.put("dt", dateCode);
		params.put("cn", contactName);
		params.put("pr", price);
		params.put("dids", getIntent().getStringExtra("did"));
		// Coordinates come from the saved location, not a fresh fix.
		params.put("lon", AppPreferences.getInstance().getSavedLocation().getLon());
		params.put("lat", AppPreferences.getInstance().getSavedLocation().getLat());
		// The remark is trimmed and is never validated.
		params.put("remark", remarkEdit.getText().toString().trim());
		RequestParams ajaxParams = new RequestParams();
		// Every map entry is copied into the POST form body.
		for (String key : params.keySet()) {
			ajaxParams.addBodyParameter(key, params.get(key));
		}
		HttpUtils httpUtils = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort("网络异常，请检查网络设置");
			loadingDialog.dismiss();
		} else {
			httpUtils.send(HttpRequest.HttpMethod.POST, createOrderUrl, ajaxParams, new PublishGoodsResponseCallback(this));
		}
	}

	@Override
	public String getPageName() {
		return "PublishGoodsActivity";
	}

	/**
	 * 确认离开对话框
	 */
	private void confirmLeave() {
		// Both the back arrow and the back key go through this dialog instead of finishing
		// directly.
		ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "信息尚未发布，确认离开吗？", "取消", "确定");
		confirmDialog.show();
		// Listeners are attached after show and receive both this activity and the dialog.
		confirmDialog.setOnConfirmListener(new PublishGoodsConfirmListener(this, confirmDialog));
		confirmDialog.setOnCancelListener(new PublishGoodsCancelListener(this, confirmDialog));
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
		// Dismisses a loading dialog still open from submitOrder so it does not outlive this
		// activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		confirmLeave();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The city pickers return cName and cId; the other pickers return name and id.
				case 1:
					fromCityView.setText(data.getStringExtra("cName"));
					fromCityView.setTag(data.getStringExtra("cId"));
					break;
				case 2:
					toCityView.setText(data.getStringExtra("cName"));
					toCityView.setTag(data.getStringExtra("cId"));
					break;
				case 3:
					carTypeView.setText(data.getStringExtra("name"));
					carTypeView.setTag(data.getStringExtra("id"));
					break;
				case 4:
					carLengthView.setText(data.getStringExtra("name"));
					carLengthView.setTag(data.getStringExtra("id"));
					break;
				case 5:
					timeView.setText(data.getStringExtra("name"));
					timeView.setTag(data.getStringExtra("id"));
					break;
				case 6:
					goodsNameView.setText(data.getStringExtra("name"));
					goodsNameView.setTag(data.getStringExtra("id"));
					break;
				case 7:
                    // 选择发货记录
                    GoodsRecordBean bean = data.getParcelableExtra("bill_info");
                    // A chosen record overwrites route, type, goods, weight, unit and price; date,
                    // contact, phone and remark are left alone.
                    fromCityView.setText(bean.getFcna());
                    fromCityView.setTag(bean.getFc());
                    toCityView.setText(bean.getTcna());
                    toCityView.setTag(bean.getTc());
                    carTypeView.setText(bean.getVtna());
                    carTypeView.setTag(bean.getVt());
                    String vlna = bean.getVlna();
                    // The length code is derived from the label by stripping 米, e.g. "9.6米" gives
                    // tag "9.6"; an empty label leaves the current length untouched.
                    if (!TextUtils.isEmpty(vlna)) {
                        carLengthView.setText(vlna);
                        carLengthView.setTag(vlna.replace("米", ""));
                    }
                    // Only the goods text is set, which is enough because submit reads the text.
                    goodsNameView.setText(bean.getGd());
                    // weight and weightUnit are replaced together and shown joined, e.g. "10" and
                    // "吨" display as 10吨; price "500" displays as 500元.
                    weight = bean.getWt();
                    weightUnit = bean.getUt();
                    goodsWeightView.setText(weight + weightUnit);
                    price = bean.getPr();
                    priceView.setText(price + "元");
					break;
				default:
					break;
			}
		}
	}
}
