package com.welvitec.ttslenterprise.main;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppSettings;
import com.welvitec.ttslenterprise.util.PreferenceUtil;
import com.welvitec.ttslenterprise.util.ToastUtil;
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
				int cv = configObj.getIntValue("cv");
				AppSettings.getInstance().setCv(cv);
				
				String evanreg = configObj.getString("gevan");
				AppSettings.getInstance().setGevan(evanreg);
				
				String virex = configObj.getString("vevan");
				AppSettings.getInstance().setVevan(virex);
				
				String spicurl = configObj.getString("spicurl");
				AppSettings.getInstance().setSpicurl(spicurl);
				
				String homePics = configObj.getString("lgpics");
				PreferenceUtil.putString(activity, "homepage_pics", homePics);
				
				String loginpic = configObj.getString("loginpic");
				PreferenceUtil.putString(activity, "login_pics", loginpic);
				
				String comrk = configObj.getString("comrk");
				PreferenceUtil.putString(activity, "app_update_content", comrk);
				
				String durl = configObj.getString("durl");
				AppSettings.getInstance().setDurl(durl);
				
				String isqrshow = configObj.getString("isqrshow");
				AppSettings.getInstance().setIsqrshow(isqrshow);
				
				String conph = configObj.getString("conph");
				AppSettings.getInstance().setConph(conph);
				
				
				String dlst = configObj.getString("dlst");
				PreferenceUtil.putString(activity, "temai_info", dlst);
				
				
				JSONObject patchObj = configObj.getJSONObject("androidpatch");
				activity.downloadPatch(patchObj.getString("patchforvc"), patchObj.getString("patchvc"), patchObj.getString("patch"));
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.show(R.string.server_exception);
	}
	
}
