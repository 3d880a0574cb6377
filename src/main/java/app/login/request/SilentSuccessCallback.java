/*
 * Callback with an empty success handler; onSuccess is the only method overridden here.
 */
package app.login.request;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

/**
 * 静默处理成功回调
 */
public final class SilentSuccessCallback extends StringCallback {
    @Override
    public void onSuccess(Result<String> t) {
    }
}
