// Stand-in for the QQ SDK's UI listener: the answer to a share, complete, error or cancel.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
