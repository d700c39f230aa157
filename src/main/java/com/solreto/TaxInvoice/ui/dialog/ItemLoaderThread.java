/*
 * Background thread that builds the dropdown rows for the add-item dialog from the app's code and
 * note records, then signals the dialog's handler with message 1. Offline, each note record that
 * matches the dialog's industry kind and the current invoice kind becomes a row. Online, a note
 * record must also share its tax item code with a code record of the current invoice kind.
 */
package com.solreto.TaxInvoice.ui.dialog;

import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppState;

import java.util.HashMap;
import java.util.Map;

class ItemLoaderThread extends Thread {
    final FaPiaoTianKai_AddTiaoMu_Dialog dialog;

    ItemLoaderThread(FaPiaoTianKai_AddTiaoMu_Dialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        try {
            CodeRecord[] codeInfo = AppContext.getCodeRecords();
            NoteRecord[] noteInfo = AppContext.getNoteRecords();
            int i;
            if (AppState.isOffline) {
                for (i = 0; i < noteInfo.length; ++i) {
                    // Each row keeps the item name for display, plus the tax item and item codes
                    // that the picker copies into the form.
                    if (noteInfo[i].getIndustryKind().equals(dialog.industryKind) && noteInfo[i].getTypeCode().equals(AppContext.invoiceKind)) {
                        Map map = new HashMap();
                        map.put("pm_mc", noteInfo[i].getItemName());
                        map.put("zm_dm", noteInfo[i].getTaxItemCode());
                        map.put("pm_bm", noteInfo[i].getItemCode());
                        dialog.items.add(map);
                    }
                }
            } else {
                for (i = 0; i < codeInfo.length; ++i) {
                    if (codeInfo[i].getTypeCode().equals(AppContext.invoiceKind)) {
                        // A note is added once for each code record it matches.
                        for (int j = 0; j < noteInfo.length; ++j) {
                            if (codeInfo[i].getTaxItemCode().equals(noteInfo[j].getTaxItemCode()) && noteInfo[j].getIndustryKind().equals(dialog.industryKind) && noteInfo[j].getTypeCode().equals(AppContext.invoiceKind)) {
                                Map map = new HashMap();
                                map.put("pm_mc", noteInfo[j].getItemName());
                                map.put("zm_dm", noteInfo[j].getTaxItemCode());
                                map.put("pm_bm", noteInfo[j].getItemCode());
                                dialog.items.add(map);
                            }
                        }
                    }
                }
            }

            // Sent only after both loops finish; an exception before this leaves the popup list
            // without an adapter.
            dialog.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
