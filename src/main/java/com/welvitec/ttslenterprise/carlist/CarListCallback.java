/*
 * Handles each paged car-list response for CarListActivity. The body is decrypted with DesUtil and
 * parsed as JSON, and its "s" status picks the branch: "0" failure, "1" success with rows in "d",
 * and "2" sends the user to login. Page 1 replaces the list and ends pull-to-refresh, while later
 * pages append rows and end load-more. A failed later page ("0", an exception or an HTTP failure)
 * decrements pageIndex, undoing the increment LoadMoreListener made before loadList.
 */
package com.welvitec.ttslenterprise.carlist;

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

class CarListCallback extends RequestCallBack {

	final CarListActivity activity;

	CarListCallback(CarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// 返回结果：{"d":d[],"s":"1"}
		try {
			String strResult = (String) responseInfo.result;
			// The decrypted text must be JSON, and any decrypt or parse failure lands in the catch
			// below.
			strResult = DesUtil.decrypt(strResult);
			JSONObject jsonResult = JSONObject.parseObject(strResult);
			String code = jsonResult.getString("s");
			if ("0".equals(code)) {
				// 处理不成功
				if (activity.pageIndex == 1) {
					activity.listView.stopRefresh();
					activity.setCarAdapter(R.string.server_exception, R.mipmap.loading_failed);
				} else {
					activity.listView.stopLoadMore();
					// Rolls back LoadMoreListener's increment, so the next load-more requests the
					// same page again.
					activity.pageIndex--;
				}
			} else if ("1".equals(code)) {
				// 处理成功
				if (!TextUtils.isEmpty(jsonResult.getString("d"))) {
					JSONArray data = JSONArray.parseArray(jsonResult.getString("d"));
					if (!data.isEmpty()) {
						// 加载成功
						if (activity.pageIndex == 1) {
							// 第一次刷新，设置数据
							activity.cars.clear();
							// Clearing first makes a refresh drop old rows. The adapter is rebuilt
							// over the same cars list, which also replaces a NoDataAdapter set by
							// an earlier empty result.
							activity.adapter = new CarListAdapter(activity, activity, activity.cars, R.layout.activity_cars_list_item);
							activity.listView.setAdapter(activity.adapter);
						}
						// Copies each JSON field into a CarBean by its short key. A missing key
						// leaves null in that bean field.
						for (int i = 0; i < data.size(); i++) {
							JSONObject item = data.getJSONObject(i);
							CarBean car = new CarBean();
							car.setFc(item.getString("fc"));
							car.setTc(item.getString("tc"));
							car.setBackTime(item.getString("btm"));
							car.setNote(item.getString("rk"));
							car.setVid(item.getString("vid"));
							car.setDid(item.getString("did"));
							car.setVno(item.getString("vno"));
							car.setvType(item.getString("vtna"));
							car.setvLength(item.getString("vlna"));
							car.setDistance(item.getString("dist"));
							car.setUpdateTime(item.getString("locatm"));
							car.setContactName(item.getString("cn"));
							car.setPhone(item.getString("p"));
							car.setIsEnsure(item.getString("isgt"));
							car.setIsContact(item.getString("isct"));
							car.setEvid(item.getString("evid"));
							car.setIsCop(item.getString("iscopvc"));
							car.setIsAuth(item.getString("iscfvc"));
							car.setAddr(item.getString("addr"));
							car.setPrc(item.getString("prc"));
							car.setDlid(item.getString("dlid"));
							car.setDlna(item.getString("dlna"));
							car.setAghour(item.getString("aghour"));
							car.setWaithid(item.getString("waithid"));
							car.setTp(item.getString("tp"));
							car.setNum(item.getString("num"));
							car.setCorpna(item.getString("corpna"));
							activity.cars.add(car);
						}
						// Enabling load-more on page 1 re-arms paging that an earlier empty page
						// may have disabled.
						if (activity.pageIndex == 1) {
							activity.listView.stopRefresh();
							activity.listView.enableLoadMore();
						} else {
							activity.listView.stopLoadMore();
						}
						activity.adapter.notifyDataSetChanged();
					} else {
						// 无数据
						if (activity.pageIndex == 1) {
							activity.listView.setAdapter(new NoDataAdapter(activity, "未找到符合条件的车源\n换个筛选条件试试", R.mipmap.nosearch));
							activity.listView.stopRefresh();
						} else {
							activity.listView.stopLoadMore();
							activity.listView.disableLoadMore();
							ToastUtils.showShort(R.string.data_load_finish);
						}
					}
				} else {
					// 无数据
					if (activity.pageIndex == 1) {
						// Same outcome as the empty-array case, here for a missing or empty "d".
						activity.listView.setAdapter(new NoDataAdapter(activity, "未找到符合条件的车源\n换个筛选条件试试", R.mipmap.nosearch));
						activity.listView.stopRefresh();
					} else {
						activity.listView.stopLoadMore();
						activity.listView.disableLoadMore();
						ToastUtils.showShort(R.string.data_load_finish);
					}
				}
			} else if ("2".equals(code)) {
				// Status "2" only stops the spinner and defers to LoginRedirector, and pageIndex
				// is not rolled back.
				if (activity.pageIndex == 1) {
					activity.listView.stopRefresh();
				} else {
					activity.listView.stopLoadMore();
				}
				LoginRedirector.redirect(activity);
			}
		} catch (Exception e) {
			// Reached on a malformed body, a null parse result, or a "d" that is not an array.
			e.printStackTrace();
			ToastUtils.showShort(R.string.data_exception);
			if (activity.pageIndex == 1) {
				activity.listView.stopRefresh();
			} else {
				activity.listView.stopLoadMore();
				activity.pageIndex--;
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On a network failure, page 1 shows the server-error adapter, while a later page rolls
		// back pageIndex and shows a toast.
		if (activity.pageIndex == 1) {
			activity.listView.stopRefresh();
			activity.setCarAdapter(R.string.server_exception, R.mipmap.loading_failed);
		} else {
			activity.pageIndex--;
			activity.listView.stopLoadMore();
			ToastUtils.showShort(R.string.server_exception);
		}
	}
	
}
