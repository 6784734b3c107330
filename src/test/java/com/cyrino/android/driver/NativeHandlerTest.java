package com.cyrino.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.plugin.HdgqPlugin;
import com.cyrino.android.core.utils.HttpUtils;
import com.hdgq.locationlib.listener.LocationListener;
import com.hdgq.locationlib.util.LocationUtils;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeHandlerTest extends BackendTestBase {
    /**
     * Created anew for each test, so replies starts empty and index 0 is the test's first reply.
     */
    private Shell shell;

    @Before
    public void openShell() throws Exception {
        shell = new Shell();
    }

    @Test
    public void getAppConfigRepliesAndOffersTheUpdateTenSecondsLater() throws Exception {
        assertTrue(updateDialogShown());
        // The test compares the whole reply text, so the order app id, domain, flag, version and
        // JSONArray's formatting must match exactly.
        JSONArray config = new JSONArray(Arrays.asList("YOUR_APP_ID", CoreConstant.SERVER_DOMAIN, true, "3.0.1"));
        assertEquals("callbackFromNative(\"c\",1," + config + ",false)", shell.replies.get(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到3.1.0版本？", shadowOf(dialog).getTitle().toString());
        assertEquals(gateway.data().getJSONObject("release").getString("message"), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void noUpdateDialogWhenNotOfferedOrNotJson() throws Exception {
        // First the release says no update; then it is replaced by a plain string, which is not a
        // JSON object. Neither case may show a dialog.
        gateway.data().getJSONObject("release").put("is_update", false);
        assertFalse(updateDialogShown());
        gateway.data().put("release", "维护中");
        assertFalse(updateDialogShown());
    }

    @Test
    public void onEnterMainViewStoresTokenAndStartsTheWaybill() throws Exception {
        driver("driver-enter", "YD-ENTER");
        shell.call("onEnterMainView", "[\"e\",\"driver-enter\"]");
        // Read without waiting, so the reply must be sent before call returns.
        assertEquals("callbackFromNative(\"e\",1,[\"初始化成功\"],false)", shell.replies.get(0));
        assertEquals("driver-enter", HttpUtils.token);
        assertTrue(Shell.await(() -> Shell.logged("交通部接口：运单YD-ENTER起运成功.")));
        // The sender code is the one from the sample settings.
        assertTrue(Shell.logged("初始化交通SDK成功 SENDER-0001"));
    }

    @Test
    public void blankTokenKeepsTheEarlierOne() throws Exception {
        shell.call("onEnterMainView", "[\"e\",\"driver-token-1\"]");
        shell.call("onEnterMainView", "[\"e\",\"  \"]");
        assertEquals("driver-token-1", HttpUtils.token);
        assertTrue(Shell.await(() -> Shell.logged("起运成功") && Shell.logged("已起运")));
    }

    @Test
    public void fixIsReportedForTheCurrentWaybill() throws Exception {
        driver("driver-fix", "YD-FIX");
        shell.call("onEnterMainView", "[\"e\",\"driver-fix\"]");
        // The test keeps handing in the fix until the gateway has received a position.
        Shell.fix(30.2741, 120.1551, () -> !gateway.positions.isEmpty());
        JSONObject position = gateway.positions.get(0);
        assertEquals("YD-FIX", position.getString("businessNo"));
        assertEquals("CD-FIX", position.getString("vehicleId"));
        // Only the prefix is compared, so extra digits from number formatting do not matter.
        assertTrue(position.getString("lat").startsWith("30.27"));
        // The time must have the form yyyy-MM-dd HH:mm:ss.
        assertTrue(position.getString("locationTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Build.MODEL, position.getString("model"));
        assertTrue(Shell.await(() -> Shell.logged("记录位置成功:YD-FIX")));
    }

    @Test
    public void noPositionWithoutCurrentWaybill() throws Exception {
        shell.call("onEnterMainView", "[\"e\",\"driver-token-2\"]");
        // Cleared so the condition waits for this fix, not one left over from an earlier test.
        LocationListener.lastLocation = null;
        Shell.fix(30.2741, 120.1551, () -> LocationListener.lastLocation != null);
        // This is a negative check: it can only show that nothing was recorded within one second.
        assertFalse(Shell.await(1000, () -> Shell.logged("记录位置")));
        assertTrue(gateway.positions.isEmpty());
    }

    @Test
    public void amapListenerOnlyWhileSdkNotInited() {
        // With isInit already true, init must not create the AMap client. Once the flag is false,
        // it does.
        HdgqPlugin.isInit = true;
        HdgqPlugin.init(shell.activity);
        assertNull(LocationUtils.mLocationClient);
        HdgqPlugin.isInit = false;
        HdgqPlugin.init(shell.activity);
        assertNotNull(LocationUtils.mLocationClient);
    }

    @Test
    public void onOrderStartStartsTheCurrentWaybill() throws Exception {
        // First the driver has no waybill, so entering fails to start one. Then the same token
        // gets YD-START, and onOrderStart starts it. Its reply is index 1, after the enter reply.
        driver("driver-start", null);
        shell.call("onEnterMainView", "[\"e\",\"driver-start\"]");
        assertTrue(Shell.await(() -> Shell.logged("起运失败")));
        driver("driver-start", "YD-START");
        shell.call("onOrderStart", "[\"s\"]");
        assertEquals("callbackFromNative(\"s\",1,[\"SDK定位开始\"],false)", shell.replies.get(1));
        assertTrue(Shell.await(() -> Shell.logged("交通部接口：运单YD-START起运成功.")));
    }

    @Test
    public void onOrderFinishStopsTheCurrentWaybill() throws Exception {
        driver("driver-finish", "YD-FINISH");
        shell.call("onEnterMainView", "[\"e\",\"driver-finish\"]");
        assertTrue(Shell.await(() -> Shell.logged("运单YD-FINISH起运成功")));
        shell.call("onOrderFinish", "[\"f\"]");
        assertEquals("callbackFromNative(\"f\",1,[\"SDK定位结束\"],false)", shell.replies.get(1));
        assertTrue(Shell.await(() -> Shell.logged("交通部接口：运单YD-FINISH运抵成功.")));
    }

    @Test
    public void checkActiveAnswersOffline() throws Exception {
        shell.call("checkActive", "[\"a\"]");
        assertEquals("callbackFromNative(\"a\",1,[\"功能下线\"],false)", shell.replies.get(0));
    }

    @Test
    public void backToDesktopStartsHomeWithoutReply() throws Exception {
        shell.call("backToDesktop", "[\"h\"]");
        Intent intent = shadowOf(shell.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        // The intent must carry exactly FLAG_ACTIVITY_NEW_TASK and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertTrue(shell.replies.isEmpty());
    }

    /** Calls getAppConfig, lets 10 s pass and waits for the update check's answer on the main thread. */
    private boolean updateDialogShown() throws Exception {
        shell.call("getAppConfig", "[\"c\"]");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // This moves the main looper's clock 10 s ahead so the delayed update check fires. Its
        // HTTP answer comes back on an OkHttp thread, so the loop sleeps until a task is posted or
        // 5 s pass, and idle() then runs that task.
        looper.idleFor(Duration.ofSeconds(10));
        long end = System.currentTimeMillis() + 5000;
        while (looper.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        looper.idle();
        return ShadowAlertDialog.getLatestAlertDialog() != null;
    }

    /** Gives a driver of the gateway's data a current waybill, or none. */
    private static void driver(String token, String waybillCode) {
        // With a null code the driver has no current_waybill. Otherwise car_driver_id is derived
        // from the code, so "YD-FIX" gives "CD-FIX" (read back as vehicleId), and the serial
        // number is "S-YD-FIX".
        JSONObject driver = new JSONObject();
        if (waybillCode != null) {
            JSONObject waybill = new JSONObject();
            waybill.put("waybill_code", waybillCode);
            waybill.put("serial_number", "S-" + waybillCode);
            waybill.put("loading_code", "330100");
            waybill.put("unloading_code", "310000");
            waybill.put("car_driver_id", waybillCode.replace("YD", "CD"));
            driver.put("current_waybill", waybill);
        }
        gateway.data().getJSONObject("drivers").put(token, driver);
    }
}
