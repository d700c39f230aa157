/*
 * Printer picker: the names in the array_printer resource become radio-style PrinterItem rows, and
 * the chosen name is saved under "printer" in the user preferences. On creation, views and
 * listeners are set up, then setupAdapter fills printers and builds the adapter. Only after that
 * can restoreSelectedPrinter find the saved name and check its row. Every change goes through
 * setPrinterChecked, which updates the row icon, shows a toast for two known brands, saves the
 * name and redraws the list.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePrinterActivity extends BaseActivity {

    private ListView printerList;
    private PrinterListAdapter adapter;

    private Button leftButton;
    private Button rightButton;

    private TextView titleView;
    /**
     * Raw list of PrinterItem, one per array_printer string in resource order; null until
     * loadPrinters runs.
     */
    List printers;

    /**
     * Index of the restored printer; stays 0 when nothing is saved or the saved name is not in the
     * current array.
     */
    int selectedIndex = 0;

    private void initViews() {

        printerList = (ListView)findViewById(R.id.lv_printer);
        leftButton = (Button)findViewById(R.id.btn_title_left);
        rightButton = (Button)findViewById(R.id.btn_title_right);

        titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
        titleView.setText(getString(R.string.title_wldw));
    }

    /**
     * The row's name is saved whether checked is true or false.
     */
    final void setPrinterChecked(int index, boolean checked) {
        try {
            PrinterListAdapter baseAdapter = adapter;
            if (checked) {
                ((PrinterItem)printers.get(index)).setIconRes(R.drawable.rdo_checked);

                // Printers are told apart by comparing the row name with string resources; the
                // third known name gets no toast.
                if (((PrinterItem)printers.get(index)).getName().equals(getString(R.string.printer_ym))) {
                    showToast("您选择了“映美”打印机", Toast.LENGTH_SHORT, 1);
                }
                else if (((PrinterItem)printers.get(index)).getName().equals(getString(R.string.printer_yk))) {
                    showToast("您选择了“研科”打印机", Toast.LENGTH_SHORT, 1);
                }
                else if (((PrinterItem)printers.get(index)).getName().equals(getString(R.string.printer_qt))) {

                }
            }
            else {
                ((PrinterItem)printers.get(index)).setIconRes(R.drawable.rdo_uncheck);
            }

            savePrinter(((PrinterItem)printers.get(index)).getName());
            // Without this notify, the list would keep drawing the old radio icon.
            baseAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // An index outside printers throws and is only printed, so nothing is saved.
            ex.printStackTrace();
        }
    }

    private void savePrinter(String name) {
        try{
            SharedPreferences.Editor editor = this.getUserPrefsEditor();
            editor.putString("printer", name);
            // commit writes synchronously, so the name is stored before the method returns.
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void restoreSelectedPrinter() {
        try {
            SharedPreferences settings = this.getUserPrefs();
            // The empty default means no printer has been saved yet, and then no row is checked.
            String selectedPrinter = settings.getString("printer", "");
            if (!TextUtils.isEmpty(selectedPrinter)) {
                // -1 marks "not found": a saved name missing from the array, for example after the
                // resource changed, leaves every row unchecked.
                int index = -1;
                for (int i = 0; i < printers.size(); i++) {
                    if (((PrinterItem)printers.get(i)).getName().equals(selectedPrinter)) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    // Restoring goes through setPrinterChecked, so opening the screen also shows
                    // the brand toast and saves the same name again.
                    setPrinterChecked(index, true);
                    selectedIndex = index;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List loadPrinters() {
        // Replaces any previous list; every row starts with the unchecked icon.
        printers = new ArrayList();
        String items[] = getResources().getStringArray(R.array.array_printer);
        for (int i = 0; i < items.length; i++) {
            PrinterItem printer = new PrinterItem(this);
            printer.setIconRes(R.drawable.rdo_uncheck);
            printer.setName(items[i]);
            printers.add(printer);
        }
        return printers;
    }

    private void setupAdapter() {
        // Must run before the adapter is built so that printers is filled when the list first asks
        // for rows.
        loadPrinters();
        adapter = new PrinterListAdapter(this);
        printerList.setAdapter(adapter);
    }

    private void bindListeners() {
        printerList.setOnItemClickListener(new PrinterItemClickListener(this));
        leftButton.setOnClickListener(new PrinterBackClickListener(this));
        rightButton.setOnClickListener(new PrinterMessageClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_choose_printer);

            initViews();
            bindListeners();
            setupAdapter();
            // Last, because it needs both the filled printers list and the adapter created in
            // setupAdapter.
            restoreSelectedPrinter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
