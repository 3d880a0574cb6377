/*
 * Names the generic type List of PayParams.Products so that Gson can parse product lists.
 */
package pay.network;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.PayParams;

import java.util.List;

public final class ProductListType extends TypeToken<List<PayParams.Products>> {
}
