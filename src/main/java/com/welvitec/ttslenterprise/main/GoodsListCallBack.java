/*
 * Handles the response to one goods-page request. It decrypts the body with DesUtil, parses the
 * JSON and branches on the status field s. Status 1 with data turns each element of d into a
 * GoodsBean appended to the fragment's shared goodsList. Empty data shows a no-results view or
 * ends paging. Status 0, exceptions and network failures undo the page step. Status 2 redirects to
 * login. Every branch checks fragment.pageIndex to choose between finishing the pull-to-refresh on
 * page 1 and removing the load-more footer on later pages.
 */
package com.welvitec.ttslenterprise.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class GoodsListCallBack extends RequestCallBack {
    final GoodsListFragment fragment;

    GoodsListCallBack(GoodsListFragment goodsListFragment) {
        fragment = goodsListFragment;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject json = JSONObject.parseObject(DesUtil.decrypt((String) responseInfo.result));
            if ("0".equals(json.getString("s"))) {
                // On page 1 the failure replaces the list with a retry state. On later pages
                // pageIndex is stepped back so the next load-more asks for the same page again.
                if (fragment.pageIndex == 1) {
                    fragment.listView.onRefreshComplete();
                    fragment.setStateAdapter(R.string.server_exception, R.mipmap.loading_failed);
                } else {
                    fragment.listView.removeFooter();
                    fragment.pageIndex--;
                }
            } else {
                if ("1".equals(json.getString("s"))) {
                    // A missing or empty d, or an empty JSON array, means this page has no rows.
                    if (TextUtils.isEmpty(json.getString("d")) || JSONArray.parseArray(json.getString("d")).isEmpty()) {
                        if (fragment.pageIndex == 1) {
                            fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, "未找到符合条件的货源\n换个筛选条件试试", R.mipmap.nosearch));
                            fragment.listView.onRefreshComplete();
                        } else {
                            fragment.listView.removeFooter();
                            // An empty later page means paging has reached the end. Load-more
                            // stays off until a later non-empty first page turns it back on.
                            fragment.listView.disableLoadMore();
                            ToastUtils.showShort(R.string.data_load_finish);
                        }
                    } else {
                        if (fragment.pageIndex == 1) {
                            // A first page replaces the results. The shared list is cleared and a
                            // fresh adapter is set, because an earlier no-data or retry view may
                            // have taken the list's adapter.
                            fragment.goodsList.clear();
                            fragment.adapter = new GoodsListAdapter(fragment, fragment.activity,
                                    fragment.goodsList, R.layout.activity_goods_list_item);
                            fragment.listView.setAdapter(fragment.adapter);
                        }
                        // Every element becomes one GoodsBean, appended in server order with each
                        // field copied as a string.
                        JSONArray array = JSONArray.parseArray(json.getString("d"));
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            GoodsBean goodsBean = new GoodsBean();
                            goodsBean.setRqid(data.getString("rqid"));
                            goodsBean.setTp(data.getString("tp"));
                            goodsBean.setFc(data.getString("fc"));
                            goodsBean.setTc(data.getString("tc"));
                            goodsBean.setGn(data.getString("gn"));
                            goodsBean.setGw(data.getString("gw"));
                            goodsBean.setvType(data.getString("vt"));
                            goodsBean.setvLength(data.getString("vl"));
                            goodsBean.setLoadtm(data.getString("loadtm"));
                            goodsBean.setPrice(data.getString("prc"));
                            goodsBean.setCopna(data.getString("copna"));
                            goodsBean.setContactName(data.getString("cn"));
                            goodsBean.setPhone(data.getString("p"));
                            goodsBean.setIsEnsure(data.getString("isgt"));
                            goodsBean.setIsContact(data.getString("isct"));
                            goodsBean.setEvid(data.getString("evid"));
                            goodsBean.setPubtm(data.getString("pubtm"));
                            goodsBean.setDlid(data.getString("dlid"));
                            goodsBean.setDlna(data.getString("dlna"));
                            fragment.goodsList.add(goodsBean);
                        }
                        if (fragment.pageIndex == 1) {
                            fragment.listView.onRefreshComplete();
                            // Load-more is enabled only after a non-empty first page.
                            fragment.listView.enableLoadMore();
                        } else {
                            fragment.listView.removeFooter();
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else if ("2".equals(json.getString("s"))) {
                    // For status 2, the spinner or footer is cleared before redirecting to login,
                    // and pageIndex is left unchanged.
                    if (fragment.pageIndex == 1) {
                        fragment.listView.onRefreshComplete();
                    } else {
                        fragment.listView.removeFooter();
                    }
                    LoginRedirector.redirect(fragment.activity);
                }
            }
            return;
        } catch (Exception e) {
            // Decryption and JSON parsing failures land here. Unlike status 0, page 1 keeps its
            // current adapter and only stops refreshing.
            e.printStackTrace();
            ToastUtils.showShort(R.string.data_exception);
            if (fragment.pageIndex == 1) {
                fragment.listView.onRefreshComplete();
            } else {
                fragment.listView.removeFooter();
                fragment.pageIndex--;
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // On network failure, page 1 shows the retry state. Later pages step pageIndex back: a
        // failed request for page 3 leaves it at 2, so the next load-more asks for 3 again.
        if (fragment.pageIndex == 1) {
            fragment.listView.onRefreshComplete();
            fragment.setStateAdapter(R.string.server_exception, R.mipmap.loading_failed);
        } else {
            fragment.pageIndex--;
            ToastUtils.showShort(R.string.server_exception);
            fragment.listView.removeFooter();
        }
    }
}
