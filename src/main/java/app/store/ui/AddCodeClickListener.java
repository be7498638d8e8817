/*
 * Adds the code typed into a dialog to the comma-separated library in AppGlobals.savedCodes. It
 * then saves the library under the DEFAULTCODES preference, closes the dialog and refreshes the
 * store's code list.
 */
package app.store.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.i4apps.applinked.ActivityStore;

import java.util.Arrays;

import app.store.ui.core.AppGlobals;

public class AddCodeClickListener implements View.OnClickListener {

    public final ActivityStore store;
    public final EditText codeField;
    public final Dialog dialog;

    public AddCodeClickListener(ActivityStore store, EditText codeField, Dialog dialog) {
        this.store = store;
        this.codeField = codeField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String code = codeField.getText().toString();
        // An empty field is rejected before the duplicate check, so a blank entry never joins the
        // library.
        if (code.equals("")) {
            AppGlobals.showToast(store, "Code cannot be blank!");
        } else {
            // Each comma-separated entry is compared exactly and case-sensitively: with savedCodes
            // "a,b", code "b" is refused, while code "c" turns it into "a,b,c".
            if (!Arrays.asList(AppGlobals.savedCodes.split(",")).contains(code)) {
                AppGlobals.savedCodes = AppGlobals.savedCodes + "," + codeField.getText().toString();
                store.preferences.edit().putString("DEFAULTCODES", AppGlobals.savedCodes).apply();
                AppGlobals.showToast(store, "Added To Library");
                dialog.dismiss();
                store.refreshCodes();
            } else {
                AppGlobals.showToast(store, "Code already exists in your library!");
            }
        }
    }
}
