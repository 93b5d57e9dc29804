/*
 * Fills two grids, hot provinces and all provinces, and reports a tap in either one through the
 * RegionSelectListener set by the host. Hot rows come from RegionData.loadHotProvinces. The full
 * list is parsed from the RegionData.provincesJson array. The adapters and listener are
 * package-visible so the click listeners can read them; setListener must be called before the user
 * taps.
 */
package com.welvitec.ttslenterprise.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CityBean;
import com.welvitec.ttslenterprise.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListFragment extends Fragment {

    private View rootView;
    private MyGridView hotProvinceGrid;//热门省份
    private MyGridView provinceGrid;//全部省份

    /**
     * Read by HotProvinceClickListener to map positions to rows.
     */
    HotProvinceAdapter hotAdapter;
    ProvinceAdapter provinceAdapter;

    private List hotProvinces = new ArrayList();//热门地区
    private List provinces = new ArrayList();//所有地区

    /**
     * Null until setListener is called; both click listeners call it without a check.
     */
    RegionSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_province, container, false);
        // Runs on every view creation, so adapters and lists are rebuilt each time the fragment's
        // view is recreated.
        initViews();
        return rootView;
    }

    private void initViews() {
        // Replaces the field's initial empty list with the loaded one.
        hotProvinces = RegionData.loadHotProvinces();
        hotAdapter = new HotProvinceAdapter(this,getActivity(),hotProvinces);
        hotProvinceGrid = rootView.findViewById(R.id.gd_hotProvince);
        hotProvinceGrid.setAdapter(hotAdapter);
        hotProvinceGrid.setOnItemClickListener(new HotProvinceClickListener(this));

        JSONArray provinceArray = JSONArray.parseArray(RegionData.provincesJson);
        // Clearing first keeps a recreated view from appending the provinces a second time.
        provinces.clear();
        for(int i = 0 ; i < provinceArray.size() ; i++) {
            // Each array element must carry pId and pName, which become the bean's id and name;
            // fId is left unset.
            JSONObject jo = provinceArray.getJSONObject(i);
            CityBean bean = new CityBean();
            bean.setId(jo.getString("pId"));
            bean.setName(jo.getString("pName"));
            provinces.add(bean);
        }
        provinceAdapter = new ProvinceAdapter(this,getActivity(),provinces);
        provinceGrid = rootView.findViewById(R.id.gd_province);
        provinceGrid.setAdapter(provinceAdapter);
        provinceGrid.setOnItemClickListener(new ProvinceClickListener(this));
    }

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }
}
