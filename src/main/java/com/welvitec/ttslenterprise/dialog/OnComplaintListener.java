/*
 * Receives the trimmed complaint text once the submit click has passed the emptiness check.
 */
package com.welvitec.ttslenterprise.dialog;

public interface OnComplaintListener {
    void onComplaintSubmitted(String content);
}
