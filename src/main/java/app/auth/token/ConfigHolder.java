/*
 * Lazily creates one shared holder of three AuthUiConfig slots. setConfigs fills all three slots
 * in a single call. getActiveConfig falls back to the default slot whenever the active slot is
 * null.
 */
package app.auth.token;

public class ConfigHolder {
    public static volatile ConfigHolder instance = null;
    public AuthUiConfig activeConfig = null;
    public AuthUiConfig defaultConfig;
    public AuthUiConfig secondaryConfig = null;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create only
     * one holder.
     */
    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public AuthUiConfig getActiveConfig() {
        AuthUiConfig config = this.activeConfig;
        return config != null ? config : this.defaultConfig;
    }

    public void setConfigs(AuthUiConfig activeConfig, AuthUiConfig secondaryConfig, AuthUiConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
        this.activeConfig = activeConfig;
        this.secondaryConfig = secondaryConfig;
    }
}
