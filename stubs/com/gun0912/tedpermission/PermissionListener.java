/*
 * Stand-in (stubs/) for TedPermission's core module, which no registry serves: told the answer of
 * a permission check.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
