package app.auth.token;

/**
 * The one-key login SDK's auth page look, made by its builder.
 */
public class AuthUiConfig {
    public boolean underline;

    public static class AuthUiConfigBuilder {
        public boolean underline;

        public AuthUiConfig build() {
            AuthUiConfig config = new AuthUiConfig();
            config.underline = underline;
            return config;
        }
    }
}
