/*
 * Fragment that lists the cities of one province in a grid and reports the tapped one through a
 * CityPickListener. onCreateView inflates the layout, then initViews loads the cities for the
 * "pId" argument via RegionData and binds them with an adapter and click listener.
 * setOnCityPickListener has to run before any tap, since the click listener calls the listener
 * field without a null check.
 */
package com.welvitec.ttslenterprise.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CityGridFragment extends Fragment {

    private View rootView;
    private MyGridView gridView;
    CityGridAdapter adapter;
    private List cities = new ArrayList<>();
    CityPickListener listener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_city, container, false);
        initViews();
        return rootView;
    }

	private void initViews() {
    	// This needs an arguments bundle holding "pId", so the fragment must be created with
    	// setArguments before it is shown.
    	cities = RegionData.loadCities(getArguments().getString("pId"));

		adapter = new CityGridAdapter(this, getActivity(), cities);
        gridView = rootView.findViewById(R.id.gd_cities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CityItemClickListener(this));
	}

	public void setOnCityPickListener(CityPickListener listener) {
		this.listener = listener;
	}
}
