/*
 * Stand-in for the locate SDK's result listener (outside code for the national freight platform).
 */
package com.hdgq.locationlib.listener;

public interface OnResultListener {

    void onSuccess();

    void onFailure(String code, String message);
}
