/*
 * String-to-string property map that EventRecord and UserProfile inherit and fill.
 */
package sdk.analytics.event;

import androidx.collection.ArrayMap;

public class PropertyMap {
    public ArrayMap<String, String> values = new ArrayMap<>();
}
