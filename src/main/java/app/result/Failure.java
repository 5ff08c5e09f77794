package app.result;

/**
 * A failed result, holding the exception it failed with.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
