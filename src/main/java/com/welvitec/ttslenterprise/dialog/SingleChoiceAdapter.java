package com.welvitec.ttslenterprise.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.BaseListAdapter;
import com.welvitec.ttslenterprise.util.ViewHolder;

import java.util.List;

/**
 * Adapter for a single-choice list. selected holds one flag per item, and only the flag at the
 * owner's selectedIndex, if any, starts set.
 */
class SingleChoiceAdapter extends BaseListAdapter<String> {
    boolean[] selected;
    final SingleChoiceDialog owner;
    public SingleChoiceAdapter(SingleChoiceDialog dialog, Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        owner = dialog;
        selected = new boolean[datas.size()];
        // -1 (no choice yet) leaves every flag clear; a preset index must lie in 0..datas.size()-1.
        if (dialog.selectedIndex != -1) {
            selected[dialog.selectedIndex] = true;
        }
    }

    @Override
    public void bindView(ViewHolder holder, String item) {
        TextView tv_text = holder.getView(R.id.tv_text);
        ImageView img_status = holder.getView(R.id.img_status);
        int position = holder.getPosition();
        tv_text.setText(item);
        if (selected[position]) {
            img_status.setImageResource(R.mipmap.single_select);
        } else {
            img_status.setImageResource(R.mipmap.single_unselect);
        }
        View root = holder.getRootView();
        // Each bind creates a new listener that captures this row's position.
        root.setOnClickListener(new ItemClickListener(this, position));
    }
}
