/*
 * Checks that choosing a printer model saves it to the user preferences and that a new instance of
 * the screen restores the choice.
 */
package com.solreto.TaxInvoice.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choose the printer model: the tapped row is checked and saved under "printer", and comes back checked. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePrinterTest {

    @Test
    public void chosenModelIsSavedAndRestored() {
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_printer);
        // Taps the second row (index 1), whose stored value is the printer_yk string resource.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(activity.getString(R.string.printer_yk), activity.getUserPrefs().getString("printer", ""));
        // The toast uses a custom view, so its text is read from tv_toast_text rather than with
        // getTextOfLatestToast.
        assertEquals("您选择了“研科”打印机", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());

        // A second activity reads the saved choice back: row 1 is selected and shows the checked
        // icon, and row 0 the unchecked one.
        ChoosePrinterActivity again = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        assertEquals(1, again.selectedIndex);
        assertEquals(R.drawable.rdo_checked, ((PrinterItem) again.printers.get(1)).getIconRes());
        assertEquals(R.drawable.rdo_uncheck, ((PrinterItem) again.printers.get(0)).getIconRes());
    }
}
