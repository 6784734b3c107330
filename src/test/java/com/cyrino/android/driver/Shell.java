/*
 * The DCloud shell's part as the host plays it under Robolectric, for the tests and the example:
 * it creates the feature that assets/data/dcloud_properties.xml registers, gives it its context and
 * a webview over an activity, calls its methods by name, and hands GPS fixes to LocationManager.
 */
package com.cyrino.android.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.cyrino.android.core.constant.CoreConstant;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Element;

public class Shell implements IWebview {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<String> replies = new CopyOnWriteArrayList<>();
    public final StandardFeature feature;

    public Shell() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Element registration = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(application.getAssets().open("data/dcloud_properties.xml")).getElementsByTagName("feature").item(0);
        feature = (StandardFeature) Class.forName(registration.getAttribute("value")).getDeclaredConstructor().newInstance();
        feature.setDPluginContext(application);
    }

    /** Calls a feature method as the page does: its arguments are a JSON array, the callback id first. */
    public void call(String method, String arguments) throws Exception {
        feature.getClass().getMethod(method, IWebview.class, JSONArray.class).invoke(feature, this, new JSONArray(arguments));
    }

    /** Hands one GPS fix to LocationManager, moving the clock on until AMap has taken it. */
    public static void fix(double latitude, double longitude, BooleanSupplier taken) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        await(() -> {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(5);
            location.setSpeed(12.5f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return taken.getAsBoolean();
        });
    }

    /** Waits for the app start to have filled the settings. */
    public static boolean awaitStart() {
        return await(() -> CoreConstant.LOCATE_ENVIRONMENT != null);
    }

    /** Whether the core has logged a line holding this text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogsForTag("CYRINO").stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper while the network answers, until the condition holds or 5 s have passed. */
    public static boolean await(BooleanSupplier condition) {
        return await(5000, condition);
    }

    public static boolean await(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void evalJS(String script) {
        replies.add(script);
    }
}
