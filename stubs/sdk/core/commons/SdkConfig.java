// Stand-in for MobTech MobCommons' server config (renamed package sdk.core.commons): MobTech's config server can't be
// had here, so the config holds only what a test put in it and counts as loaded once it holds anything.
package sdk.core.commons;

import java.util.HashMap;

public class SdkConfig {
    public static final HashMap<String, Object> config = new HashMap<>();

    public static boolean isLoaded() {
        return !config.isEmpty();
    }
}
