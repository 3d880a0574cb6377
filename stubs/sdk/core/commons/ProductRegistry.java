// Stand-in for MobTech MobCommons' product collector (renamed package sdk.core.commons): the SDK products in use.
package sdk.core.commons;

import com.mob.commons.MobProduct;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProductRegistry {
    public static final Set<String> tags = new CopyOnWriteArraySet<>();

    public static void register(MobProduct product) {
        tags.add(product.getProductTag());
    }
}
