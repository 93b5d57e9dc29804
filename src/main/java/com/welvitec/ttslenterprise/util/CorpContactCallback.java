/*
 * Parses the reply to fetchCorpContact. On status "1" it walks the "d" array and copies each
 * entry's "un" name and "p" phone into UserPreferences. Type "1" entries feed the last
 * goods-publish contact and type "2" entries the last car-publish contact. Status "2" redirects to
 * login. Parse errors are printed, and network failures do nothing.
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.text.TextUtils;

import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class CorpContactCallback extends RequestCallBack {
	final Activity activity;

	CorpContactCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		try {
			JSONObject object = new JSONObject((String) info.result);
			if (object.has("s") && "1".equals(object.getString("s"))) {
				JSONArray data = object.getJSONArray("d");
				// If several entries share a type, later non-empty values overwrite earlier ones,
				// so the last entry wins.
				for (int i = 0; i < data.length(); i++) {
					JSONObject jsonObject = data.getJSONObject(i);
					// getString throws on a missing "tp", "un" or "p" key, which jumps to the
					// catch and skips the remaining entries.
					if ("1".equals(jsonObject.getString("tp"))) {
						// Empty values are skipped, so a blank field does not overwrite a stored
						// name or phone.
						if (!TextUtils.isEmpty(jsonObject.getString("un"))) {
							UserPreferences.getInstance().setLastPublishGoodsCn(
									jsonObject.getString("un"));
						}
						if (!TextUtils.isEmpty(jsonObject.getString("p"))) {
							UserPreferences.getInstance().setLastPublishGoodsPhone(
									jsonObject.getString("p"));
						}
					} else if ("2".equals(jsonObject.getString("tp"))) {
						if (!TextUtils.isEmpty(jsonObject.getString("un"))) {
							UserPreferences.getInstance().setLastPublishCarCn(
									jsonObject.getString("un"));
						}
						if (!TextUtils.isEmpty(jsonObject.getString("p"))) {
							UserPreferences.getInstance().setLastPublishCarPhone(
									jsonObject.getString("p"));
						}
					}
				}
			} else if ("2".equals(object.getString("s"))) {
				LoginRedirector.redirect(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}
}
