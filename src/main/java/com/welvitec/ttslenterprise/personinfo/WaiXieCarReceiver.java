/*
 * Applies broadcasts to MyWaiXieCarFragment. A search-result broadcast stores the parcelled
 * ExactSearchCarBean as searchCondition, sets isSearched and starts a refresh; a delete broadcast
 * removes one row. Any exception, such as a bad cast or an out-of-range position, is swallowed.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.ExactSearchCarBean;
import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.util.StringUtils;

class WaiXieCarReceiver extends BroadcastReceiver {
    final MyWaiXieCarFragment owner;

    WaiXieCarReceiver(final MyWaiXieCarFragment owner) {
        this.owner = owner;
    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            if ("exact_search_sucess".equals(intent.getAction())) {
                this.owner.searchCondition = (ExactSearchCarBean) intent.getParcelableExtra("return_data");
                this.owner.isSearched = true;
                this.owner.listView.startRefresh();
            } else if ("FAMILIAR_CAR_DELETE".equals(intent.getAction())) {
                final int position = intent.getIntExtra("position", -1);
                final String vid = intent.getStringExtra("vid");
                // A row is removed only if a position was sent, vid is non-empty and the bean at
                // that position has the same vid, so a stale position for a list that has changed
                // since removes nothing.
                if (position != -1 && !StringUtils.isEmpty(vid) && vid.equals(((WaiXieCarBean) this.owner.carList.get(position)).getVid())) {
                    this.owner.carList.remove(this.owner.carList.get(position));
                    this.owner.adapter.notifyDataSetChanged();
                    return;
                }
            }
        } catch (Exception ignored) {

        }
    }
}
