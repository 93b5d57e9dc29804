/*
 * Handles the reply to a first-page or refresh load of matching goods. The body is DES-decrypted
 * and parsed as JSON, and field s picks the branch. Status "1" sets the title from dirc and fills
 * goodsList from d. Status "2" sends the user to login. Status "0" shows message m as a toast and
 * as empty-state text. Decrypt or parse errors and network failures put an error text in a
 * NoDataAdapter. Each of these outcomes except status 2 calls stopRefresh.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MatchGoodsBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class GoodsListCallBack extends RequestCallBack<String> {
    private final MatchGoodsActivity activity;

    GoodsListCallBack(MatchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {

        try {
            // The red dot for this bill is cleared before decoding, so it goes even when the reply
            // later proves to be an error.
            RequestBillFragment.updateRedDotStatus(activity.activity, activity.getIntent().getStringExtra("billNo"), "0"); // 将相应单据的页面红点显示去掉
            String jsonString = DesUtil.decrypt(info.result);
            JSONObject jsonObj = JSONObject.parseObject(jsonString);
            String status = jsonObj.getString("s");

            if ("1".equals(status)) {
                activity.titleView.setText(jsonObj.getString("dirc"));
                List<MatchGoodsBean> list = JSONArray.parseArray(jsonObj.getString("d"),
                        MatchGoodsBean.class);
                // A null or empty d swaps in a NoDataAdapter and returns before the load-more
                // check, so load more stays as it was.
                if (list == null || list.size() == 0) {
                    activity.listView.setAdapter(new NoDataAdapter(activity.activity, "暂无匹配的货源！", R.mipmap.no_pipei));
                    activity.listView.stopRefresh();
                    return;
                } else {
                    // Rows are replaced inside goodsList itself. The real adapter is set again
                    // because an earlier empty or error reply may have left a NoDataAdapter on the
                    // list.
                    activity.goodsList.clear();
                    activity.goodsList.addAll(list);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.stopRefresh();

                }
                // A full page, equal in size to CommonData.pageSize, means more may exist. A
                // shorter page leaves load more off.
                if (list.size() == CommonData.pageSize) {
                    activity.listView.enableLoadMore();
                }
            } else {
                // Status 2 only redirects to login. A status other than 0, 1 or 2 changes nothing
                // on screen.
                if ("2".equals(status)) {
                    // 重新登陆
                    LoginRedirector.redirect(activity.activity);

                } else if ("0".equals(status)) {
                    // 返回失败
                    ToastUtils.showLong(jsonObj.getString("m"));
                    activity.listView.setAdapter(new NoDataAdapter(activity.activity, jsonObj.getString("m"), R.mipmap.no_pipei));
                    activity.listView.stopRefresh();
                }
            }
        } catch (Exception e) {
            // Reached when decryption or JSON parsing throws, or when any step inside the try
            // throws. The generic data-error text is shown both as a toast and as the empty-state
            // message.
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.listView.setAdapter(new NoDataAdapter(activity.activity, R.string.data_exception, R.mipmap.no_pipei));
            activity.listView.stopRefresh();
        }
    }

    @Override
    public void onFailure(HttpException exception, String error) {
        // A network failure shows the server-error text in the same toast-plus-empty-state way.
        ToastUtils.showLong(R.string.server_exception);
        activity.listView.setAdapter(new NoDataAdapter(activity.activity, R.string.server_exception, R.mipmap.no_pipei));
        activity.listView.stopRefresh();
    }
}
