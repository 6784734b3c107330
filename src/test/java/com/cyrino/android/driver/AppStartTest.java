/*
 * Tests the app start and the OpenService calls against the gateway that BackendTestBase runs. It
 * checks that settings fetched at start land in CoreConstant, that an ongoing locate notification
 * is posted, and that the app token is cached or fetched again depending on how long it has left.
 * It also checks that getVersion answers and a rejected login reach the ResponseCallback, and that
 * a log line goes both to logcat and to the gateway. Each test relies on the base class having
 * waited for the start beforehand and restoring data afterwards. The getVersion helper blocks by
 * running the main looper until its callback fires.
 */
package com.cyrino.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.cyrino.android.core.R;
import com.cyrino.android.core.cache.CacheManager;
import com.cyrino.android.core.callback.ResponseCallback;
import com.cyrino.android.core.config.CoreConfig;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.model.Result;
import com.cyrino.android.core.service.OpenService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTestBase {


    @Test
    public void startFillsSettingsAndKeepsLocateNotificationUp() {
        assertEquals(System.getProperty("server.url").replace("/gateway.do", ""), CoreConstant.SERVER_DOMAIN);
        assertEquals("3.0.1", CoreConstant.VERSION_NAME);
        // These values come from the sample data's settings, unlike the fallbacks that
        // absentSettingsGiveDefaults checks.
        assertTrue(CoreConstant.DEBUG && CoreConstant.APP_LOG_TRACE && CoreConstant.IS_LOCATE_OPEN);
        assertEquals(5000, (int) CoreConstant.LOCATION_INTERNAL_TIME);
        assertEquals("debug", CoreConstant.LOCATE_ENVIRONMENT);
        assertEquals("SENDER-0001", CoreConstant.LOCATE_ENTERPRISE_SENDER_CODE);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) fails with IndexOutOfBoundsException if the start posted no notification.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("交通部定位", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.dcloud_gallery_edit_ok, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void absentSettingsGiveDefaults() {
        // Only locate_debug is present, so every key the assertions below read is absent and must
        // fall back to its default.
        JSONObject settings = new JSONObject();
        settings.put("locate_debug", true);
        gateway.data().getJSONObject("apps").getJSONObject("YOUR_APP_ID").put("settings", settings);
        // Nulled so that awaitStart waits for this re-init, instead of returning at once on the
        // value left by the earlier start.
        CoreConstant.LOCATE_ENVIRONMENT = null;
        CoreConfig.init(new BuildConfig(), RuntimeEnvironment.getApplication());
        assertTrue(Shell.awaitStart());
        assertEquals("release", CoreConstant.LOCATE_ENVIRONMENT);
        assertEquals(10000, (int) CoreConstant.LOCATION_INTERNAL_TIME);
        assertFalse(CoreConstant.DEBUG || CoreConstant.APP_LOG_TRACE || CoreConstant.IS_LOCATE_OPEN);
    }

    @Test
    public void tokenIsCachedUntilADayBeforeItsExpiry() {
        JSONObject app = gateway.data().getJSONObject("apps").getJSONObject("YOUR_APP_ID");
        int logins = gateway.appTokenCount();
        // Clearing the cache forces the next call to log in. The count is read first, so logins
        // from earlier tests do not matter.
        CacheManager.clear("APP" + CoreConstant.APP_ID);
        // With 25 hours left, the token is cached, so two calls cost one login. With 23 hours left
        // (under a day), it is not kept, so both calls log in and the total becomes logins + 3.
        app.put("token_hours", 25);
        getVersion();
        getVersion();
        assertEquals(logins + 1, gateway.appTokenCount());
        CacheManager.clear("APP" + CoreConstant.APP_ID);
        app.put("token_hours", 23);
        getVersion();
        getVersion();
        assertEquals(logins + 3, gateway.appTokenCount());
    }

    @Test
    public void getVersionAnswersAgainstTheLatestRelease() {
        JSONObject data = getVersion().getData().toJavaObject(JSONObject.class);
        assertTrue(data.getBoolean("is_update"));
        assertEquals("3.1.0", data.getString("version"));
    }

    @Test
    public void rejectedLoginReachesTheCallback() {
        // The cache is cleared so that a cached token cannot skip the login that the removed app
        // makes fail.
        CacheManager.clear("APP" + CoreConstant.APP_ID);
        gateway.data().getJSONObject("apps").remove("YOUR_APP_ID");
        Result result = getVersion();
        assertFalse(result.isSuccess());
        assertEquals("应用不存在", result.getBizMsg());
    }

    @Test
    public void logGoesToLogcatAndTheRemoteLog() {
        // The arguments are formatted into the text. Logcat gets a "[DEBUG]" prefix, while the
        // remote record is sent with rank WARN and biz_id APP.
        OpenService.log("测试%s", "日志");
        assertTrue(Shell.logged("[DEBUG]测试日志"));
        // The remote log reaches the gateway asynchronously, so the test polls rather than
        // checking at once.
        assertTrue(Shell.await(() -> !gateway.logs.isEmpty()));
        JSONObject log = gateway.logs.get(0);
        assertEquals("测试日志", log.getString("title"));
        assertEquals("WARN", log.getString("log_rank"));
        assertEquals("APP", log.getString("biz_id"));
        assertTrue(log.getString("remark").contains("手机型号：" + Build.MODEL + "；"));
    }

    /**
     * The AtomicReference lets the callback hand its result out of the anonymous class. If no
     * answer comes within 5 s, the assertion fails instead of returning null.
     */
    private static Result getVersion() {
        AtomicReference<Result> answer = new AtomicReference<>();
        OpenService.getVersion(new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                answer.set(result);
            }
        });
        assertTrue(Shell.await(() -> answer.get() != null));
        return answer.get();
    }
}
