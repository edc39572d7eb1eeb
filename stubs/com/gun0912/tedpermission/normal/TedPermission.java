/*
 * Stand-in (stubs/) for TedPermission, whose core module no registry serves: permissions already
 * granted report granted at once; the missing ones are asked of the user through the platform by
 * TedPermissionActivity, which hands the answer to the listener.
 */
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        PermissionListener listener;
        int deniedMessage;
        String[] permissions = new String[0];

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(int stringRes) {
            deniedMessage = stringRes;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            Context context = currentApplication();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            TedPermissionActivity.pending = this;
            context.startActivity(new Intent(context, TedPermissionActivity.class)
                    .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /** create() takes no context, as in the library: the running application is taken. */
        private static Context currentApplication() {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
