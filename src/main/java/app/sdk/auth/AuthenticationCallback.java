/*
 * Runnable handed to DeviceInfo.post by notifyAuthenticationResult that gives code and message to
 * the manager's authentication listener, then clears it so one registration gets one result.
 */
package app.sdk.auth;

public class AuthenticationCallback implements Runnable{
    public final OneKeyAuthManager manager;

    public final int code;

    public final String message;
        @Override
        public void run() {
            if (manager.authenticationListener != null) {
                manager.authenticationListener.authenticationRespond(code, message);
                manager.authenticationListener = null;
            }
        }

    public AuthenticationCallback(OneKeyAuthManager oneKeyAuthManager, int i, String s) {
        manager = oneKeyAuthManager;
        code=i;
        message = s;
    }
}
