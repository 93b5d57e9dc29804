/*
 * Handles the corp-lines response for CarDetailsActivity, which is parsed as JSON without
 * decryption. On status "1" it joins a trip-count part and a mileage part, adding each only when
 * it is positive. Status "2" passes the activity to LoginRedirector, and "0" toasts the message m.
 * Parse errors are only logged and transport failures do nothing, so in those cases the corp
 * section keeps its current visibility.
 */
package com.welvitec.ttslenterprise.carlist;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Fills the corp summary line from a plain-JSON response. It reads corpName, fromCity and
 * toCity already set on the activity.
 */
class CarTotalCallback extends RequestCallBack {
	private final CarDetailsActivity activity;

	CarTotalCallback(CarDetailsActivity carDetailsActivity) {
		this.activity = carDetailsActivity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jsonResult = JSONObject.parseObject((String) responseInfo.result);
			if ("1".equals(jsonResult.getString("s"))) {
				JSONObject jsonObj = jsonResult.getJSONObject("d");
				String lineInfo = "";
				// TotalCount is parsed as an integer and TotalLicheng as a double. A mileage like
				// "12.5" is accepted, but a fractional count throws and is caught.
				String runTimes = jsonObj.getString("TotalCount");
				if (!StringUtils.isEmpty(runTimes)
						&& Integer.parseInt(runTimes) > 0) {
					String drivedTime = jsonObj.getString("coptm");
					// With corpName "C", coptm "T", cities A and B, TotalCount "3" and
					// TotalLicheng "120", the result is "C，TA-B，运行3趟，累计里程120公里".
					lineInfo = activity.corpName + "，" + drivedTime
							+ activity.fromCity + "-" + activity.toCity
							+ "，" + "运行" + runTimes + "趟";
				}
				String mileage = jsonObj.getString("TotalLicheng");
				if (!StringUtils.isEmpty(mileage)
						&& Double.parseDouble(mileage) > 0) {
					String drivedTime = jsonObj.getString("coptm");
					// The corp prefix is written only once. The mileage text starts the sentence
					// when no trip count was added, and is otherwise appended to it.
					if (StringUtils.isEmpty(lineInfo)) {
						lineInfo = lineInfo + activity.corpName + "，" + drivedTime
								+ activity.fromCity + "-" + activity.toCity
								+ "，" + "累计里程" + mileage + "公里";
					} else {
						lineInfo = lineInfo + "，" + "累计里程" + mileage + "公里";
					}
				}
				if (!StringUtils.isEmpty(lineInfo)) {
					activity.cropInfoView.setText(lineInfo);
				} else {
					// When neither figure is positive, only corpName is shown.
					activity.cropInfoView.setText(activity.corpName);
				}
				// The section is shown even when only corpName is available.
				activity.cropInfoLayout.setVisibility(View.VISIBLE);
			} else if ("2".equals(jsonResult.getString("s"))) {
				LoginRedirector.redirect(activity);
			} else if ("0".equals(jsonResult.getString("s"))) {
				ToastUtils.showShort(jsonResult.getString("m"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
	}
}
