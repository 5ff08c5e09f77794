package app.convert2;

/**
 * A callback that goes on to request the storage permission, as CallbackHub does after the
 * notification permission.
 */
public interface ViewCallback {
    void requestPermission();
}
