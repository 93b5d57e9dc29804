/*
 * Handles the reply to a paged car-list request and updates the fragment's shared state: its cars
 * list, adapter, pageIndex and refreshable list view. The body is decrypted with DesUtil before it
 * is read as JSON, and its "s" value picks one of three branches. Each branch first tells page 1,
 * a refresh, apart from a later page, a load-more, because each ends a different list animation.
 * When a later page fails, pageIndex is stepped back by one so the failed page is not counted.
 */
package com.welvitec.ttslenterprise.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handles the response of the car list request.
 */
class CarListCallback extends RequestCallBack<String> {

    private final CarListFragment fragment;

    CarListCallback(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(DesUtil.decrypt(responseInfo.result));
            String s = jsonObject.getString("s");
            // For "0", the first page is replaced by the error status view, while a later page
            // keeps its rows and only stops loading.
            if ("0".equals(s)) {
                if (fragment.pageIndex == 1) {
                    fragment.listView.stopRefresh();
                    fragment.setStatusAdapter(R.string.server_exception, R.mipmap.loading_failed);
                } else {
                    fragment.listView.stopLoadMore();
                    fragment.pageIndex -= 1;
                }
            } else if ("1".equals(s)) {
                // A missing or empty d, or an empty array, means no rows. On page 1 an
                // empty-result adapter replaces the list; on later pages load-more is turned off
                // so the list stops asking for more.
                if (TextUtils.isEmpty(jsonObject.getString("d")) || JSONArray.parseArray(jsonObject.getString("d")).isEmpty()) {
                    if (fragment.pageIndex == 1) {
                        fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, "未找到符合条件的车源\n" +
                                "换个筛选条件试试", R.mipmap.nosearch));
                        fragment.listView.stopRefresh();
                    } else {
                        fragment.listView.stopLoadMore();
                        fragment.listView.disableLoadMore();
                        ToastUtils.showShort(R.string.data_load_finish);
                    }
                } else {
                    // A first page drops earlier rows and builds a new adapter over the same cars
                    // list, so the rows appended below are the ones it shows.
                    if (fragment.pageIndex == 1) {
                        fragment.cars.clear();
                        fragment.adapter = new CarListAdapter(fragment, fragment.activity, fragment.cars, R.layout.activity_cars_list_item);
                        fragment.listView.setAdapter(fragment.adapter);
                    }
                    // Each element is copied key by key into a new CarBean; fastjson's getString
                    // returns null for a missing key, which leaves that field null.
                    JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("d"));
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // jsonObject is reused for each element, since the outer object is not
                        // needed once d has been read.
                        jsonObject = jsonArray.getJSONObject(i);
                        CarBean bean = new CarBean();
                        bean.setFc(jsonObject.getString("fc"));
                        bean.setTc(jsonObject.getString("tc"));
                        bean.setBackTime(jsonObject.getString("btm"));
                        bean.setNote(jsonObject.getString("rk"));
                        bean.setVid(jsonObject.getString("vid"));
                        bean.setDid(jsonObject.getString("did"));
                        bean.setVno(jsonObject.getString("vno"));
                        bean.setvType(jsonObject.getString("vtna"));
                        bean.setvLength(jsonObject.getString("vlna"));
                        bean.setDistance(jsonObject.getString("dist"));
                        bean.setUpdateTime(jsonObject.getString("locatm"));
                        bean.setContactName(jsonObject.getString("cn"));
                        bean.setPhone(jsonObject.getString("p"));
                        bean.setIsEnsure(jsonObject.getString("isgt"));
                        bean.setIsContact(jsonObject.getString("isct"));
                        bean.setEvid(jsonObject.getString("evid"));
                        bean.setIsCop(jsonObject.getString("iscopvc"));
                        bean.setIsAuth(jsonObject.getString("iscfvc"));
                        bean.setAddr(jsonObject.getString("addr"));
                        bean.setPrc(jsonObject.getString("prc"));
                        bean.setDlid(jsonObject.getString("dlid"));
                        bean.setDlna(jsonObject.getString("dlna"));
                        bean.setAghour(jsonObject.getString("aghour"));
                        bean.setWaithid(jsonObject.getString("waithid"));
                        bean.setTp(jsonObject.getString("tp"));
                        bean.setNum(jsonObject.getString("num"));
                        bean.setCorpna(jsonObject.getString("corpna"));
                        fragment.cars.add(bean);
                    }
                    // Load-more is enabled again after a refresh, undoing any disableLoadMore from
                    // an earlier end of data.
                    if (fragment.pageIndex == 1) {
                        fragment.listView.stopRefresh();
                        fragment.listView.enableLoadMore();
                    } else {
                        fragment.listView.stopLoadMore();
                    }
                    // Runs for both page cases because rows were appended to the list this adapter
                    // is bound to.
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if ("2".equals(s)) {
                if (fragment.pageIndex == 1) {
                    fragment.listView.stopRefresh();
                } else {
                    fragment.listView.stopLoadMore();
                }
                LoginRedirector.redirect(fragment.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.data_exception);
            if (fragment.pageIndex == 1) {
                fragment.listView.stopRefresh();
            } else {
                fragment.listView.stopLoadMore();
                fragment.pageIndex -= 1;
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // On a network failure, page 1 shows the status view, while later pages keep their
        // existing rows and show a toast.
        if (fragment.pageIndex == 1) {
            fragment.listView.stopRefresh();
            fragment.setStatusAdapter(R.string.server_exception, R.mipmap.loading_failed);
        } else {
            fragment.pageIndex -= 1;
            fragment.listView.stopLoadMore();
            ToastUtils.showShort(R.string.server_exception);
        }
    }
}
