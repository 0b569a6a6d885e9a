package shared;

/** Stand-in for Play Billing's product details as the drawer screen's listener reads them (its id). */
public class ProductInfo {
    public final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }
}
