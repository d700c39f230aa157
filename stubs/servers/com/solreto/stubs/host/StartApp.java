/*
 * The start (stands in for tapping the app's icon on a phone): starts the stand-in tax server and
 * the stand-in VPDN peer on 127.0.0.1, points the app's address settings at it, launches the manifest's launcher activity
 * under Robolectric as the phone would, prints the screen's visible text and writes
 * target/screenshots/start.png (the build directory's screenshots folder). Run:
 *   mvn -q -DbuildDir=target test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.solreto.stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solreto.stubs.tax.TaxServer;
import com.solreto.stubs.vpdn.VpdnPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The two VpnHost shadows take over VpnService.protect and the Builder's addRoute and establish so
 * the app's VPN service can run on the JVM; native graphics mode is what lets root.draw give real
 * pixels for the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {VpnHost.TunVpnService.class, VpnHost.TunBuilder.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaxServer server = AppHost.start(app);
        VpdnPeer peer = new VpdnPeer();
        try {
            // UDP 1701 is the VPDN_PORT that AppHost.pointAt wrote into the app's settings.
            peer.start("127.0.0.1", 1701);
            peer.startPasswordService("127.0.0.1", 5000);
            // Consent is given before the activity starts, so a prepare() call made during setup
            // already returns null.
            VpnHost.allowVpn();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first match is taken; if the manifest declares no launcher activity, get(0)
            // throws.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, launcher.activityInfo.name);
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.activityInfo.name), launch)
                    .setup().get();
            AppHost.idleFor(300);
            System.out.println("Tax server stand-in on 127.0.0.1:" + server.getTcpPort() + ", HTTP " + server.getInterfaceUrl());
            System.out.println("VPDN peer stand-in on 127.0.0.1:1701 (UDP), password service on 127.0.0.1:5000");
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            visibleText(root, text);
            System.out.println(text.length() == 0 ? "(no text on screen)" : text.toString().trim());
            // <build directory>/screenshots: the build directory is where the app's resources were packed
            Properties config = new Properties();
            // The file must be on the classpath; the folder of its android_resource_apk entry is
            // taken as the build directory.
            try (InputStream in = StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
                config.load(in);
            }
            File file = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screenshots/start.png");
            file.getParentFile().mkdirs();
            // createBitmap needs a laid-out decor view, since a zero width or height is refused.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // This runs even when a step above throws, so the services are destroyed and both
            // sockets are released.
            AppHost.stopServices();
            peer.close();
            server.stop();
        }
    }

    // The walk is depth-first. isShown() is false when the view or any ancestor is hidden, so such
    // a subtree is skipped whole. Empty TextViews add no blank lines, and buttons count because
    // they are TextViews.
    private static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), text);
            }
        }
    }
}
