/*
 * Handles the reply to a page-1 request from MyWaiXieCarFragment.searchCars. The body is
 * DES-decrypted and parsed; on a "1" status with rows it replaces carList, puts the fragment's own
 * adapter back and ends the refresh. An empty result shows a NoDataAdapter message instead, and
 * any exception while decrypting or parsing shows a data-error toast and ends the refresh.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class SearchCarCallBack extends RequestCallBack {
    final MyWaiXieCarFragment owner;

    SearchCarCallBack(final MyWaiXieCarFragment owner) {
        this.owner = owner;
    }

    public void onFailure(final HttpException e, final String msg) {
        ToastUtils.showLong(R.string.server_exception);
        this.owner.listView.onRefreshComplete();
    }

    public void onSuccess(final ResponseInfo response) {
        try {
            final JSONObject jsonObject = JSONObject.parseObject(DesUtil.decrypt((String) response.result));
            if ("1".equals(jsonObject.getString("s"))) {
                // Only unfiltered results are cached, and the write happens before the empty
                // check, so an empty "d" array also replaces the cached list that loadCacheData
                // reads.
                if (!this.owner.isSearched) {
                    FileUtils.writeFile(this.owner.activity, "waixieCache", jsonObject.getString("d"));
                }
                final List carList = JSONArray.parseArray(jsonObject.getString("d"), WaiXieCarBean.class);
                if (carList == null || carList.size() == 0) {
                    if (!this.owner.isSearched) {
                        // The message depends on isSearched: no cars at all, or no match for the
                        // search. carList is left untouched on this path.
                        this.owner.listView.setAdapter(new NoDataAdapter(this.owner.activity, "暂无外协车辆\n请前往示例公司网站添加！", R.mipmap.no_pipei));
                    } else {
                        this.owner.listView.setAdapter(new NoDataAdapter(this.owner.activity, "没有查找到符合条件的车辆！", R.mipmap.no_pipei));
                    }
                    this.owner.listView.onRefreshComplete();
                    return;
                }
                // clear followed by addAll keeps the same list instance that the adapter was built
                // with.
                this.owner.carList.clear();
                this.owner.carList.addAll(carList);
                // Set again because an earlier empty result may have replaced the adapter with a
                // NoDataAdapter.
                this.owner.listView.setAdapter(this.owner.adapter);
                this.owner.listView.onRefreshComplete();
                // Load-more is enabled only when page 1 returned exactly CommonData.pageSize
                // rows.
                if (carList.size() == CommonData.pageSize) {
                    this.owner.listView.enableLoadMore();
                    return;
                }
            } else {
                if ("2".equals(jsonObject.getString("s"))) {
                    LoginRedirector.redirectToLogin(this.owner.activity);
                    return;
                }
                if ("0".equals(jsonObject.getString("s"))) {
                    ToastUtils.showLong(jsonObject.getString("m"));
                    this.owner.listView.onRefreshComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            this.owner.listView.onRefreshComplete();
        }
    }
}
