/*
 * Binds each SelectCarBean into a car-selection row: plate number, optional length and type,
 * location text, a status icon, and a click listener. The icon choice and SelectCarClickListener
 * test the same two fields in the same order, so the warning a user gets matches the icon shown in
 * the row.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class SelectCarAdapter extends BaseListAdapter<SelectCarBean> {

	/**
	 * Kept so SelectCarClickListener and ConfirmCallback can reach the activity through the
	 * adapter.
	 */
	final SelectCarActivity activity;

	public SelectCarAdapter(SelectCarActivity activity, Context context,
			List<SelectCarBean> records, int listItemId) {
		super(context, records, listItemId);
		this.activity = activity;
	}

	@Override
	public void bindView(ViewHolder holder, final SelectCarBean bean) {
		ImageView img_status = holder.getView(R.id.img_status);
		TextView tv_carNo = holder.getView(R.id.tv_carNo);
		TextView tv_carLength = holder.getView(R.id.tv_carLength);
		TextView tv_carType = holder.getView(R.id.tv_carType);
		TextView tv_loc = holder.getView(R.id.tv_loc);

		tv_carNo.setText(bean.getVno());

		// Length is shown with a 米 suffix only when set and not "0"; e.g. "9.6" shows 9.6米 while
		// "0" hides the view. Each branch sets visibility explicitly so a reused row view does not
		// keep an earlier item's state.
		if (!StringUtils.isEmpty(bean.getVl())
				&& !"0".equals(bean.getVl())) {
			tv_carLength.setText(bean.getVl() + "米");
			tv_carLength.setVisibility(View.VISIBLE);
		} else {
			tv_carLength.setVisibility(View.GONE);
		}

		// A type named 未知车型 is treated like a missing one and hidden.
		if (!StringUtils.isEmpty(bean.getVtna())
				&& !"未知车型".equals(bean.getVtna())) {
			tv_carType.setText(bean.getVtna());
			tv_carType.setVisibility(View.VISIBLE);
		} else {
			tv_carType.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(bean.getAddr())) {
			tv_loc.setText(bean.getAddr());
		} else {
			tv_loc.setText("暂无位置信息");
		}

		// A non-empty ingorder other than "0" takes precedence; only otherwise does ingreturn "1"
		// pick the second icon, and with neither the icon is hidden.
		if (!StringUtils.isEmpty(bean.getIngorder()) && !"0".equals(bean.getIngorder())) {
			img_status.setVisibility(View.VISIBLE);
			img_status.setImageResource(R.mipmap.waipaizhong);
		} else if (!StringUtils.isEmpty(bean.getIngreturn()) && "1".equals(bean.getIngreturn())) {
			img_status.setVisibility(View.VISIBLE);
			img_status.setImageResource(R.mipmap.fabuzhong);
		} else {
			img_status.setVisibility(View.GONE);
		}

		// A new listener is made on every bind so it captures this row's bean.
		holder.getRootView().setOnClickListener(new SelectCarClickListener(this, bean));
	}

}
