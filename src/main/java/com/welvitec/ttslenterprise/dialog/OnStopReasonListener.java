/*
 * Receives the trimmed stop reason once StopSubmitListener has rejected blank text.
 */
package com.welvitec.ttslenterprise.dialog;

public interface OnStopReasonListener {
    void onReasonSubmitted(String reason);
}
