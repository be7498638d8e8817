// Stand-in for the permissions library's list of denied permissions, which no registry here serves.
package com.intentfilter.androidpermissions.models;

import java.util.ArrayList;

public class DeniedPermissions extends ArrayList<DeniedPermission> {
}
