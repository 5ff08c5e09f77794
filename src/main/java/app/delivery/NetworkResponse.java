package app.delivery;

/**
 * A response handed to the delivery executor.
 */
public final class NetworkResponse {
}
