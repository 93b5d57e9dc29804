/*
 * Opens CarDetailsActivity when a matched vehicle row is tapped. The row bean's identifiers, the
 * owning activity's bill number and route, and the holder position go into intent extras.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Intent;
import android.view.View;

import com.welvitec.ttslenterprise.bean.MatchCarsBean;
import com.welvitec.ttslenterprise.carlist.CarDetailsActivity;
import com.welvitec.ttslenterprise.util.ViewHolder;

class CarDetailsClickListener implements android.view.View.OnClickListener {
    private final MatchCarsAdapter adapter;

    private final MatchCarsBean item;
    private final ViewHolder holder;

    CarDetailsClickListener(MatchCarsAdapter adapter, MatchCarsBean item, ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {
        // The owning MatchCarsActivity's activity field serves as the context, and it also starts
        // the new screen.
        Intent intent = new Intent(adapter.activity.activity, CarDetailsActivity.class);
        intent.putExtra("title", "车辆详情");
        intent.putExtra("type", "2");
        intent.putExtra("vid", item.getVid());
        // The position is read from the holder when the tap happens, not when the row was bound.
        intent.putExtra("position", holder.getPosition());
        // The name extra joins cn and vno with a hyphen, for example cn A and vno 123 give A-123.
        intent.putExtra("name", item.getCn() + "-" + item.getVno());
        intent.putExtra("from", adapter.activity.fromPlace);
        intent.putExtra("waithid", item.getId());
        intent.putExtra("to", adapter.activity.toPlace);
        intent.putExtra("tp", item.getTp());
        // The same item id is sent under both waithid and sid.
        intent.putExtra("sid", item.getId());
        intent.putExtra("rqid", adapter.activity.billNo);
        intent.putExtra("did", item.getDid());
        adapter.activity.activity.startActivity(intent);
    }
}
