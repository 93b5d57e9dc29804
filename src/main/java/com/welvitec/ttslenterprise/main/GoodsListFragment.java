/*
 * Shows a pull-to-refresh, pageable list of goods, filtered by departure, destination, vehicle
 * type and vehicle length. Each filter opens a selection screen for a result; the chosen id is
 * kept as the filter view's tag, and a refresh then restarts from page 1. The refresh and
 * load-more listeners set pageIndex and call loadGoods, which posts the tags and the page number.
 * GoodsListCallBack then fills goodsList and drives the adapter and listView, which are
 * package-private so those classes can share them. A receiver registered in onCreateView and
 * unregistered in onDestroy patches single rows after an evaluation.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private Button useCarButton;
    private TextView backView;
    private TextView titleView;
    private TextView noteView;
    private TextView fromCityView;
    private TextView toCityView;
    private TextView carTypeView;
    private TextView carLengthView;
    private LinearLayout fromCityLayout;
    private LinearLayout toCityLayout;
    private LinearLayout carTypeLayout;
    private LinearLayout carLengthLayout;
    /**
     * activity, listView, adapter, pageIndex and goodsList have package access so the listener,
     * receiver and callback classes here can read and change them.
     */
    Activity activity;

    XListView listView;
    GoodsListAdapter adapter;
    private View rootView;
    private String searchUrl = UrlBean.getBaseUrl() + "/Search/GetGoodsListASCII";
    /**
     * 1-based number of the page last requested. Load-more increments it before sending, and
     * failed later pages decrement it back.
     */
    int pageIndex = 1;
    /**
     * One list instance is shared with every GoodsListAdapter. A first page clears it instead of
     * replacing it, so adapters created later point at the same data.
     */
    List goodsList = new ArrayList();
    private BroadcastReceiver evaluationReceiver = new GoodsEvaluationReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later method uses activity, so it depends on onCreateView having run first.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.activity_cars_list, container, false);
        ViewUtils.inject(activity);
        initViews();
        listView.setCacheKey("GoodsListActivity");

        // The evaluation broadcast updates one row in place without reloading. Registration here
        // must stay paired with the unregister in onDestroy().
        IntentFilter filter = new IntentFilter();
        filter.addAction("EVALUATION_OK_REFRESH_LIST");
        filter.addAction(BroadcastBean.NET_STATE_CHANGED);
        activity.registerReceiver(evaluationReceiver, filter);
        return rootView;
    }

    private void initViews() {
        titleLayout = rootView.findViewById(R.id.the_title_lay);
        titleLayout.setVisibility(View.GONE);
        useCarButton = rootView.findViewById(R.id.btn_useCar);
        useCarButton.setText("让货主找我");
        backView = rootView.findViewById(R.id.tv_back);
        titleView = rootView.findViewById(R.id.tv_title);
        noteView = rootView.findViewById(R.id.tv_note);
        fromCityView = rootView.findViewById(R.id.tv_fromCity);
        toCityView = rootView.findViewById(R.id.tv_toCity);
        carTypeView = rootView.findViewById(R.id.tv_carType);
        carLengthView = rootView.findViewById(R.id.tv_carLength);
        fromCityLayout = rootView.findViewById(R.id.ll_fromCity);
        toCityLayout = rootView.findViewById(R.id.ll_toCity);
        carTypeLayout = rootView.findViewById(R.id.ll_carType);
        carLengthLayout = rootView.findViewById(R.id.ll_carLength);
        listView = rootView.findViewById(R.id.zListView);
        //设置监听
        backView.setOnClickListener(this);
        useCarButton.setOnClickListener(this);
        carLengthLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        fromCityLayout.setOnClickListener(this);
        toCityLayout.setOnClickListener(this);
        // A refresh restarts at page 1 and load-more fetches the next page; both send their
        // request through loadGoods.
        listView.setOnRefreshStartListener(new GoodsRefreshListener(this));
        listView.setOnLoadMoreStartListener(new GoodsLoadMoreListener(this));
        //设置adapter
        adapter = new GoodsListAdapter(this, activity, goodsList, R.layout.activity_goods_list_item);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // This first refresh leads to loadGoods, which calls toString on each filter view's tag,
        // so every tag must be non-null by then.
        listView.startRefresh();
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(evaluationReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            case R.id.btn_useCar:
                // Only an auth token equal to "1" may publish. Any other value shows a dialog
                // whose confirm listener dials the service center, and the break skips the publish
                // intent.
                if (!"1".equals(UserPreferences.getInstance().getAuthToken())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
                    confirmDialog.setOnConfirmListener(new CallServiceListener(this));
                    confirmDialog.show();
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(activity, PublishCarActivity.class);
                intent.putExtra("tp", "0");
                startActivity(intent);
                break;
            case R.id.ll_fromCity:
                startProvinceSelect(v);
                break;
            case R.id.ll_toCity:
                startProvinceSelect(v);
                break;
            case R.id.ll_carType:
                // Request codes 3 and 4 match the cases in onActivityResult; 1 and 2 come from
                // startProvinceSelect.
                startActivityForResult(new Intent(activity, CarTypeSelectActivity.class).putExtra("isUnlimt", true), 3);
                break;
            case R.id.ll_carLength:
                startActivityForResult(new Intent(activity, CarLengthSelectActivity.class).putExtra("isUnlimt", true), 4);
                break;
        }
    }

    public void startProvinceSelect(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ProvinceSelectActivity.class);
        // A view other than the two city layouts keeps request code 0, which onActivityResult has
        // no case for.
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.ll_fromCity:
                intent.putExtra("title", "出发地");
                requestCode = 1;
                break;
            case R.id.ll_toCity:
                // Only the destination picker receives the allPC extra.
                intent.putExtra("allPC", "allPC");
                intent.putExtra("title", "目的地");
                requestCode = 2;
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only on RESULT_OK. The name is shown, and the id is kept as the view
        // tag that loadGoods sends. Each change then refreshes from page 1.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    fromCityView.setText(data.getStringExtra("cName"));
                    fromCityView.setTag(data.getStringExtra("cId"));
                    listView.startRefresh();
                    break;
                case 2:
                    toCityView.setText(data.getStringExtra("cName"));
                    toCityView.setTag(data.getStringExtra("cId"));
                    listView.startRefresh();
                    break;
                case 3:
                    carTypeView.setText(data.getStringExtra("name"));
                    carTypeView.setTag(data.getStringExtra("id"));
                    listView.startRefresh();
                    break;
                case 4:
                    carLengthView.setText(data.getStringExtra("name"));
                    carLengthView.setTag(data.getStringExtra("id"));
                    listView.startRefresh();
                    break;
            }
        }
    }

    /**
     * Posts one page request. fc, tc, vt and vl are the ids stored in the filter views' tags, and
     * idx is the current pageIndex. GoodsListCallBack reads pageIndex again when the response
     * arrives, to choose first-page or later-page handling.
     */
    final void loadGoods() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("fc", fromCityView.getTag().toString());
        params.addBodyParameter("tc", toCityView.getTag().toString());
        params.addBodyParameter("vt", carTypeView.getTag().toString());
        params.addBodyParameter("vl", carLengthView.getTag().toString());
        params.addBodyParameter("idx", pageIndex + "");
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, searchUrl, params, new GoodsListCallBack(this));
    }

    /**
     * Replaces the list's adapter with a message-and-image view whose retry restarts the refresh.
     * The goods adapter is rebuilt on the next non-empty first page.
     */
    void setStateAdapter(int strResId, int imgResId) {
        listView.setAdapter(new NoDataAdapter(activity, strResId, imgResId, new RetryListener(this)));
    }
}
