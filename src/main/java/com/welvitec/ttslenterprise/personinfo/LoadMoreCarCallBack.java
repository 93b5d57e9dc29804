/*
 * Handles the reply to a load-more page request from MyWaiXieCarFragment.loadMoreCars: the
 * response text is DES-decrypted, parsed as JSON, and on a "1" status its "d" array is appended to
 * the fragment's carList. The HTTP-failure, "0"-status and exception paths each step pageIndex
 * back by one, so the next load-more asks for the same page instead of skipping it.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class LoadMoreCarCallBack extends RequestCallBack {
    final MyWaiXieCarFragment owner;

    LoadMoreCarCallBack(final MyWaiXieCarFragment owner) {
        this.owner = owner;
    }

    public void onFailure(final HttpException e, final String msg) {
        ToastUtils.showLong(R.string.server_exception);
        // Undoes the increment LoadMoreStartListener made before sending, so a retry requests the
        // same page again.
        --this.owner.pageIndex;
        this.owner.listView.removeFooter();
    }

    public void onSuccess(final ResponseInfo response) {
        try {
            final JSONObject jsonObject = JSONObject.parseObject(DesUtil.decrypt((String) response.result));
            if ("1".equals(jsonObject.getString("s"))) {
                final List carList = JSONArray.parseArray(jsonObject.getString("d"), WaiXieCarBean.class);
                this.owner.carList.addAll(carList);
                this.owner.adapter.notifyDataSetChanged();
                this.owner.listView.removeFooter();
                // An empty page switches off further load-more triggers; in the shown code only
                // SearchCarCallBack calls enableLoadMore, and only when page 1 comes back with
                // exactly CommonData.pageSize rows.
                if (carList.size() <= 0) {
                    ToastUtils.showLong(R.string.data_load_finish);
                    this.owner.listView.disableLoadMore();
                }
            } else if ("2".equals(jsonObject.getString("s"))) {
                LoginRedirector.redirectToLogin(this.owner.activity);
            } else if ("0".equals(jsonObject.getString("s"))) {
                ToastUtils.showLong(jsonObject.getString("m"));
                --this.owner.pageIndex;
                this.owner.listView.removeFooter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            --this.owner.pageIndex;
            this.owner.listView.removeFooter();
        }
    }
}
