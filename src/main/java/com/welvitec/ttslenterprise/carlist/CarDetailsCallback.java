/*
 * Handles the car-details response. It decrypts the body with DesUtil, parses it as JSON and
 * branches on status s. On "1" it copies route and corp fields into CarDetailsActivity and builds
 * the price sentence. It also fills the vehicle, contact, location and picture-pager views, and
 * for a corp vehicle it calls loadCorpLines. Status "0" or any exception shows the failure layout,
 * and "2" passes the activity to LoginRedirector.redirect. The loading dialog is dismissed on
 * every path, including a transport failure.
 */
package com.welvitec.ttslenterprise.carlist;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.view.PageInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

class CarDetailsCallback extends RequestCallBack {
	final CarDetailsActivity activity;

	CarDetailsCallback(CarDetailsActivity carDetailsActivity) {
		this.activity = carDetailsActivity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {

			// The result is cast to String before decrypting, so any other payload type throws and
			// lands in the catch below.
			JSONObject jsonResult = JSONObject.parseObject(DesUtil
					.decrypt((String) responseInfo.result));
			if ("0".equals(jsonResult.getString("s"))) {
				activity.loadingFailedLayout.setVisibility(View.VISIBLE);
			} else if ("1".equals(jsonResult.getString("s"))) {
				activity.loadingFailedLayout.setVisibility(View.GONE);
				activity.dataLayout.setVisibility(View.VISIBLE);
				// The d field holds JSON encoded as a string, so it is parsed a second time.
				JSONObject json = JSONObject.parseObject(jsonResult.getString("d"));
				activity.temaiId = json.getString("dlid");
				activity.dialogPrefix = json.getString("dlna");
				activity.corpName = json.getString("corpna");
				// These fields are set before loadCorpLines below, because CarTotalCallback later
				// builds its text from corpName, fromCity and toCity.
				activity.corpId=json.getString("corpid");
				activity.fromCity = json.getString("fc");
				activity.toCity = json.getString("tc");
				activity.fromCode = json.getString("fcid");
				activity.toCode = json.getString("tcid");
				// With btm "X", cities A and B, aghour "5" and prc "300", the text becomes
				// "X从A返程回B，5小时到达，价格￥300". A missing field is concatenated as the text "null".
				String carInfo = json.getString("btm") + "从"
						+ activity.fromCity + "返程回"
						+ activity.toCity + "，";
				// The hours are parsed only when the field is non-empty. A non-numeric value
				// throws NumberFormatException and shows the failure layout.
				if (!StringUtils.isEmpty(json.getString("aghour"))
						&& Integer.parseInt(json.getString("aghour")) > 0) {
					carInfo = carInfo + json.getString("aghour") + "小时到达"
							+ "，价格";
				} else {
					carInfo = carInfo + "价格";
				}
				String price = json.getString("prc");
				// An empty or zero price gives the negotiation wording as plain text, with no
				// coloured span.
				if (StringUtils.isEmpty(price)
						|| Integer.parseInt(price) == 0) {
					carInfo = carInfo + "电话商议";
					activity.carInfoView.setText(carInfo);
				} else {
					carInfo = carInfo + "￥" + price;
					SpannableString ss = new SpannableString(carInfo);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.parseColor("#FF6825"));
					// The span starts at the first ￥ sign and runs to the end, so only the price
					// is coloured.
					ss.setSpan(span, carInfo.indexOf("￥"), carInfo.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					activity.carInfoView.setText(ss);
				}

				// A non-zero iscopvc loads the corp lines. Zero or empty hides the corp section.
				if (!StringUtils.isEmpty(json.getString("iscopvc"))
						&& Integer.parseInt(json.getString("iscopvc")) != 0) {
					activity.loadCorpLines();
				} else {
					activity.cropInfoLayout.setVisibility(View.GONE);
				}

				activity.vehicleNoView.setText(json.getString("vno"));
				if (!TextUtils.isEmpty(json.getString("vlna"))) {
					activity.vehicleLengthView.setText(json.getString("vlna"));
				} else {
					activity.vehicleLengthView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(json.getString("vtna"))) {
					activity.vehicleTypeView.setText(json.getString("vtna"));
				} else {
					activity.vehicleTypeView.setVisibility(View.GONE);
				}
				activity.contactLabel = json.getString("cn");
				// The phone number is stored as the call button's tag rather than in a field.
				activity.callButton.setTag(json.getString("p"));

				String loc = json.getString("addr");
				String locDate = json.getString("locatm");
				// An empty addr shows placeholder text. Otherwise locatm is appended in brackets
				// when it is present.
				if (StringUtils.isEmpty(loc)) {
					activity.locationView.setText("暂无位置信息");
				} else {
					if (StringUtils.isEmpty(locDate)) {
						activity.locationView.setText(loc);
					} else {
						activity.locationView.setText(loc + "(" + locDate + ")");
					}
				}
				JSONArray picArray = json.getJSONArray("pic");
				if (picArray != null && picArray.size() >= 1) {
					activity.picturePager.setVisibility(View.VISIBLE);
					ArrayList<String> pics = new ArrayList<String>();
					List<PageInfo> picInfos = new ArrayList<PageInfo>();
					for (int i = 0; i < picArray.size(); i++) {
						JSONObject jsonObj = picArray.getJSONObject(i);
						// The second argument is the page's position as a string, and pics
						// collects the burl values in the same order for the photo browser.
						PageInfo pi = new PageInfo(jsonObj.getString("burl"),
								String.valueOf(i));
						pics.add(jsonObj.getString("burl"));
						picInfos.add(pi);
					}
					activity.picturePager
							.setOnItemClickListener(new PhotoItemClickListener(
									this, pics));
					activity.picturePager
							.setDefaultItemPic(R.mipmap.icon_ttsl);
					activity.picturePager.reset();
					activity.picturePager.setPages(picInfos);
				} else {
					activity.picturePager.setVisibility(View.GONE);
				}
			} else if ("2".equals(jsonResult.getString("s"))) {
				LoginRedirector.redirect(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.loadingFailedLayout.setVisibility(View.VISIBLE);
		} finally {
			// The finally block dismisses the dialog whether parsing succeeded or threw.
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		// A transport failure shows the same failure layout as status "0".
		activity.loadingFailedLayout.setVisibility(View.VISIBLE);
		activity.loadingDialog.dismiss();
	}
}
