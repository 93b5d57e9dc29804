/*
 * Binds a GoodsBean to a recycled row view through ViewHolder lookups. It sets an evaluation icon
 * chosen by evid, a marker shown only when isEnsure is "1", and the route, goods, vehicle, load
 * time, price and company text. It also attaches fresh click listeners for the row and its call
 * control. Each view is set in both branches of its check, so a recycled row keeps nothing from an
 * earlier bean.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

class GoodsListAdapter extends BaseListAdapter<GoodsBean>
{
	final GoodsListActivity activity;

	public GoodsListAdapter(GoodsListActivity activity, Context context, List<GoodsBean> list, int itemLayoutId)
	{
		super(context, list, itemLayoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(ViewHolder holder, GoodsBean bean)
	{
		ImageView hasContact = holder.getView(R.id.iv_hascontact);
		// The icon is hidden first; an empty evid or a value outside 1 to 5 leaves it hidden, for
		// example evid "7".
		hasContact.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(bean.getEvid()))
		{
			// Each of the five evid codes maps to its own mipmap icon.
			switch (Integer.parseInt(bean.getEvid()))
			{
				case 1:
					hasContact.setVisibility(View.VISIBLE);
					hasContact.setImageResource(R.mipmap.tel_tcl1);
					break;
				case 2:
					hasContact.setVisibility(View.VISIBLE);
					hasContact.setImageResource(R.mipmap.tel_hyz1);
					break;
				case 3:
					hasContact.setVisibility(View.VISIBLE);
					hasContact.setImageResource(R.mipmap.tel_wtc1);
					break;
				case 4:
					hasContact.setVisibility(View.VISIBLE);
					hasContact.setImageResource(R.mipmap.tel_wjt1);
					break;
				case 5:
					hasContact.setVisibility(View.VISIBLE);
					hasContact.setImageResource(R.mipmap.tel_wchy1);
					break;
				default:
			}
		}
		ImageView isEnsure = holder.getView(R.id.iv_ensure);
		if ("1".equals(bean.getIsEnsure()))
		{
			isEnsure.setVisibility(View.VISIBLE);
		}
		else
		{
			isEnsure.setVisibility(View.INVISIBLE);
		}
		TextView fromCity = holder.getView(R.id.tv_fromCity);
		fromCity.setText(bean.getFc());

		TextView toCity = holder.getView(R.id.tv_toCity);
		toCity.setText(bean.getTc());

		TextView goods = holder.getView(R.id.tv_goods);
		goods.setText(bean.getGn() + bean.getGw());

		// Length and type are joined; when the result is empty, the need label is removed with
		// GONE and the text is cleared rather than left from a recycled row.
		String car = bean.getvLength() + bean.getvType();
		TextView carOrPeople = holder.getView(R.id.tv_car);
		if (!TextUtils.isEmpty(car))
		{
			holder.getView(R.id.lb_need).setVisibility(View.VISIBLE);
			carOrPeople.setText(car);
		}
		else
		{
			holder.getView(R.id.lb_need).setVisibility(View.GONE);
			carOrPeople.setText("");
		}
		TextView loadTime = holder.getView(R.id.tv_loadtime);
		if (!TextUtils.isEmpty(bean.getLoadtm()))
		{
			// A non-empty load time gets a trailing comma, for example "08:00" becomes "08:00,".
			loadTime.setText(bean.getLoadtm() + ",");
		}
		else
		{
			loadTime.setText("");
		}
		TextView price = holder.getView(R.id.tv_price);
		String priceText = bean.getPrice();
		price.setText(priceText);
		// Price text containing the full-width yen sign is drawn orange (#ff8000); any other text
		// is grey (#666666).
		if (priceText.contains("￥"))
		{
			price.setTextColor(Color.parseColor("#ff8000"));
		}
		else
		{
			price.setTextColor(Color.parseColor("#666666"));
		}

		TextView copna = holder.getView(R.id.tv_company);
		copna.setText(bean.getCopna());

		LinearLayout item = holder.getView(R.id.ll_item);
		// New listeners are created on each bind so they capture this bean rather than the one the
		// recycled view last showed.
		item.setOnClickListener(new GoodsItemClickListener(this, bean, holder));

		LinearLayout callButton = holder.getView(R.id.ll_call);
		callButton.setOnClickListener(new CallButtonClickListener(this, bean));
	}
}
