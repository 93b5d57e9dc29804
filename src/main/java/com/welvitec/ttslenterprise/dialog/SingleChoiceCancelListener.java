/*
 * Closes SingleChoiceDialog without calling its listener, leaving selectedIndex as it was.
 */
package com.welvitec.ttslenterprise.dialog;

import android.view.View;

class SingleChoiceCancelListener implements View.OnClickListener {
    final SingleChoiceDialog owner;

    SingleChoiceCancelListener(SingleChoiceDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
