// Stand-in for the permissions library's model of one denied permission, which no registry here
// serves.
package com.intentfilter.androidpermissions.models;

public class DeniedPermission {

	public final String permission;
	public final boolean shouldShowRationale;

	public DeniedPermission(String permission, boolean shouldShowRationale) {
		this.permission = permission;
		this.shouldShowRationale = shouldShowRationale;
	}

	public boolean shouldShowRationale() {
		return shouldShowRationale;
	}
}
