/*
 * Runs when the user confirms deleting a familiar car. It shows a progress dialog on
 * FamiliarCarDetailsActivity, then posts the token, API version and the intent's "did" to the
 * activity's removeUrl. DeleteCallback handles the reply and dismisses the same dialog through
 * this object's activity field.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

class FamiliarCarDeleter implements OnConfirmListener {

    final FamiliarCarDetailsActivity activity;

    FamiliarCarDeleter(final FamiliarCarDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Stored on the activity rather than in a local because DeleteCallback dismisses it
        // through activity.progressDialog, so it must be assigned before the request is sent.
        activity.progressDialog = new LoadingDialog(activity, "请稍候...", false);
        activity.progressDialog.show();
        final RequestParams params = new RequestParams();

        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        params.addBodyParameter("did", activity.getIntent().getStringExtra("did"));

        // 发送请求
        final HttpUtils http = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort("网络异常，请检查网络设置");
            // No request is made offline, so the dialog has to be closed here instead of by the
            // callback.
            activity.progressDialog.dismissDialog();
        } else {
            http.send(HttpRequest.HttpMethod.POST, activity.removeUrl, params, new DeleteCallback(this));
        }

    }
}
