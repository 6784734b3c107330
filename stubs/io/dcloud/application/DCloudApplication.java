/*
 * Stand-in for the DCloud web-app shell's application class (the host program, not rebuilt): the
 * shell's own start-up is not reproduced, so this is a plain Android Application.
 */
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
