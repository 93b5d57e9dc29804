/*
 * Handles replies for pages after the first, which loadMorePage requests. On status "1" it appends
 * the parsed rows to items and removes the footer, and a page shorter than CommonData.pageSize
 * disables load-more. On status "0", a parse error or an HTTP failure, it decrements page to undo
 * LoadMoreStartHandler's increment and removes the footer.
 */
package com.welvitec.ttslenterprise.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class LoadMoreBillCallback extends RequestCallBack {
    final BillListFragment fragment;

    LoadMoreBillCallback(BillListFragment billListFragment) {
        fragment = billListFragment;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jsonResult = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(jsonResult.getString("s"))) {
                List<MyBillBean> results = JSONArray.parseArray(jsonResult.getString("d"), MyBillBean.class);
                // Rows are appended, so earlier pages stay in place; a null list throws here and
                // is handled by the catch.
                fragment.items.addAll(results);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.removeFooter();
                // A short page means the end: with fewer rows than CommonData.pageSize,
                // load-more is disabled and a finished toast is shown.
                if (results.size() < CommonData.pageSize) {
                    // If pageSize were 20, a reply of 20 rows keeps load-more on, while a reply of
                    // 19 rows shows the finished toast and turns it off.
                    ToastUtils.showLong(R.string.data_load_finish);
                    fragment.listView.disableLoadMore();
                }
            } else if ("2".equals(jsonResult.getString("s"))) {
                LoginRedirector.redirectToLogin(fragment.activity);
            } else if ("0".equals(jsonResult.getString("s"))) {
                ToastUtils.showLong(jsonResult.getString("m"));
                // Steps page back, for example from 3 to 2, so the next load-more asks for page 3
                // again.
                fragment.page--;
                fragment.listView.removeFooter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            fragment.page--;
            fragment.listView.removeFooter();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showLong(R.string.server_exception);
        fragment.page--;
        fragment.listView.removeFooter();
    }
}
