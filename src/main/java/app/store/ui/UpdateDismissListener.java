/*
 * Dismisses the update dialog on click; the activity given to the constructor is not stored.
 */
package app.store.ui;

import android.app.Dialog;
import android.view.View;

import com.i4apps.applinked.ActivityStore;

public class UpdateDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public UpdateDismissListener(ActivityStore activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
