// Stand-in for the QQ SDK's UI error, the parameter of IUiListener.onError.
package com.tencent.tauth;

/**
 * No fields here, unlike the SDK's errorCode and errorMessage.
 */
public class UiError {
}
