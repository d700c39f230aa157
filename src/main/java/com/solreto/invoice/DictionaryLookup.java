/*
 * Maps a note text to its code by a linear search over the note records in AppContext, and returns
 * an empty string when no record matches.
 */
package com.solreto.invoice;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.invoice.model.NoteRecord;

/**
 * 根据名称查询代码
 */
public class DictionaryLookup{

	public static String lookupValue(String key) {
		String name = "";
		try {
			NoteRecord[] nr = AppContext.getNoteRecords();
			for (int i = 0; i < nr.length; i++) {
				if (nr[i].getNote().equals(key)) {
					name = nr[i].getCode();
					break;
				}
			}
		} catch (Exception e) {

		}
		return name;
	}

}
