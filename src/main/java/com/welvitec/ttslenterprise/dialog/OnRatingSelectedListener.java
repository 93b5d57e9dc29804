/*
 * Receives RatingDialog's score from 1 to 5 and its trimmed comment, which may be empty.
 */
package com.welvitec.ttslenterprise.dialog;

public interface OnRatingSelectedListener {
    void onRatingSelected(int rating, String content);
}
