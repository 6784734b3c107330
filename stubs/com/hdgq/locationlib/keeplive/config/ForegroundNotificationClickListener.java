/*
 * Stand-in for the locate SDK keep-alive's notification tap listener (outside code for the
 * national freight platform).
 */
package com.hdgq.locationlib.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {

    void foregroundNotificationClick(Context context, Intent intent);
}
