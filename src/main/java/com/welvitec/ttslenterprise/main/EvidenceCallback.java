/*
 * Receives the evid chosen after callWithReview, stores it as a string on the goods row, and
 * redraws the owning fragment's adapter so the row reflects it.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.util.OnSelectListener;

/**
 * 联系货主后更新货源的 evid 并刷新列表
 */
class EvidenceCallback implements OnSelectListener {
    final ContactClickListener parent;

    EvidenceCallback(ContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int evid) {
        parent.goods.setEvid("" + evid);
        parent.owner.fragment.adapter.notifyDataSetChanged();
    }
}
