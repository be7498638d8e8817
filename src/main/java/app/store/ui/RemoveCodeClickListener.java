/*
 * Removes the code selected in a spinner from the saved library. It updates the store's codeList,
 * AppGlobals.savedCodes and the DEFAULTCODES preference, then refreshes the store.
 */
package app.store.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.i4apps.applinked.ActivityStore;

import java.util.ArrayList;
import java.util.Arrays;

import app.store.ui.core.AppGlobals;

public class RemoveCodeClickListener implements View.OnClickListener {

    public final ActivityStore store;
    public final Dialog dialog;
    public final SmartMaterialSpinner codeSpinner;

    public RemoveCodeClickListener(ActivityStore store, Dialog dialog, SmartMaterialSpinner codeSpinner) {
        this.store = store;
        this.dialog = dialog;
        this.codeSpinner = codeSpinner;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final String selectedCode = (String) codeSpinner.getSelectedItem();
        final String[] codesArray = AppGlobals.savedCodes.split(",");
        final ArrayList<String> codes = new ArrayList<String>(Arrays.asList(codesArray));
        // Only the first matching entry is removed; with "a,b,c" and "b" selected, the list
        // becomes [a, c] and is joined back into "a,c".
        codes.remove(selectedCode);
        // codeList is cleared and refilled rather than replaced, so every holder of that same list
        // object sees the change.
        store.codeList.clear();
        store.codeList.addAll(codes);
        AppGlobals.savedCodes = TextUtils.join(",", codes);
        store.refreshCodes();
        store.preferences.edit().putString("DEFAULTCODES", TextUtils.join(",", codes)).apply();
    }
}
