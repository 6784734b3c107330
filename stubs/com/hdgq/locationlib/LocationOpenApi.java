/*
 * Stand-in for the transport ministry's locate SDK (outside code for the national freight
 * platform, which this build cannot reach). It keeps the SDK's rules on this device: init checks
 * its ids and environment, start and stop need init and complete notes, and the running waybills
 * are remembered. Each answer reaches its listener later, on the main thread.
 */
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocationOpenApi {
    private static volatile boolean inited;
    private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        if (isBlank(appId) || isBlank(appSecurity) || isBlank(enterpriseSenderCode)) {
            answer(listener, "100001", "appId、appSecurity或企业编码为空");
        } else if (!"debug".equals(environment) && !"release".equals(environment)) {
            answer(listener, "100002", "环境参数错误:" + environment);
        } else {
            inited = true;
            answer(listener, null, null);
        }
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        transport(notes, false, "200002", "已起运", listener);
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        transport(notes, true, "200003", "未起运", listener);
    }

    /** Starts or stops the notes: a stop needs each one running, a start needs none running. */
    private static void transport(ShippingNoteInfo[] notes, boolean stopping, String code, String state, OnResultListener listener) {
        String error = check(notes);
        for (int i = 0; error == null && i < notes.length; i++) {
            if (RUNNING.contains(key(notes[i])) != stopping) {
                error = "运单" + notes[i].getShippingNoteNumber() + state;
            }
        }
        if (error == null) {
            for (ShippingNoteInfo note : notes) {
                if (stopping) {
                    RUNNING.remove(key(note));
                } else {
                    RUNNING.add(key(note));
                }
            }
        }
        answer(listener, error == null ? null : code, error);
    }

    private static String check(ShippingNoteInfo[] notes) {
        if (!inited) {
            return "SDK未初始化";
        }
        if (notes == null || notes.length == 0) {
            return "运单为空";
        }
        for (ShippingNoteInfo note : notes) {
            if (isBlank(note.getShippingNoteNumber()) || isBlank(note.getSerialNumber())
                    || isBlank(note.getStartCountrySubdivisionCode()) || isBlank(note.getEndCountrySubdivisionCode())) {
                return "运单信息不完整";
            }
        }
        return null;
    }

    private static String key(ShippingNoteInfo note) {
        return note.getShippingNoteNumber() + "/" + note.getSerialNumber();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void answer(final OnResultListener listener, final String code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(code, message);
                }
            }
        });
    }
}
