/*
 * Returns the tapped goods record to the caller of PublishGoodsRecordActivity by putting the bean
 * under the bill_info extra with RESULT_OK, then closing the activity.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvitec.ttslenterprise.bean.GoodsRecordBean;

class GoodsRecordClickListener implements View.OnClickListener {
    final GoodsRecordAdapter adapter;
    final GoodsRecordBean bean;

    GoodsRecordClickListener(GoodsRecordAdapter adapter,GoodsRecordBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("bill_info",bean);
        // setResult has to come before finish, or the result is not delivered.
        adapter.activity.setResult(Activity.RESULT_OK,intent);
        adapter.activity.finish();
    }
}
