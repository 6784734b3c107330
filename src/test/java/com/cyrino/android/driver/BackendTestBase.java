/*
 * Base of the tests: the gateway stand-in on the loopback address that server.url names, with the
 * sample data, and each test starting once the app start has filled the settings. Robolectric keeps
 * the core's statics from test to test, where a real process would start afresh: reset puts the
 * data back and forgets the settings, the SDK init and the AMap client, so that each test's app
 * start fills them anew.
 */
package com.cyrino.android.driver;

import static org.junit.Assert.assertTrue;

import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.plugin.HdgqPlugin;
import com.hdgq.locationlib.util.LocationUtils;

import gateway.GatewayServer;

import java.net.URL;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

public abstract class BackendTestBase {
    private static final String DATA = "stubs/gateway/data.json";

    public static GatewayServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new GatewayServer(new URL(System.getProperty("server.url")).getPort(), GatewayServer.read(DATA));
        gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void awaitAppStart() {
        assertTrue(Shell.awaitStart());
    }

    @After
    public void reset() throws Exception {
        gateway.data().clear();
        gateway.data().putAll(GatewayServer.read(DATA));
        gateway.positions.clear();
        gateway.logs.clear();
        CoreConstant.LOCATE_ENVIRONMENT = null;
        HdgqPlugin.isInit = false;
        if (LocationUtils.mLocationClient != null) {
            LocationUtils.mLocationClient.onDestroy();
            LocationUtils.mLocationClient = null;
        }
    }
}
