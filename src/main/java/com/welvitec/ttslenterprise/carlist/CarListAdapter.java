/*
 * Binds each CarBean from the list activity's cars list to a row view and wires the row's two
 * click listeners. Most views are set on both sides of each condition, so values from an earlier
 * bind of the same holder are replaced. The tp value chooses between two layouts of the note,
 * vehicle number and location. For a tp other than "1" or "2", those three views are left as they
 * were.
 */
package com.welvitec.ttslenterprise.carlist;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class CarListAdapter extends BaseListAdapter {

	/**
	 * Owning list screen. The click listeners reach its context, its adapter and its startActivity
	 * through this field.
	 */
	final CarListActivity activity;

	@Override
	public void bindView(ViewHolder holder, Object item) {
		// Items must be CarBean, and anything else in the list fails this cast.
		bindItem(holder, (CarBean) item);
	}

	public CarListAdapter(CarListActivity activity, Context context, List list, int itemLayoutId) {
		super(context, list, itemLayoutId);
		this.activity = activity;
	}

	/**
	 * Looks up every row view through the holder, then fills icons, labels, price, route, vehicle
	 * fields and location from the car, branching on its tp value.
	 */
	@SuppressWarnings("ResourceType")
	public void bindItem(final ViewHolder holder, final CarBean car) {
		
		// 列表项控件
		final ImageView iconEvid = holder.getView(R.id.iv_hascontact);
		final TextView companyCarLabel = holder.getView(R.id.tv_iscom);
		final TextView personalCarLabel = holder.getView(R.id.tv_personCar);
		final TextView tvGuaranteeTime = holder.getView(R.id.tv_guarantee_time);
		final ImageView temaiIcon = holder.getView(R.id.img_temai);
		final TextView tvReturnLoc = holder.getView(R.id.tv_note);
		final TextView tvPrice = holder.getView(R.id.tv_price);
		final TextView tvFrom = holder.getView(R.id.tv_fromCity);
		final TextView tvTo = holder.getView(R.id.tv_toCity);
		final TextView tvVNo = holder.getView(R.id.tv_vNo);
		final TextView tvVLength = holder.getView(R.id.tv_vLength);
		final TextView tvVType = holder.getView(R.id.tv_vType);
		final ImageView locIcon = holder.getView(R.id.img_loc);
		final TextView tvLocation = holder.getView(R.id.tv_location);
		final LinearLayout itemView = holder.getView(R.id.ll_item);
		
		final LinearLayout callView = holder.getView(R.id.ll_call);

		final String type = car.getTp(); // 1:普通车源； 2：企业车源
		
		// 设置图标
		iconEvid.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(car.getEvid())) {
			switch (Integer.parseInt(car.getEvid())) {
			case 1:
				iconEvid.setVisibility(View.VISIBLE);
				iconEvid.setImageResource(R.mipmap.tel_tcl1);
				break;
			case 2:
				iconEvid.setVisibility(View.VISIBLE);
				iconEvid.setImageResource(R.mipmap.tel_cyz1);
				break;
			case 3:
				iconEvid.setVisibility(View.VISIBLE);
				iconEvid.setImageResource(R.mipmap.tel_wtc1);
				break;
			case 4:
				iconEvid.setVisibility(View.VISIBLE);
				iconEvid.setImageResource(R.mipmap.tel_wjt1);
				break;
			default:
				break;
			}
		}
		// 设置物流保证
		String guaranteeTime = car.getAghour();
		// Shown only for a positive hour count. For example, aghour "24" shows "24" plus a fixed
		// suffix, while "0" or empty hides the view and non-numeric text throws from parseInt.
		if (!StringUtils.isEmpty(guaranteeTime) && Integer.parseInt(guaranteeTime) > 0) {
			tvGuaranteeTime.setVisibility(View.VISIBLE);
			tvGuaranteeTime.setText(guaranteeTime + "小时到达");
		} else {
			tvGuaranteeTime.setVisibility(View.GONE);
		}
		// 判断是否是特卖车辆
		String temaiId = car.getDlid();
		// A positive dlid shows the special-sale icon and hides both labels. Otherwise iscopvc "1"
		// shows the company label, and any other value shows the personal one.
		if (!StringUtils.isEmpty(temaiId) && Integer.parseInt(temaiId) > 0) {
			temaiIcon.setVisibility(View.VISIBLE);
			companyCarLabel.setVisibility(View.GONE);
			personalCarLabel.setVisibility(View.GONE);
		} else {
			temaiIcon.setVisibility(View.GONE);
			if ("1".equals(car.getIsCop())) {
				companyCarLabel.setVisibility(View.VISIBLE);
				personalCarLabel.setVisibility(View.GONE);
			} else {
				companyCarLabel.setVisibility(View.GONE);
				personalCarLabel.setVisibility(View.VISIBLE);
			}
		}

		// Type "1" shows the note with a trailing comma, and type "2" shows text built around the
		// num count.
		if ("1".equals(type)) {
			tvReturnLoc.setText(car.getNote() + "，");
		} else if ("2".equals(type)) {
			tvReturnLoc.setText("预计可用车辆" + car.getNum() + "台，");
		}
		
		String price = car.getPrc();
		// A positive price is styled. For "500" the text is a 2-character label plus "￥500", and
		// the span from index 2 to the end colours "￥500" #FF6825. Zero or empty shows the
		// phone-negotiation text instead.
		if (!StringUtils.isEmpty(price) && Integer.parseInt(price) > 0) {
			String strMoney = "价格￥" + price;
			SpannableString styledText = new SpannableString(strMoney);
			styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6825")), 2, strMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvPrice.setText(styledText);
		} else {
			tvPrice.setText("价格电话商议");
		}
		
		tvFrom.setText(car.getFc());
		tvTo.setText(car.getTc());
		
		// The vehicle number appears only for type "1", and type "2" hides it.
		if ("1".equals(type)) {
			tvVNo.setText(car.getVno());
			tvVNo.setVisibility(View.VISIBLE);
		} else if ("2".equals(type)) {
			tvVNo.setVisibility(View.GONE);
		}
		
		tvVLength.setText(car.getvLength());
		tvVType.setText(car.getvType());
		
		// Type "1" shows the loc icon with the address, or a no-location text when addr is empty.
		// Type "2" shows the user icon with corpna.
		if ("1".equals(type)) {
			locIcon.setImageResource(R.mipmap.loc);
			if (!StringUtils.isEmpty(car.getAddr())) {
				tvLocation.setText(car.getAddr());
			} else {
				tvLocation.setText("暂无位置信息");
			}
		} else if ("2".equals(type)) {
			locIcon.setImageResource(R.mipmap.user);
			tvLocation.setText(car.getCorpna());
		}
		
		// Listeners are made on every bind so a click uses this row's car. The dlid value is what
		// CarCallClickListener receives as its temaiId.
		itemView.setOnClickListener(new CarItemClickListener(this, type, car, holder));
		callView.setOnClickListener(new CarCallClickListener(this, temaiId, car));
		
	}

}
