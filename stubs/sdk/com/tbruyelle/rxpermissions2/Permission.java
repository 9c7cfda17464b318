/* Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served here): the answer for
 * one permission, or for several combined (granted only when all are; rationale when any denied
 * one may still be asked again). */
package com.tbruyelle.rxpermissions2;

import java.util.List;

/**
 * Unlike RxPermissions' Permission, this one has no name field, so results can only be matched to
 * permissions by their order.
 */
public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    Permission(List<Permission> permissions) {
        boolean all = true;
        boolean rationale = false;
        for (Permission p : permissions) {
            all &= p.granted;
            rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
        }
        this.granted = all;
        this.shouldShowRequestPermissionRationale = rationale;
    }
}
