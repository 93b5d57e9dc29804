/*
 * Receives broadcasts that a complaint or an evaluation for a record succeeded, and updates the
 * matching row in place. Both actions carry the row position and the bill number. The bean at that
 * position is changed only if its oid equals billNo, so a position that now points to a different
 * record is ignored. After a change the adapter is notified so the row redraws.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.CarUseRecordBean;

class CarUseRecordReceiver extends BroadcastReceiver {
    final CarUseRecordActivity activity;

    CarUseRecordReceiver(CarUseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("complain_sucess".equals(intent.getAction())) {
            int pos = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            // A position of -1 means the extra was absent. A position past the end, for example 5
            // in a list of 3 items, is also ignored.
            if (pos == -1 || pos >= activity.recordItems.size()) {
                //pos is invalid
                return;
            } else {
                CarUseRecordBean bean = (CarUseRecordBean) activity.recordItems.get(pos);
                if (billNo != null && billNo.equals(bean.getOid())) {
                    // Marks the bean itself; no request is sent, so the change lasts only until
                    // the list is reloaded.
                    bean.setCid("1");
                    bean.setCstatus("1");
                    activity.recordAdapter.notifyDataSetChanged();
                }
            }
        } else if ("evaluate_sucess".equals(intent.getAction())) {
            int pos = intent.getIntExtra("position", -1);
            String billNo = intent.getStringExtra("billNo");
            if (pos == -1 || pos >= activity.recordItems.size()) {
                //pos is invalid
            } else {
                CarUseRecordBean bean = (CarUseRecordBean) activity.recordItems.get(pos);
                if (billNo != null && billNo.equals(bean.getOid())) {
                    bean.setIsev("1");
                    activity.recordAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
