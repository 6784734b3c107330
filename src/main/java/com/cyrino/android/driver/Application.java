/*
 * Process startup hook that runs DCloud's setup, then hands this build's constants to core
 * configuration.
 */
package com.cyrino.android.driver;

import com.cyrino.android.core.config.CoreConfig;

import io.dcloud.application.DCloudApplication;

public class Application extends DCloudApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so DCloud's own initialization has already completed.
        CoreConfig.init(new BuildConfig(), this);
    }
}
