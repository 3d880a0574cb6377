/*
 * Response callback that does nothing on success, for requests whose result is ignored.
 */
package app.login.request;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

public final class EmptySuccessCallback extends StringCallback {
    @Override
    public void onSuccess(Result<String> t) {
    }
}
