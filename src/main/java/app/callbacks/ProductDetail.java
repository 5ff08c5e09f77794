/*
 * Holds a product's type string, fixed at construction.
 */
package app.callbacks;

public final class ProductDetail {
    public final String productType;

    public ProductDetail(String productType) {
        this.productType = productType;
    }
}
