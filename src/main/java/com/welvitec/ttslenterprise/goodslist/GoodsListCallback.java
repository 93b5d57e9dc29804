/*
 * Handles the goods-list HTTP response for the page held in the activity's pageIndex. The body is
 * decrypted with DesUtil and parsed as JSON. Status "s" of "0" is a query failure, "1" is success
 * with rows in "d", and "2" sends the user to login. On page 1 the results replace goodsList and
 * install a new adapter; on later pages rows are appended. Failures on later pages step pageIndex
 * back, so the next load-more asks for the same page again.
 */
package com.welvitec.ttslenterprise.goodslist;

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

class GoodsListCallback extends RequestCallBack
{
	final GoodsListActivity activity;

	GoodsListCallback(GoodsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo)
	{
		try
		{
			String result = (String) responseInfo.result;
			JSONObject jsonObject = JSONObject.parseObject(DesUtil.decrypt(result));

			if ("0".equals(jsonObject.getString("s")))//查询失败
			{
				// On page 1 a failure swaps in the error view via setupAdapter. On a later page it
				// undoes the increment made by NextPageCallback; for example, a failed page 3
				// leaves pageIndex at 2.
				if (activity.pageIndex == 1)
				{
					activity.listView.stopRefresh();
					activity.setupAdapter(R.string.server_exception, R.mipmap.loading_failed);
				}
				else
				{
					activity.listView.stopLoadMore();
					activity.pageIndex -= 1;
				}
			}
			else if ("1".equals(jsonObject.getString("s")))//查询成功
			{
				// "d" must be a non-empty JSON array string; an empty string or "[]" goes to the
				// no-data branch below.
				if (!TextUtils.isEmpty(jsonObject.getString("d")) && !JSONArray.parseArray(jsonObject.getString("d")).isEmpty())
				{
					if (activity.pageIndex == 1)
					{
						// A first page clears the shared list and installs a fresh adapter,
						// because an empty first page replaces the ListView's adapter with a
						// NoDataAdapter.
						activity.goodsList.clear();
						activity.adapter = new GoodsListAdapter(activity, activity, activity.goodsList, R.layout.activity_goods_list_item);
						activity.listView.setAdapter(activity.adapter);
					}
					JSONArray goodsArray = JSONArray.parseArray(jsonObject.getString("d"));
					for (int i = 0; i < goodsArray.size(); i++)
					{
						// jsonObject is reused for each array element, since the response object
						// is no longer needed once "d" has been read.
						jsonObject = goodsArray.getJSONObject(i);
						GoodsBean bean = new GoodsBean();
						bean.setRqid(jsonObject.getString("rqid"));
						bean.setTp(jsonObject.getString("tp"));
						bean.setFc(jsonObject.getString("fc"));
						bean.setTc(jsonObject.getString("tc"));
						bean.setGn(jsonObject.getString("gn"));
						bean.setGw(jsonObject.getString("gw"));
						bean.setvType(jsonObject.getString("vt"));
						bean.setvLength(jsonObject.getString("vl"));
						bean.setLoadtm(jsonObject.getString("loadtm"));
						bean.setPrice(jsonObject.getString("prc"));
						bean.setCopna(jsonObject.getString("copna"));
						bean.setContactName(jsonObject.getString("cn"));
						bean.setPhone(jsonObject.getString("p"));
						bean.setIsEnsure(jsonObject.getString("isgt"));
						bean.setIsContact(jsonObject.getString("isct"));
						bean.setEvid(jsonObject.getString("evid"));
						bean.setPubtm(jsonObject.getString("pubtm"));
						bean.setDlid(jsonObject.getString("dlid"));
						bean.setDlna(jsonObject.getString("dlna"));
						activity.goodsList.add(bean);
					}
					if (activity.pageIndex == 1)
					{
						activity.listView.stopRefresh();
						// Load-more is re-enabled only after a successful first page;
						// ResetPageCallback disabled it before the request.
						activity.listView.enableLoadMore();
					}
					else
					{
						activity.listView.stopLoadMore();
					}
					activity.adapter.notifyDataSetChanged();
				}
				else
				{
					if (activity.pageIndex == 1)
					{
						// An empty page 1 shows the no-data view. An empty later page marks the
						// end, so load-more is turned off and pageIndex keeps its value.
						activity.listView.setAdapter(new NoDataAdapter(activity, "未找到符合条件的货源\n换个筛选条件试试", R.mipmap.nosearch));
						activity.listView.stopRefresh();
					}
					else
					{
						activity.listView.stopLoadMore();
						activity.listView.disableLoadMore();
						ToastUtils.showShort(R.string.data_load_finish);
					}
				}
			}
			else if ("2".equals(jsonObject.getString("s")))//未登录
			{
				if (activity.pageIndex == 1)
				{
					activity.listView.stopRefresh();
				}
				else
				{
					activity.listView.stopLoadMore();
				}
				// The spinner for the current page is stopped before the redirect to login.
				LoginRedirector.redirect(activity);

			}
		}
		catch (Exception e)
		{
			// Decrypt, parse and field errors land here. Unlike status "0", page 1 keeps its
			// current adapter and only a toast is shown.
			e.printStackTrace();
			ToastUtils.showShort(R.string.data_exception);
			if (activity.pageIndex == 1)
			{
				activity.listView.stopRefresh();
			}
			else
			{
				activity.listView.stopLoadMore();
				activity.pageIndex -= 1;
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		// A network failure mirrors status "0", except that a later page also shows a toast.
		if (activity.pageIndex == 1)
		{
			activity.listView.stopRefresh();
			activity.setupAdapter(R.string.server_exception, R.mipmap.loading_failed);
		}
		else
		{
			activity.pageIndex -= 1;
			ToastUtils.showShort(R.string.server_exception);
			activity.listView.stopLoadMore();
		}
	}
}
