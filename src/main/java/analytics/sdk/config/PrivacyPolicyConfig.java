package analytics.sdk.config;

/**
 * The user's privacy consent: uploads wait until the host sets granted.
 */
public class PrivacyPolicyConfig {
    public static class Policy {
        public static class Consent {
            public static volatile boolean granted;
        }
    }
}
