/*
 * Forwards the result of a Dexter single-permission request to a target chosen by mode. In mode 0,
 * both grant and denial call the hub's requestPermission, so the hub receives the same call
 * whatever the answer is. In other modes the PermissionCallback receives onPermissionResult with
 * true or false. When Dexter asks for a rationale, every mode continues the request without
 * showing one.
 */
package app.convert2;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import app.callbacks.CallbackHub;
import file.picker.PermissionCallback;

/**
 * Dexter listener. Mode 0 needs a CallbackHub target, other modes a PermissionCallback;
 * a mismatch fails the cast.
 */
public final class PermissionResultListener implements PermissionListener {
    /**
     * Read on every callback, so one listener always reports to the same kind of target.
     */
    public final int mode;
    public final Object target;

    public PermissionResultListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse denied) {
        switch (mode) {
            case 0:
                ((CallbackHub) target).requestPermission();
                break;
            default:
                ((PermissionCallback) target).onPermissionResult(false);
                break;
        }
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse granted) {
        switch (mode) {
            case 0:
                ((CallbackHub) target).requestPermission();
                break;
            default:
                ((PermissionCallback) target).onPermissionResult(true);
                break;
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        switch (mode) {
            case 0:
                token.continuePermissionRequest();
                break;
            default:
                token.continuePermissionRequest();
                break;
        }
    }
}
