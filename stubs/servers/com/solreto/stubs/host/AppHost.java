/*
 * Host part shared by the start class and the tests: stands in for what the phone and the tax
 * office's network give the app and Robolectric leaves out. It starts the stand-in tax server on
 * 127.0.0.1 and points the app's address settings at it, grants the phone-state permission with a
 * device id, mounts external storage, runs the services the app starts (Android would) and idles
 * the main looper while the app's worker threads reach the stand-in.
 */
package com.solreto.stubs.host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.solreto.invoice.TaxRequest;
import com.solreto.stubs.tax.TaxServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    /** The IMEI the phone reports (TelephonyManager.getDeviceId). */
    public static final String DEVICE_ID = "860000000000001";

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    private AppHost() {
    }

    /**
     * Starts the stand-in tax server on 127.0.0.1 (free ports), then prepares the phone: address
     * settings, phone state, storage. Stop the server with {@link TaxServer#stop()}.
     */
    public static TaxServer start(Application app) throws Exception {
        TaxServer server = new TaxServer().start(0, 0);
        pointAt(app, server);
        phone(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        services.clear();
        return server;
    }

    /**
     * Writes the app's address settings (prefs "user_config", as the network settings dialog and
     * the login screen read them) to the stand-in; the carrier is 联通, whose server is reached
     * without the VPDN.
     */
    public static void pointAt(Application app, TaxServer server) {
        String port = String.valueOf(server.getTcpPort());
        SharedPreferences.Editor e = app.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit();
        e.putString("TEST_SERVER_IP", "127.0.0.1").putString("TEST_SERVER_PORT", port);
        e.putString("Server_INTERNAL_IP", "127.0.0.1").putString("Server_INTERNAL_PORT", port);
        e.putString("Server_IP", "127.0.0.1").putString("Server_PORT", port);
        e.putString("VPDN_IP", "127.0.0.1").putString("VPDN_PORT", "1701");
        e.putString("VDPN_STATE", "使用").putString("VPDN_SELECT", "联通");
        e.commit();
        TaxRequest.passwordServerIp = "127.0.0.1";
        TaxRequest.passwordServerPort = server.getTcpPort();
        TaxRequest.interfaceUrl = server.getInterfaceUrl();
    }

    /** READ_PHONE_STATE granted and a device id, as on a phone with a SIM. */
    public static void phone(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /**
     * Runs the main looper and the started services until done says so, giving the app's worker
     * threads time to reach the stand-in; false when timeoutMs passes first.
     */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices((Application) org.robolectric.RuntimeEnvironment.getApplication());
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Idles the main looper for ms of real time (worker threads keep running). */
    public static void idleFor(long ms) throws InterruptedException {
        idleUntil(() -> false, ms);
    }

    /**
     * Runs every service the app started: one instance per service class, onStartCommand for each
     * startService(), destroyed at stopService(), as Android does. The VPN service goes to VpnHost.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (VpnHost.deliver(intent)) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
                controller.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        VpnHost.reapStopped();
    }

    /** Destroys the running services (Android would when the process ends). */
    public static void stopServices() {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
    }
}
