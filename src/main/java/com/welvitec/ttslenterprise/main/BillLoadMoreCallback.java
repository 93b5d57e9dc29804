/*
 * Handles the answer to a next-page request of MyBillFragment. A reply with s "1" appends the
 * parsed bills, s "2" sends the user to login, and s "0" shows the server message. On "0", a parse
 * error or a network failure, pageIndex is stepped back so the next load-more asks for the same
 * page again. The footer is removed on each of these outcomes except the login redirect.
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

class BillLoadMoreCallback extends RequestCallBack {

    final MyBillFragment fragment;

    BillLoadMoreCallback(MyBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject object = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(object.getString("s"))) {// 加载数据成功

                String info = object.getString("d");
                // For a null "d", parseArray gives null, addAll then throws, and the catch block
                // rolls the page back.
                List data = JSONArray.parseArray(info, MyBillBean.class);
                fragment.bills.addAll(data);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.removeFooter();
                // A page shorter than CommonData.pageSize is the last one, so load-more is
                // turned off.
                if (data.size() < CommonData.pageSize)
                {
                    ToastUtils.showLong(R.string.data_load_finish);
                    fragment.listView.disableLoadMore();
                }
            } else if("2".equals(object.getString("s"))) {
                LoginRedirector.redirectToLogin(fragment.activity);
            } else if ("0".equals(object.getString("s"))) {
                ToastUtils.showLong(object.getString("m"));
                // Example: LoadMoreListener raised pageIndex from 1 to 2 before sending, so this
                // puts it back to 1 and the next attempt requests page 2 again.
                fragment.pageIndex--;// 回退页数
                fragment.listView.removeFooter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            fragment.pageIndex--;// 回退页数
            fragment.listView.removeFooter();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

        ToastUtils.showLong(R.string.server_exception);
        fragment.pageIndex--;// 回退页数
        fragment.listView.removeFooter();
    }
}
