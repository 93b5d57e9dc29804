/*
 * Handles the reply for the next page of matching goods, requested after GoodsLoadMoreListener has
 * advanced pageIndex. A status "1" page is appended to goodsList and the adapter refreshed, and a
 * short page turns load more off. On status "0", a decrypt or parse error, or a network failure,
 * pageIndex is stepped back. The next load-more then asks for the same page again.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MatchGoodsBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class GoodsLoadMoreCallBack extends RequestCallBack<String> {
    private final MatchGoodsActivity activity;

    GoodsLoadMoreCallBack(MatchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {

        try {

            // The body is DES-encrypted, as in the first-page load.
            String jsonString = DesUtil.decrypt(info.result);
            JSONObject jsonObj = JSONObject.parseObject(jsonString);
            String status = jsonObj.getString("s");

            if ("1".equals(status)) {
                List<MatchGoodsBean> list = JSONArray.parseArray(jsonObj.getString("d"),
                        MatchGoodsBean.class);
                // Rows are appended, not replaced, so the earlier pages stay in the list.
                activity.goodsList.addAll(list);
                activity.adapter.notifyDataSetChanged();
                activity.listView.stopLoadMore();
                // A page shorter than CommonData.pageSize is the last one. For example, a
                // value of 20 and 7 rows ends paging.
                if (list.size() < CommonData.pageSize) {
                    ToastUtils.showLong(R.string.data_load_finish);
                    activity.listView.disableLoadMore();
                }
            } else {
                if ("2".equals(status)) {
                    // Status 2 redirects to login without changing pageIndex or stopping the
                    // load-more indicator.
                    LoginRedirector.redirect(activity.activity);
                } else if ("0".equals(status)) {


                    // 返回失败
                    ToastUtils.showLong(jsonObj.getString("m"));
                    // This undoes the increment from GoodsLoadMoreListener. For example, page 3
                    // fails, pageIndex returns to 2, and the next scroll requests 3 again.
                    activity.pageIndex--;
                    activity.listView.stopLoadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            // Same rollback when decrypting or parsing the page throws.
            activity.pageIndex--;
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void onFailure(HttpException exception, String error) {
        ToastUtils.showLong(R.string.server_exception);
        // Same rollback when the request itself fails.
        activity.pageIndex--;
        activity.listView.stopLoadMore();
    }
}
