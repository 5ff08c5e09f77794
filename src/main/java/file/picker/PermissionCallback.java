/*
 * Receives the outcome of requestStoragePermission, which passes true at once when access is held.
 */
package file.picker;

public interface PermissionCallback {
    void onPermissionResult(boolean granted);
}
