/*
 * Drives the launcher activity through a first run under Robolectric. It goes to the last of four
 * guide pages, opens the service agreement from the dialog that the begin button raises, comes
 * back from it and accepts. It then checks the stored install flag and the start of Login. A
 * second launch, with that flag now stored, goes to Login without the guide.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.solreto.TaxInvoice.R;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's first-run guide pages and service agreement, then straight to Login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends ShellSteps {

    @Test
    public void guidePagesAndAgreementLeadToLogin() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher intent against the packaged manifest proves that WelcomeActivity
        // is what a phone would open first.
        assertEquals(WelcomeActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ViewPager pager = welcome.findViewById(R.id.guidePages);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages. Passing false skips the scroll animation, and the
        // short idle lets the page change be handled before the button is looked up.
        pager.setCurrentItem(3, false);
        AppHost.idleFor(50);
        // The begin button lives in the last page's own view, taken from the activity's pageViews
        // list, so it is only found after that page exists.
        View begin = ((View) welcome.pageViews.get(3)).findViewById(R.id.beginBtn);
        assertEquals(View.VISIBLE, begin.getVisibility());

        begin.performClick();
        // The neutral button of the dialog that begin opened is the one that starts the agreement
        // screen, read back on the next line as the next started activity.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent agreement = shadowOf(welcome).getNextStartedActivity();
        ServiceAgreementActivity shown = Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get();
        // The agreement text comes from the bundled asset, checked through the WebView shadow's
        // last loaded URL.
        assertEquals("file:///android_asset/protocol.htm", shadowOf((WebView) shown.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
        shown.findViewById(R.id.btn_title_left).performClick();
        assertTrue(shown.isFinishing());

        // Hands the welcome screen the agreement's result with code 1 and no data, as Android
        // would once the agreement screen finishes.
        shadowOf(welcome).receiveResult(agreement, 1, null);
        press(AlertDialog.BUTTON_POSITIVE);
        // Accepting stores STATE true in the INSTALL preferences. That value is what sends the
        // second launch straight to Login.
        assertTrue(app.getSharedPreferences("INSTALL", Context.MODE_PRIVATE).getBoolean("STATE", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
