/*
 * Runnable handed to DeviceInfo.post by notifyOneKeyLoginResult: it passes code and message to the
 * manager's login listener, keeps that listener for later results and makes the stored login
 * button clickable again.
 */
package app.sdk.auth;

public class OneKeyLoginCallback implements Runnable{
        public final OneKeyAuthManager manager;

        public final int code;

        public final String message;

        @Override
        public void run() {
            if (manager.oneKeyLoginListener != null) {
                manager.oneKeyLoginListener.getOneKeyLoginStatus(code, message);
                manager.loginButton.setClickable(true);
            }
        }

        public OneKeyLoginCallback(OneKeyAuthManager oneKeyAuthManager, int i, String s) {
            manager = oneKeyAuthManager;
            code=i;
            message = s;
        }
    }
