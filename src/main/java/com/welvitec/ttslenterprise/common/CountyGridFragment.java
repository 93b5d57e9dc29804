/*
 * Fragment that shows the counties of one city in a grid and reports the tapped one through a
 * CountyPickListener. initViews reads the "cId" argument and filters the county JSON held in
 * CountySelectActivity.counties. It then binds the result through a CountyGridAdapter with a
 * CountyItemClickListener. The listener field is read on each tap without a null check, so
 * setOnCountyPickListener must be called before the user can tap.
 */
package com.welvitec.ttslenterprise.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CityBean;
import com.welvitec.ttslenterprise.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CountyGridFragment extends Fragment {

    private View rootView;
    private MyGridView gridView;
    CountyGridAdapter adapter;
    private List counties = new ArrayList<>();
    CountyPickListener listener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_city, container, false);
        initViews();
        return rootView;
    }

	private void initViews() {
    	// A missing "cId" argument gives null here, which then fails at cId.equals inside
    	// loadCounties.
    	counties = loadCounties(getArguments().getString("cId"));

		adapter = new CountyGridAdapter(this, getActivity(), counties);
        gridView = rootView.findViewById(R.id.gd_cities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CountyItemClickListener(this));
	}

	public void setOnCountyPickListener(CountyPickListener listener) {
		this.listener = listener;
	}

	/**
	 * Reparses the whole county array on each call and keeps entries whose "cId" equals the given
	 * id. Each match becomes a CityBean with fId set to the city id, id from "xId", name from
	 * "xName" and show from "show". On a JSONException the trace is printed and the counties
	 * gathered so far are returned, possibly none.
	 */
	public List loadCounties(String cId) {
        List countyList = new ArrayList<>();
        try {
            JSONArray countyArray = JSON.parseArray(CountySelectActivity.counties);
            for (int i = 0; i < countyArray.size(); i++) {
                CityBean county = new CityBean();
            	JSONObject o =  countyArray.getJSONObject(i);
                String cityId =  o.getString("cId");
                if(cId.equals(cityId)) {
                    county.setfId(cityId);
                    county.setId(o.getString("xId"));
                    county.setName(o.getString("xName"));
                    county.setShow(o.getString("show"));
                    countyList.add(county);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countyList;
    }
}
