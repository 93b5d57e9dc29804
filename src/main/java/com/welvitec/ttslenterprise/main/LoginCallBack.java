/*
 * Handles the login response and chooses the next screen, finishing the current activity after
 * each handled outcome. Status "s" equal to "1" stores the user and its auth value, which
 * CarListFragment later checks. Status "2" opens the offline screen and "0" goes straight to
 * MainActivity. Parse errors and network failures also lead to MainActivity.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.LoginUserBean;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.welvitec.ttslenterprise.register.OfflineActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LoginCallBack extends RequestCallBack {
	Activity activity;
	LoginCallBack(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// The callback is the raw RequestCallBack type, so the result is cast to String. A
			// non-string result throws and lands in the catch below.
			JSONObject obj = JSONObject.parseObject((String) responseInfo.result);
			if ("1".equals(obj.getString("s"))) {// 成功登录
				AppUtils.fetchCorpContact(activity);
				String data = obj.getString("d");
				LoginUserBean userBean = JSONObject.parseObject(data, LoginUserBean.class);
				UserPreferences.getInstance().saveLoginUser(userBean);
				
				String auth = userBean.getAuth();
				// The auth value is stored separately as the auth token, which CarListFragment
				// compares with "1" before allowing publishing.
				UserPreferences.getInstance().setAuthToken(auth);
				// Auth "0" or "1" opens the main screen and "3" opens the offline screen. Any
				// other value, including null, opens AuthenticActivity with type "1".
				if ("0".equals(auth) || "1".equals(auth)) {
					activity.startActivity(new Intent(activity, MainActivity.class));
				} else if ("3".equals(auth)) { // 离线状态
					activity.startActivity(new Intent(activity, OfflineActivity.class));
				} else {
					Intent intent = new Intent(activity, AuthenticActivity.class);
					intent.putExtra("type", "1");
					activity.startActivity(intent);
				}
				activity.finish();
			} else if ("2".equals(obj.getString("s"))) {
				Intent offline = new Intent(activity, OfflineActivity.class);
				activity.startActivity(offline);
				activity.finish();
			} else if ("0".equals(obj.getString("s"))) {
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as malformed JSON or a missing "d", still sends the user to
			// MainActivity.
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
		
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showShort(R.string.server_exception);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
	
}
