/*
 * Builds the evaluation picker. createView inflates a list and fills it with options read as a
 * JSON array from AppPreferences: goods options for kind "1" and car options for kind "2". The
 * constructor writes its arguments into static fields that EvaluationClickListener reads at tap
 * time, so the most recently constructed view decides the request for every open picker. The
 * listener is also read at tap time, so calling setListener after createView still takes effect.
 */
package com.welvitec.ttslenterprise.carlist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationView {
	private final Activity activity;
	// request context read by EvaluationClickListener
	static String kind = "";
	static String entityId = "";
	static String tradeType = "";
	static String fromId = "";
	/**
	 * Both URLs are built once from UrlBean.getBaseUrl() when the class is initialised.
	 */
	static String evaluateGoodsUrl = UrlBean.getBaseUrl()
			+ "/Order/GoodsEvaluation";
	static String addVehicleEvUrl = UrlBean.getBaseUrl()
			+ "/WaitVehicle/AddVehicleEv";
	/**
	 * This is package-private so the click and submit callbacks can reach it, and it stays null
	 * until setListener is called.
	 */
	EvaluationListener listener;

	public EvaluationView(String orderId, String tradeType, String goodsId,
			String kind, Activity activity) {
		EvaluationView.entityId = orderId;
		EvaluationView.tradeType = tradeType;
		EvaluationView.fromId = goodsId;
		this.activity = activity;
		EvaluationView.kind = kind;
	}

	public View createView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.good_source_evaluation, null);
		ListView listView = view.findViewById(R.id.lv_list);
		// Any kind other than "1" or "2" returns the inflated view with no adapter set.
		if ("1".equals(kind)) {
			// An empty stored value falls back to "[]", so the loop below sees zero options.
			String json = "[]";
			if (!TextUtils.isEmpty(AppPreferences.getInstance()
					.getGoodsEvaluation())) {
				json = AppPreferences.getInstance().getGoodsEvaluation();
			}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			JSONArray array = JSONArray.parseArray(json);
			for (int i = 0; i < array.size(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				// Each option keeps only evaid and evacon as strings, the two keys the adapter and
				// the click listener read.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("evaid", jsonObject.getString("evaid"));
				map.put("evacon", jsonObject.getString("evacon"));
				data.add(map);
			}
			EvaluationAdapter adapter = new EvaluationAdapter(this, activity,
					data, R.layout.goods_evaluation_item);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if ("2".equals(kind)) {
			// Same as the goods branch, but reads the car evaluation options from preferences.
			String json = "[]";
			if (!TextUtils.isEmpty(AppPreferences.getInstance()
					.getCarEvaluation())) {
				json = AppPreferences.getInstance().getCarEvaluation();
			}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			JSONArray array = JSONArray.parseArray(json);
			for (int i = 0; i < array.size(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("evaid", jsonObject.getString("evaid"));
				map.put("evacon", jsonObject.getString("evacon"));
				data.add(map);
			}
			EvaluationAdapter adapter = new EvaluationAdapter(this, activity,
					data, R.layout.goods_evaluation_item);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		return view;
	}

	public void setListener(EvaluationListener listener) {
		this.listener = listener;
	}
}
