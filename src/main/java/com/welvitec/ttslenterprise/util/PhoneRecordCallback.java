/*
 * Handles the server reply to a call record posted by AppUtils.recordPhoneCall. The reply is read
 * as JSON with status "s": "1" notifies the optional success listener, and "2" redirects to login.
 * Any other unlisted status shows the "m" message as a short toast. A reply without "s",
 * unparseable JSON or a missing "m" is dropped silently, and transport failures only print the
 * stack trace.
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.widget.Toast;

import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

final class PhoneRecordCallback extends RequestCallBack {
	final OnSuccessListener callback;
	final Activity activity;

	PhoneRecordCallback(OnSuccessListener callback, Activity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject object = new JSONObject((String) responseInfo.result);
			if (object.has("s")) {
				if ("1".equals(object.getString("s"))) {
					// A null listener is allowed, and the reply is then just consumed.
					if (callback != null) {
						callback.onSuccess();
					}
				} else if ("0".equals(object.getString("s"))) {
					// status "0" is ignored
				} else if ("2".equals(object.getString("s"))) {
					LoginRedirector.redirect(activity);
				} else {
					Toast.makeText(activity, object.getString("m"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
	}

}
