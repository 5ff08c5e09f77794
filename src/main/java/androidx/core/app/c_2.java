package androidx.core.app;

/**
 * Marks the API 26 notification-channel calls that follow at its call sites; it has nothing of its
 * own to do.
 */
public abstract class c_2 {
    public static void s() {
    }
}
