// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the result of one request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** granted: the permissions the user allowed; all: true when none was refused. */
    void onGranted(List<String> granted, boolean all);

    /** never: at least one refused permission can no longer be asked for ("don't ask again"). */
    void onDenied(List<String> denied, boolean never);
}
