/*
 * Handles the recommended-car response for CorpRecommandCarActivity. It decrypts with DesUtil,
 * parses JSON and branches on status s. On "1" it stores contact, phone and dialog fields, and
 * writes the route sentence with an optional highlighted price plus the corp summary line. It then
 * appends every vlist vehicle to recommendList and adds a row view for the first entry. Status "0"
 * or any exception shows the failure layout, "2" goes to LoginRedirector, and the loading dialog
 * is dismissed on every path.
 */
package com.welvitec.ttslenterprise.carlist;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RecommendCarCallback extends RequestCallBack {
	private final CorpRecommandCarActivity activity;
	private final LoadingDialog loadingDialog;

	RecommendCarCallback(CorpRecommandCarActivity recommandCarActivity,
			LoadingDialog loadingDialog) {
		this.activity = recommandCarActivity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonResult = JSONObject.parseObject(DesUtil
					.decrypt((String) responseInfo.result));
			if ("0".equals(jsonResult.getString("s"))) {
				activity.loadingFailedLayout.setVisibility(View.VISIBLE);
			} else if ("1".equals(jsonResult.getString("s"))) {
				activity.loadingFailedLayout.setVisibility(View.GONE);
				activity.dataLayout.setVisibility(View.VISIBLE);
				// The d field holds JSON encoded as a string, so it is parsed a second time.
				JSONObject json = JSONObject.parseObject(jsonResult.getString("d"));
				activity.contactName = json.getString("cn");
				activity.phone = json.getString("p");
				activity.temaiId = json.getString("dlid");
				activity.dialogPrefix = json.getString("dlna");
				String from = json.getString("fc");
				String to = json.getString("tc");
				String num = json.getString("num");
				String length = json.getString("vlna");
				String type = json.getString("vtna");
				// With fc A, tc B, num "2", vlna "L", vtna "T" and prc "0", the text is
				// "A返程回B预计有2台LT可用，价格电话商议". A missing field is concatenated as the text "null".
				String carInfo = from + "返程回" + to + "预计有" + num + "台" + length
						+ type + "可用，价格";
				String price = json.getString("prc");
				// An empty or zero price gives plain negotiation wording. Any other value must
				// parse as an integer, or the catch shows the failure layout.
				if (StringUtils.isEmpty(price)
						|| Integer.parseInt(price) == 0) {
					carInfo = carInfo + "电话商议";
					activity.carInfoView.setText(carInfo);
				} else {
					carInfo = carInfo + "￥" + price;
					SpannableString ss = new SpannableString(carInfo);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.parseColor("#FF6825"));
					// The span colours from the first ￥ sign to the end, so only the price is
					// highlighted.
					ss.setSpan(span, carInfo.indexOf("￥"), carInfo.length(),
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					activity.carInfoView.setText(ss);
				}
				String lineInfo = "";
				// The keys here are totalcnt and totalicheng in lower case, unlike the TotalCount
				// and TotalLicheng that CarTotalCallback reads.
				String runTimes = json.getString("totalcnt");
				if (!StringUtils.isEmpty(runTimes)
						&& Integer.parseInt(runTimes) > 0) {
					String cropName = json.getString("corpna");
					String drivedTime = json.getString("coptm");
					// With corpna "C", coptm "T", cities A and B and totalcnt "3", this gives
					// "C，TA-B，运行3趟".
					lineInfo = lineInfo + cropName + "，" + drivedTime
							+ json.getString("fc") + "-" + json.getString("tc")
							+ "，运行" + runTimes + "趟";
				}
				String mileage = json.getString("totalicheng");
				// The mileage is parsed as a double, so "12.5" is accepted. It is added only when
				// greater than zero.
				if (!StringUtils.isEmpty(mileage)
						&& Double.parseDouble(mileage) > 0) {
					// The corp prefix is written only once. Mileage starts the sentence when no
					// trip count was added, and is otherwise appended after it.
					if (StringUtils.isEmpty(lineInfo)) {
						lineInfo = lineInfo + json.getString("corpna") + "，"
								+ json.getString("coptm") + json.getString("fc")
								+ "-" + json.getString("tc") + "，累计里程"
								+ mileage + "公里";
					} else {
						lineInfo = lineInfo + "，累计里程" + mileage + "公里";
					}
				}
				if (!StringUtils.isEmpty(lineInfo)) {
					activity.cropInfoView.setText(lineInfo);
				} else {
					// When neither figure is positive, the line falls back to the bare corp name.
					activity.cropInfoView.setText(json.getString("corpna"));
				}
				// The vlist field is read as a string and parsed again into an array of vehicle
				// objects.
				JSONArray carArray = JSONArray.parseArray(json
						.getString("vlist"));
				for (int i = 0; i < carArray.size(); i++) {
					JSONObject carObj = carArray.getJSONObject(i);
					CarItem item = new CarItem();
					item.vehicleNo = carObj.getString("vno");
					item.vehicleLength = carObj.getString("vlna");
					item.vehicleType = carObj.getString("vtna");
					// An empty addr is replaced with placeholder text, so every item has a
					// location to display.
					if (!StringUtils.isEmpty(carObj.getString("addr"))) {
						item.location = carObj.getString("addr");
					} else {
						item.location = "暂无位置信息";
					}
					// Items are appended without clearing recommendList, so a second successful
					// response adds to the earlier entries.
					activity.recommendList.add(item);
				}
				// Only one row view is inflated, and it is filled from the item at index 0 of
				// recommendList.
				View carItemView = LayoutInflater.from(activity.activity)
						.inflate(R.layout.recommand_car_item, null);
				TextView carNoView = (TextView) carItemView
						.findViewById(R.id.tv_car_no);
				TextView carLengthView = (TextView) carItemView
						.findViewById(R.id.tv_car_length);
				TextView carTypeView = (TextView) carItemView
						.findViewById(R.id.tv_car_type);
				TextView carLocationView = (TextView) carItemView
						.findViewById(R.id.tv_car_loc);
				// The row is added only when the list has an item, so an empty vlist leaves
				// carInfoLayout unchanged.
				if (activity.recommendList.size() > 0) {
					carNoView
							.setText(((CarItem) activity.recommendList.get(0)).vehicleNo);
					carLengthView
							.setText(((CarItem) activity.recommendList.get(0)).vehicleLength);
					carTypeView
							.setText(((CarItem) activity.recommendList.get(0)).vehicleType);
					carLocationView
							.setText(((CarItem) activity.recommendList.get(0)).location);
					activity.carInfoLayout.addView(carItemView);
				}
			} else if ("2".equals(jsonResult.getString("s"))) {
				// LoginRedirector receives activity.activity, the same object used above as the
				// inflater context.
				LoginRedirector.redirect(activity.activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.loadingFailedLayout.setVisibility(View.VISIBLE);
		} finally {
			// The finally block dismisses the dialog whether parsing succeeded or threw.
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		// A transport failure shows the same failure layout as status "0".
		activity.loadingFailedLayout.setVisibility(View.VISIBLE);
		loadingDialog.dismiss();
	}
}
