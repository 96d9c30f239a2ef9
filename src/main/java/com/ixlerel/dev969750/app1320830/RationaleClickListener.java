/*
 * Handles the permission rationale dialog: OK requests write-storage permission again with the
 * activity's current request code, so the result reaches that activity's
 * onRequestPermissionsResult, and any other button does nothing.
 */
package com.ixlerel.dev969750.app1320830;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class RationaleClickListener implements DialogInterface.OnClickListener {

    final Photogallery_1620131447_f8a7fa9816 activity;

    RationaleClickListener(Photogallery_1620131447_f8a7fa9816 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.storagePermissionRequestCode);
                break;
        }
    }

}
