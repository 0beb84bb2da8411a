/*
 * Runs CameraActivity.startCameraOrTakePic only once the camera and external-storage permissions
 * are settled. The check method has three outcomes: it starts at once, asks the activity to show a
 * rationale, or requests both permissions. The activity must pass its permission result to
 * onRequestPermissionsResult. That method then starts the camera, or reports either a plain denial
 * or never-ask-again.
 */
package org.cocos2dx.javascript.camera;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraActivityPermissionsDispatcher {

    /**
     * Both the direct request and the rationale's proceed use this code, and
     * onRequestPermissionsResult only acts on it. Changing it in one place and not the others
     * would make results go unanswered.
     */
    private static final int REQUEST_STARTCAMERAORTAKEPIC = 0;

    private static final String[] PERMISSION_STARTCAMERAORTAKEPIC = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private CameraActivityPermissionsDispatcher() {
    }

    static void startCameraOrTakePicWithPermissionCheck(CameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERAORTAKEPIC)) {
            target.startCameraOrTakePic();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERAORTAKEPIC)) {
            // The activity decides when the user continues or backs out, through proceed or cancel
            // on this request object.
            target.onShowRationaleForStartCameraOrTakePic(new CameraActivityStartCameraOrTakePicPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERAORTAKEPIC, REQUEST_STARTCAMERAORTAKEPIC);
        }
    }

    static void onRequestPermissionsResult(CameraActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTCAMERAORTAKEPIC:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCameraOrTakePic();
                } else {
                    // The rationale test of the check method also splits a refused result.
                    // When it fails, the activity gets the never-ask-again callback; otherwise it
                    // gets the ordinary denial callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERAORTAKEPIC)) {
                        target.onNeverAskAgainForStartCameraOrTakePic();
                    } else {
                        target.onPermissionDeniedForStartCameraOrTakePic();
                    }
                }
                break;
            // Results for any other request code are ignored here, so the activity may handle its
            // own codes separately.
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a pending rationale does not keep a finished activity in
     * memory. Both actions do nothing once the activity has been collected.
     */
    private static final class CameraActivityStartCameraOrTakePicPermissionRequest implements PermissionRequest {
        private final WeakReference<CameraActivity> weakTarget;

        private CameraActivityStartCameraOrTakePicPermissionRequest(CameraActivity target) {
            this.weakTarget = new WeakReference<CameraActivity>(target);
        }

        @Override
        public void proceed() {
            CameraActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERAORTAKEPIC, REQUEST_STARTCAMERAORTAKEPIC);
        }

        @Override
        public void cancel() {
            CameraActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDeniedForStartCameraOrTakePic();
        }
    }
}
