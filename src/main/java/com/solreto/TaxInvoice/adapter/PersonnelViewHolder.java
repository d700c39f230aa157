/*
 * Caches one personnel row's views, including the three menu buttons and their container, so
 * PersonnelManagerAdapter looks them up and binds listeners once per inflated row.
 */
package com.solreto.TaxInvoice.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 存放人员维护信息
 */
class PersonnelViewHolder {
    public TextView enableIcon;
    public TextView stateText;
    public TextView contentText;

    public Button enableButton;
    public Button disableButton;
    public Button updateButton;

    public LinearLayout menuLayout;

    final PersonnelManagerAdapter adapter;

    PersonnelViewHolder(PersonnelManagerAdapter adapter) {
        this.adapter = adapter;
    }
}
