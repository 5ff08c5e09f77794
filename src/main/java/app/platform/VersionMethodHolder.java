package app.platform;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up by reflection, or null where the platform lacks it.
 */
public final class VersionMethodHolder {
    public static final Method addSuppressed;

    static {
        Method method = null;
        try {
            method = Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException ignored) {
        }
        addSuppressed = method;
    }
}
