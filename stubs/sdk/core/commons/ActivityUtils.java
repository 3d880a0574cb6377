// Stand-in for MobTech MobTools' ResHelper.forceCast (renamed package sdk.core.commons): a value as the default's type.
package sdk.core.commons;

public class ActivityUtils {
    @SuppressWarnings("unchecked")
    public static <T> T castOrDefault(Object value, T defaultValue) {
        try {
            return value == null ? defaultValue : (T) defaultValue.getClass().cast(value);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
