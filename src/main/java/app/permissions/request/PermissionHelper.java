/*
 * Checks each requested permission, asks the system only for the ones not yet granted, and reports
 * one outcome through PermissionListener. When nothing is missing the answer comes at once.
 * Otherwise it comes once the activity forwards the system's result, and each denial records
 * whether the system would show a rationale.
 */
package app.permissions.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.intentfilter.androidpermissions.models.DeniedPermission;
import com.intentfilter.androidpermissions.models.DeniedPermissions;

import java.util.ArrayList;

/**
 * Asks an activity for the permissions it lacks. The activity hands its
 * onRequestPermissionsResult on to onRequestPermissionsResult here.
 */
public class PermissionHelper {

	/**
	 * Tags this helper's request, so results carrying any other request code are ignored; the
	 * activity must forward the code unchanged for this to match.
	 */
	public static final int REQUEST_CODE = 1001;

	public interface PermissionListener {
		void onPermissionsGranted();

		void onPermissionsDenied(DeniedPermissions deniedPermissions);
	}

	public final Activity activity;
	public final PermissionListener listener;

	public PermissionHelper(Activity activity, PermissionListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void request(String... permissions) {
		final ArrayList<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			listener.onPermissionsGranted();
		} else {
			// Only the missing permissions are requested, so the result arrays hold just those,
			// and the listener waits for onRequestPermissionsResult.
			activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		final DeniedPermissions denied = new DeniedPermissions();
		// The permissions and grantResults arrays are paired by index. Empty arrays leave denied
		// empty, which is reported as onPermissionsGranted.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(new DeniedPermission(permissions[i], activity.shouldShowRequestPermissionRationale(permissions[i])));
			}
		}
		if (denied.isEmpty()) {
			listener.onPermissionsGranted();
		} else {
			listener.onPermissionsDenied(denied);
		}
	}
}
