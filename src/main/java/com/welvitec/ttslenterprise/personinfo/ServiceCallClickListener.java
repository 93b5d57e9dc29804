/*
 * Info-screen handler that closes any open popupMenu and then offers a call to customer service
 * through AppUtils.callPhone. It passes the service_center_number string resource as the number,
 * and the prompt text is fixed.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;

class ServiceCallClickListener implements View.OnClickListener {

    final MyDetailedInfoActivity activity;

    ServiceCallClickListener(MyDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
            activity.popupMenu = null;
        }
        AppUtils.callPhone(activity, "拨打客服电话",
                "请拨打客服电话“0000-0000000”进行资料更改",
                activity.getResources().getString(R.string.service_center_number));
    }
}
