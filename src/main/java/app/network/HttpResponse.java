/*
 * An empty class that has no fields and no behaviour of its own.
 */
package app.network;

public final class HttpResponse {
}
