/*
 * Callback for a list request, carrying either the loaded entities or an error message.
 */
package calravio.talvavan.com.lib.myInterface;

import calravio.talvavan.com.lib.model.CalraVioEntity;

import java.util.List;

public interface GetListInterface {

    void onSuccess(List<CalraVioEntity> entities);
    void onFail(String msg);
}
