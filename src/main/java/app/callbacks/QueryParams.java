/*
 * Holds the product type that a query asks for.
 */
package app.callbacks;

public final class QueryParams {
    public final String productType;

    public QueryParams(String productType) {
        this.productType = productType;
    }
}
