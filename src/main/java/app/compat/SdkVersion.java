/*
 * Reads android.os.Build.VERSION.SDK_INT by reflection once, at class load, and keeps null when
 * the lookup fails, the value is not an Integer, or it is not positive.
 */
package app.compat;

public abstract class SdkVersion {
    public static final Integer sdkVersion;
    static {
        Integer resolved = null;
        try {
            Object sdk = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (sdk instanceof Integer) {
                resolved = (Integer) sdk;
            }
        } catch (Throwable ignored) {
        }
        sdkVersion = resolved != null && resolved > 0 ? resolved : null;
    }
}
