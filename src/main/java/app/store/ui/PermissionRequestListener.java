/*
 * Handles the storage-permission result for MainActivity: granting does nothing, while a denial
 * shows a toast and may close the activity.
 */
package app.store.ui;

import com.i4apps.applinked.MainActivity;
import com.intentfilter.androidpermissions.models.DeniedPermission;
import com.intentfilter.androidpermissions.models.DeniedPermissions;

import app.permissions.request.PermissionHelper;
import app.store.ui.core.AppGlobals;

public class PermissionRequestListener implements PermissionHelper.PermissionListener {

    public final MainActivity activity;

    public PermissionRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsGranted() {

    }

    @Override
    public void onPermissionsDenied(DeniedPermissions deniedPermissions) {
        AppGlobals.showToast(activity, "Storage Permissions Are Required Please Allow The Permission!");
        for (DeniedPermission permission : deniedPermissions){
            // The activity finishes if any denied permission reports shouldShowRationale;
            // otherwise it stays open after the toast.
            if (permission.shouldShowRationale()) {
                activity.finish();
            }
        }
    }
}
