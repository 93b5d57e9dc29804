/*
 * Closes its ComplainDialog when the attached view is clicked and notifies no listener.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ComplainDialog owner;
    DismissClickListener(ComplainDialog dialog) {
        owner = dialog;
    }
    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
