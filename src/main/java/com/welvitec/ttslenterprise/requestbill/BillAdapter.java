/*
 * Binds one request bill to a list row: it fills the browse count, time, content and type label,
 * and attaches match, cancel and assign-car click listeners. Each listener holds the row's bean
 * and this adapter, and reaches the owning fragment through the adapter. Two values decide what
 * the row shows: a positive dlid hides the match button and red dot, and tp picks the car-source
 * or goods-source labels and whether the assign button appears.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.RequestBillBean;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

/**
 * @describe 需求单列表的适配器
 * 
 */
class BillAdapter extends BaseListAdapter {
	/**
	 * Owning fragment; the per-row listeners use it to reach the activity, billList and the cancel
	 * and select methods.
	 */
	final RequestBillFragment fragment;

	public BillAdapter(RequestBillFragment fragment, Context context, List items, int layoutRes) {
		super(context, items, layoutRes);
		this.fragment = fragment;
	}

	@Override
	public void bindView(ViewHolder convertViewHolder, Object object) {
		// Every item is cast to RequestBillBean, so the items list must hold only that type or
		// binding throws ClassCastException.
		bindBill(convertViewHolder, (RequestBillBean) object);
	}

	public void bindBill(ViewHolder convertViewHolder, RequestBillBean bean) {
		TextView zhipaiView = convertViewHolder.getView(R.id.tv_zhipai);//指派车源
		TextView contentView = convertViewHolder.getView(R.id.tv_content);
		TextView typeView = convertViewHolder.getView(R.id.tv_type);
		TextView checkNumView = convertViewHolder.getView(R.id.tv_check_num);
		TextView statusView = convertViewHolder.getView(R.id.tv_status);
		TextView timeView = convertViewHolder.getView(R.id.tv_time);
		View redPointView = convertViewHolder.getView(R.id.view_red_point);
		TextView piPeiView = convertViewHolder.getView(R.id.tv_piPei);
		TextView cancelView = convertViewHolder.getView(R.id.tv_cancel);

		String tp = bean.getTp(); // 0-车源 其它-货源
		checkNumView.setText("浏览人数：" + bean.getBrnum() + "人");
		timeView.setText(bean.getCtime());
		// Listeners are built again on every bind because row views are recycled; each one must
		// carry the bean now shown in the row, not one from an earlier position.
		piPeiView.setOnClickListener(new MatchClickListener(this, tp, bean));
		cancelView.setOnClickListener(new CancelClickListener(this,tp, bean));
		zhipaiView.setOnClickListener(new SelectCarClickListener(this,bean));

		/**
		 * 匹配显示逻辑
		 */
		if (!StringUtils.isEmpty(bean.getDlid()) && Integer.parseInt(bean.getDlid()) > 0) {
			// A dlid that parses above zero hides both views: "3" hides them, while "0" or an
			// empty value shows the match button. A non-numeric dlid makes parseInt throw out of
			// bindView.
			piPeiView.setVisibility(View.GONE);
			redPointView.setVisibility(View.GONE);
		} else {
			// With no positive dlid, the button shows and the red dot follows hasMatch, which
			// MatchStatusCallback sets.
			piPeiView.setVisibility(View.VISIBLE);
			if (bean.isHasMatch()) // 判断有没有匹配信息
				redPointView.setVisibility(View.VISIBLE);
			else
				redPointView.setVisibility(View.GONE);
		}

		// Only the exact string "0" counts as a car source; any other tp, null included, takes the
		// goods branch and shows the assign-car button.
		if ("0".equals(tp)) { // 车源
			typeView.setText("车源");
			typeView.setBackgroundResource(R.color.light_blue);
			piPeiView.setText("匹配货源");
			zhipaiView.setVisibility(View.GONE);
		} else { // 货源
			typeView.setText("货源");
			typeView.setBackgroundResource(R.color.light_orange);
			piPeiView.setText("匹配车源");
			zhipaiView.setVisibility(View.VISIBLE);
		}
		contentView.setText(bean.getTent());

	}
}
