/*
 * Handles the reply to a first-page or refreshed bill list load: it decrypts the body, parses the
 * JSON and branches on its "s" status. Status "1" replaces the fragment's billList with the page,
 * then reattaches the fragment's adapter and refetches match flags, or shows a NoDataAdapter when
 * the page is empty. Status "2" redirects to login, while "0" and network failure show the
 * fragment's empty state. The login path and any unrecognised status return without calling
 * onRefreshComplete.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.RequestBillBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @describe 加载数据的回调
 * 
 */
class BillListCallback extends RequestCallBack {
	final RequestBillFragment fragment;

	BillListCallback(RequestBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// The body is decrypted with DesUtil before parsing; a failure to decrypt or parse
			// drops into the catch block, which shows a data-exception placeholder.
			JSONObject rootObj = JSONObject.parseObject(DesUtil.decrypt((String) responseInfo.result)); // 根节点
			if ("1".equals(rootObj.getString("s"))) { // 成功拿到数据
				List data = JSONArray.parseArray(rootObj.getString("d"), RequestBillBean.class);
				if (data != null && data.size() != 0) { // 数据不为空
					fragment.noDataLayout.setVisibility(View.GONE);
					// Clearing first makes this a replacement, so billList holds only this page;
					// LoadMoreCallback appends the pages after it.
					fragment.billList.clear();
					fragment.billList.addAll(data);
					// The real adapter is set again because an earlier empty or error result may
					// have left a NoDataAdapter on the list.
					fragment.listView.setAdapter(fragment.adapter);
					fragment.listView.onRefreshComplete();
					// A full page, exactly CommonData.pageSize items, means more may follow.
					// A shorter page skips the enableLoadMore() call. Match flags are fetched after every
					// non-empty load.
					if (data.size() == CommonData.pageSize) { // 没有加载完全部
						fragment.listView.enableLoadMore();
					}

					// 获取匹配的请求
					fragment.fetchRedDotList();
				} else {
					// An empty or missing "d" array shows a NoDataAdapter with empty text and
					// image 0, and also reveals the fragment's noDataLayout.
					fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, "", 0));
					fragment.listView.onRefreshComplete();
					fragment.noDataLayout.setVisibility(View.VISIBLE);
				}
			} else if ("2".equals(rootObj.getString("s"))) { // 用户未登录或登录超时
				LoginRedirector.redirectToLogin(fragment.activity);
			} else if ("0".equals(rootObj.getString("s"))) { // 显示服务器异常
				fragment.showEmptyState(R.string.server_exception, R.mipmap.request_bill_no_data);
				fragment.listView.onRefreshComplete();
			}
		} catch (Exception e) { // 数据解析异常
			// A parse failure swaps in the data-exception placeholder but leaves noDataLayout as
			// it was.
			e.printStackTrace();
			fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, R.string.data_exception,
					R.mipmap.request_bill_no_data));
			fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure is shown the same way as status "0".
		fragment.showEmptyState(R.string.server_exception, R.mipmap.request_bill_no_data);
		fragment.listView.onRefreshComplete();
	}
}
