/*
 * Parses the startup configuration response and stores its values in AppPreferences and in local
 * files, then asks StartActivity to download the Android patch. Nothing is stored unless "s" is
 * "1". Values are stored in order, so an exception partway through, such as a missing "d" or
 * "androidpatch", keeps the values already saved and skips the rest, including the patch request.
 * The error is only printed.
 */
package com.welvitec.ttslenterprise.main;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class StartConfigCallBack extends RequestCallBack {
	StartActivity activity;
	StartConfigCallBack(StartActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject obj = JSONObject.parseObject((String) responseInfo.result);
			if ("1".equals(obj.getString("s"))) {
				JSONObject configObj = obj.getJSONObject("d");
				// getIntValue gives 0 when "cv" is missing, so a missing value is stored as
				// version 0.
				int cv = configObj.getIntValue("cv");
				AppPreferences.getInstance().setAppVersion(cv);
				
				String goodsEvaluation = configObj.getString("gevan");
				AppPreferences.getInstance().setGoodsEvaluation(goodsEvaluation);
				
				String carEvaluation = configObj.getString("vevan");
				AppPreferences.getInstance().setCarEvaluation(carEvaluation);
				
				String spicurl = configObj.getString("spicurl");
				AppPreferences.getInstance().setSharePicUrl(spicurl);
				
				String homePics = configObj.getString("lgpics");
				// Longer text values are written to files under fixed names rather than into
				// preferences.
				FileUtils.writeFile(activity, "homepage_pics", homePics);
				
				String loginpic = configObj.getString("loginpic");
				FileUtils.writeFile(activity, "login_pics", loginpic);
				
				String comrk = configObj.getString("comrk");
				FileUtils.writeFile(activity, "app_update_content", comrk);
				
				String durl = configObj.getString("durl");
				AppPreferences.getInstance().setAppDownloadUrl(durl);
				
				String isqrshow = configObj.getString("isqrshow");
				AppPreferences.getInstance().setQrCodeShow(isqrshow);
				
				String conph = configObj.getString("conph");
				AppPreferences.getInstance().setServicePhone(conph);
				
				
				String dlst = configObj.getString("dlst");
				FileUtils.writeFile(activity, "temai_info", dlst);
				
				
				JSONObject patchObj = configObj.getJSONObject("androidpatch");
				// The patch request is the last step, so it runs only after every earlier value
				// has been stored without error.
				activity.downloadPatch(patchObj.getString("patchforvc"), patchObj.getString("patchvc"), patchObj.getString("patch"));
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure, the user only sees a toast, and the values saved earlier stay unchanged.
		ToastUtils.showShort(R.string.server_exception);
	}
	
}
