/*
 * Makes the clicked row the only selected one in a SingleChoiceAdapter, stores its position as the
 * dialog's selectedIndex and refreshes the list.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SingleChoiceAdapter owner;
    final int position;
    ItemClickListener(SingleChoiceAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // only the clicked item stays selected
        for (int i = 0; i < owner.selected.length; i++) {
            owner.selected[i] = i == position;
        }
        owner.owner.selectedIndex = position;
        // The refresh makes bindView redraw every row's icon from the updated flags, so the old
        // selection loses its mark.
        owner.notifyDataSetChanged();
    }
}
