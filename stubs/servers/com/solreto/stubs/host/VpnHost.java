/*
 * Host part for the VPN: stands in for what Android's VPN framework does on a phone and Robolectric leaves out.
 *  - VpnService.prepare(): the user's consent is already given (null), as after the first consent screen;
 *  - VpnService.protect(DatagramSocket): nothing to route around on the host, the socket stays as it is;
 *  - VpnService.Builder.addRoute(String, int): its numeric-address parser is Android's own, absent from the JVM;
 *  - VpnService.Builder.establish(): the tun device, here a plain file the service reads and writes;
 *    the address and DNS servers it was configured with are kept for a look;
 *  - running the started L2tpVpnService as Android does: one instance, onStartCommand for every
 *    startService(), destroyed once it has stopped itself.
 * Tests and the start class add the two shadows (TunVpnService, TunBuilder) to their Robolectric config.
 */
package com.solreto.stubs.host;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.android.internal.net.VpnConfig;
import com.norbevik.l2tp_4xapi.L2tpVpnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

import static org.robolectric.Shadows.shadowOf;

public final class VpnHost {

    /** The tun device's configuration at the last establish(): addresses and DNS servers. */
    public static volatile String tunAddresses;
    public static volatile String tunDns;

    private static ServiceController<L2tpVpnService> vpnService;
    private static int startId;

    private VpnHost() {
    }

    @Implements(VpnService.class)
    public static class TunVpnService extends ShadowVpnService {
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }

    @Implements(VpnService.Builder.class)
    public static class TunBuilder {
        @RealObject
        VpnService.Builder realBuilder;

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) throws IOException {
            return realBuilder.addRoute(InetAddress.getByName(address), prefixLength);
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            VpnConfig config = ReflectionHelpers.getField(realBuilder, "mConfig");
            tunAddresses = String.valueOf(ReflectionHelpers.<Object>getField(realBuilder, "mAddresses"));
            tunDns = String.valueOf(config.dnsServers);
            File tun = File.createTempFile("tun", ".dev");
            tun.deleteOnExit();
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    /** VPN consent given: VpnService.prepare() returns null from now on. */
    public static void allowVpn() {
        ShadowVpnService.setPrepareResult(null);
    }

    /** Hands a startService() intent for L2tpVpnService to the running instance; false for other services. */
    public static boolean deliver(Intent intent) {
        if (intent.getComponent() == null
                || !L2tpVpnService.class.getName().equals(intent.getComponent().getClassName())) {
            return false;
        }
        reapStopped();
        if (vpnService == null) {
            vpnService = Robolectric.buildService(L2tpVpnService.class, intent).create();
        }
        vpnService.withIntent(intent).startCommand(0, ++startId);
        return true;
    }

    /** Destroys the service once it has called stopSelf(), as Android does; forgets one of an earlier run's app. */
    public static void reapStopped() {
        if (vpnService != null && vpnService.get().getApplication() != RuntimeEnvironment.getApplication()) {
            vpnService = null;
        } else if (vpnService != null && shadowOf(vpnService.get()).isStoppedBySelf()) {
            vpnService.destroy();
            vpnService = null;
        }
    }
}
