/*
 * Stand-in for the locate SDK keep-alive's work callbacks (outside code for the national freight
 * platform).
 */
package com.hdgq.locationlib.keeplive.config;

public interface KeepLiveService {

    void onWorking();

    void onStop();
}
