/*
 * Validates the name and password typed into the edit-personnel form and, if they pass, starts
 * PersonnelEditThread with them. Checks run in order: name filled, password filled, password at
 * least 8 characters. The first failure moves focus to the field at fault and shows a toast.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;

class PersonnelEditClickListener implements View.OnClickListener {
    final MaintenancePersonnelActivity activity;
    private final EditText nameInput;
    private final EditText passwordInput;

    PersonnelEditClickListener(MaintenancePersonnelActivity activity, EditText nameInput, EditText passwordInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(View paramView) {
        String name = nameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // TextUtils.isEmpty treats null and "" alike, but a value of only spaces passes.
        if (TextUtils.isEmpty(name)) {
            activity.showToast(activity
                    .getString(R.string.alert_message_not_input_content), Toast.LENGTH_SHORT, 0);
            nameInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            activity.showToast(activity
                    .getString(R.string.alert_message_not_input_content), Toast.LENGTH_SHORT, 0);
        } else if (password.length() < 8) {
            passwordInput.requestFocus();
            activity.showToast(activity
                    .getString(R.string.modify_login_password_length), Toast.LENGTH_SHORT, 0);
        } else {
            new PersonnelEditThread(this, name, password).start();
        }
    }
}
