/*
 * Callback contract whose implementers receive separate notifications for a press and a long
 * press.
 */
package com.velvetro.android.homeClick;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
