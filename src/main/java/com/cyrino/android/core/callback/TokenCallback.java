/*
 * Base for token notifications; onResponse receives the token and does nothing by default.
 */
package com.cyrino.android.core.callback;

/**
 * Token通知回调
 **/
public abstract class TokenCallback {

    public void onResponse(String token) {

    }
}
