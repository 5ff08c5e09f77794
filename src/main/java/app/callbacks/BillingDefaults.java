package app.callbacks;

/**
 * The result given when an async billing task took too long.
 */
public final class BillingDefaults {
    public static final BillingResult DEFAULT_RESULT = new BillingResult(-3, "Timeout.");
}
