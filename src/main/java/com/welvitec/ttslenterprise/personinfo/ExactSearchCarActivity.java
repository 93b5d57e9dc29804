/*
 * Lets the user build a vehicle search filter and hand it back to whoever listens for it. Tapping
 * location or destination opens a province picker, and tapping type or length opens a list picker;
 * each is started for a result. onActivityResult shows the chosen name in the tapped field and
 * stores the matching id in the shared ExactSearchCarBean. Reset clears both the bean and the
 * views. Search copies the typed vehicle number into the bean, broadcasts the bean under the
 * action "exact_search_sucess", and closes the page.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ExactSearchCarBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.main.BaseActivity;

public class ExactSearchCarActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the filter being built: ids from the pickers, plus the vehicle number, which is copied
	 * in only when search is tapped.
	 */
	private ExactSearchCarBean searchCar;
	
	private EditText carNoInput ;
	
	private LinearLayout layoutBack;
	private TextView carLocationView,carDestinationView;
	private TextView carTypeView,carLengthView;
	private TextView resetInfoView,searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exact_search_car);
		bindViews();
		initCarBean();
	}
	
	private void bindViews(){
		layoutBack = findViewById(R.id.linear_back);
		carNoInput = findViewById(R.id.et_carNo);
		carLocationView = findViewById(R.id.tv_carLocation);
		carDestinationView = findViewById(R.id.tv_carDestination);
		carTypeView = findViewById(R.id.tv_carType);
		carLengthView = findViewById(R.id.tv_carLength);
		resetInfoView = findViewById(R.id.tv_reset_info);
		searchView = findViewById(R.id.tv_search);
		layoutBack.setOnClickListener(this);
		carLocationView.setOnClickListener(this);
		carDestinationView.setOnClickListener(this);
		carTypeView.setOnClickListener(this);
		carLengthView.setOnClickListener(this);
		resetInfoView.setOnClickListener(this);
		searchView.setOnClickListener(this);
	}
	
	/**
	 * Every field starts as an empty string rather than null, so a search sent before any picker
	 * returns carries "" for each criterion.
	 */
	private void initCarBean(){
		searchCar = new ExactSearchCarBean();
		searchCar.carLength = "";
		searchCar.carLocation = "";
		searchCar.carNo = "";
		searchCar.carType = "";
		searchCar.carDestination = "";
	}

	@Override
	public String getPageName() {
		return "ExactSearchCarActivity";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linear_back:finish();break;
		case R.id.tv_carLocation:openProvinceSelect(R.id.tv_carLocation);break;
		case R.id.tv_carDestination:openProvinceSelect(R.id.tv_carDestination);break;
		case R.id.tv_carType:startActivityForResult(new Intent(ExactSearchCarActivity.this, CarTypeSelectActivity.class), 3);break;
		case R.id.tv_carLength:startActivityForResult(new Intent(ExactSearchCarActivity.this, CarLengthSelectActivity.class), 4);break;
		// The bean and the views are cleared together, so what is shown always matches what search
		// would send.
		case R.id.tv_reset_info: 
			searchCar.carLength = "";
			searchCar.carLocation = "";
			searchCar.carNo = "";
			searchCar.carType = "";
			searchCar.carDestination = "";
			
			carLocationView.setText("");
			carDestinationView.setText("");
			carTypeView.setText("");
			carLengthView.setText("");
			carNoInput.setText("");
			break; 
		case R.id.tv_search: 
			// The number is read from the input only here, trimmed, so edits made after any picker
			// returns are still captured.
			searchCar.carNo = carNoInput.getText().toString().trim();
			sendBroadcast(new Intent().setAction("exact_search_sucess").putExtra("return_data", searchCar));
			finish();
			break; 
		}
	}
	
	/**
	 * Starts the province picker with a title and request code for the tapped field; destination
	 * also passes "allPC", which location does not.
	 */
	public void openProvinceSelect(int resid){
		Intent intent = new Intent();
		intent.setClass(ExactSearchCarActivity.this, ProvinceSelectActivity.class);
		int requestCode = 0;
		switch(resid){
		case R.id.tv_carLocation:
			intent.putExtra("title","车辆位置");
			requestCode = 1;
			break;
		case R.id.tv_carDestination:
			intent.putExtra("allPC","allPC");
			intent.putExtra("title","目的地");
			requestCode = 2;
			break;
		}
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves both the view and the bean unchanged.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1://车辆位置
				// The province picker returns "cName" and "cId", while the type and length pickers
				// return "name" and "id"; the name is displayed and the id is what the search
				// uses.
				carLocationView.setText(data.getStringExtra("cName"));
				searchCar.carLocation = data.getStringExtra("cId");
				break;
			case 2://目的地
				carDestinationView.setText(data.getStringExtra("cName"));
				searchCar.carDestination = data.getStringExtra("cId");
				break;
			case 3://车辆类型
				carTypeView.setText(data.getStringExtra("name"));
				searchCar.carType = data.getStringExtra("id");
				break;
			case 4://车辆长度
				carLengthView.setText(data.getStringExtra("name"));
				searchCar.carLength = data.getStringExtra("id");
				break;
			}
		}
		
	}
	
}
