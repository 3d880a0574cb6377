package analytics.sdk.config;

/**
 * The user's privacy consent: uploads wait until it is granted. LoginMsgHandler sets it from the login
 * state, since every login screen requires accepting the privacy policy.
 */
public class PrivacyPolicyConfig {
    public static class Policy {
        public static class Consent {
            /**
             * Volatile, so a write on one thread is seen by the upload thread.
             */
            public static volatile boolean granted;
        }
    }
}
