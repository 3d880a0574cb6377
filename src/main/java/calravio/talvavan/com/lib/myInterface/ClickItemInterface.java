/*
 * Callback that receives the hosting activity and the material item the user tapped.
 */
package calravio.talvavan.com.lib.myInterface;

import android.app.Activity;

import calravio.talvavan.com.lib.model.CalraVioEntity;

public interface ClickItemInterface {
    void click(Activity activity, CalraVioEntity.MaterialBean bean);
}
