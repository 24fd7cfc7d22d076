package billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * The products that the game sells: which ids are looked up in the store, and which of them are
 * consumed once bought.
 */
public class ProductCatalogBase {
    private List<String> consumables = new ArrayList<>();
    private List<String> productIds = new ArrayList<>();

    /**
     * Null lists count as empty. The key is what a signature check would use; none is made.
     */
    protected void configure(List<String> consumables, List<String> nonConsumables, List<String> productIds, String key) {
        this.consumables = null == consumables ? new ArrayList<>() : consumables;
        this.productIds = null == productIds ? new ArrayList<>() : productIds;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public boolean isConsumable(String productId) {
        return consumables.contains(productId);
    }

    /**
     * A purchase is valid when it is completed and each of its products is in this catalog.
     */
    public boolean isValid(Purchase purchase) {
        return purchase.isCompleted() && productIds.containsAll(purchase.c());
    }
}
