/*
 * Dismisses the library dialog when clicked; only the dialog is stored, and the activity argument
 * goes unused.
 */
package app.store.ui;

import android.app.Dialog;
import android.view.View;

import com.i4apps.applinked.ActivityStore;

public class LibraryDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public LibraryDismissListener(ActivityStore activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
