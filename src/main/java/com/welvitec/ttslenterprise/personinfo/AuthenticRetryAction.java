/*
 * Retry listener that reopens the activity's photo picker by calling show with argument 1, so the
 * user can pick a photo again.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.util.OnRetryListener;

class AuthenticRetryAction implements OnRetryListener {
    final AuthenticActivity activity;

    AuthenticRetryAction(AuthenticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.photoPicker.show(1);
    }
}
