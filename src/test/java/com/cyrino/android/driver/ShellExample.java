/*
 * The README's example: the DCloud shell's part played under Robolectric against a running gateway
 * (server.url). Robolectric creates the Application from the manifest; the shell then runs each line
 * of the calls file (a feature method with its JSON arguments as the page passes them, or
 * "fix LAT LNG", a GPS fix for LocationManager), lets the main looper run past the 10 s update
 * delay, and prints each reply, the core's log lines, the notification, any started intent and any
 * dialog.
 */
package com.cyrino.android.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.hdgq.locationlib.listener.LocationListener;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellExample {

    @Test
    public void run() throws Exception {
        Shell.awaitStart();
        Shell shell = new Shell();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+", 2);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (words[0].equals("fix")) {
                String[] at = words[1].split("\\s+");
                Location before = LocationListener.lastLocation;
                Shell.fix(Double.parseDouble(at[0]), Double.parseDouble(at[1]), () -> LocationListener.lastLocation != before);
            } else {
                shell.call(words[0], words[1]);
            }
            Shell.await(1500, () -> false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Shell.await(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        System.out.println("== replies");
        shell.replies.forEach(System.out::println);
        System.out.println("== log");
        ShadowLog.getLogsForTag("CYRINO").forEach(log -> System.out.println(log.msg));
        System.out.println("== notification");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println(notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getString(Notification.EXTRA_TEXT)
                    + ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " (ongoing)" : ""));
        }
        System.out.println("== started");
        for (Intent intent; (intent = shadowOf(shell.activity).getNextStartedActivity()) != null; ) {
            System.out.println(intent + " categories=" + intent.getCategories());
        }
        System.out.println("== dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage()
                    + "\n[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] cancelable=" + shadowOf(dialog).isCancelable());
        }
    }
}
