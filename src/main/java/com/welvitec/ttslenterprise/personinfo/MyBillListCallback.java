/*
 * Handles the server reply for one page of the bill list in MyBillActivity. Status "1" parses the
 * bills under d, appends them to the activity's billItems, refreshes the adapter and removes the
 * list footer. Status "2" redirects to login, and status "0" shows the server message. On status
 * "0", a parse error or a transport failure, the callback decrements the activity's pageIndex and
 * removes the footer.
 */
package com.welvitec.ttslenterprise.personinfo;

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

class MyBillListCallback extends RequestCallBack<String> {
	final MyBillActivity activity;
	MyBillListCallback(MyBillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try{
			JSONObject totalObject = JSONObject.parseObject(responseInfo.result);
			if("1".equals(totalObject.getString("s"))) {
				// Example: if CommonData.pageSize were 10 and 7 bills arrived, 7 < 10 would show
				// the finish toast and disable load-more, while exactly 10 would leave load-more
				// enabled.
				List<MyBillBean> bills = JSONArray.parseArray(totalObject.getString("d"), MyBillBean.class);
				activity.billItems.addAll(bills);
				activity.adapter.notifyDataSetChanged();
				activity.billList.removeFooter();
				// fewer items than a full page: this was the last page
				if(bills.size() < CommonData.pageSize) {
					ToastUtils.showLong(R.string.data_load_finish);
					activity.billList.disableLoadMore();
				}
			} else if("2".equals(totalObject.getString("s"))) {
				LoginRedirector.redirect(activity.activity);
			} else if("0".equals(totalObject.getString("s"))) {
				ToastUtils.showLong(totalObject.getString("m"));
				--activity.pageIndex;
				activity.billList.removeFooter();
			}
		} catch(Exception e) {
			// A reply that cannot be parsed ends up here and is handled like status "0", with a
			// generic data-error toast.
			e.printStackTrace();
			ToastUtils.showLong(R.string.data_exception);
			--activity.pageIndex;
			activity.billList.removeFooter();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showLong(R.string.server_exception);
		--activity.pageIndex;
		activity.billList.removeFooter();
	}
}
