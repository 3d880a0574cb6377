/*
 * Turns the outcome of a registration-state request into a yes/no answer: any success response
 * reports registered, any error reports not registered, and the response body is never read. Both
 * paths do nothing at all when the context is invalid.
 */
package app.login.callback;

import android.content.Context;

import com.velviria.talvavan.login.helper.LoginUIHelper;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

public class RegistStateCallback extends StringCallback {

    public final LoginUIHelper helper;
    public final Context context;
    public final LoginUIHelper.IRegistState registState;

    public RegistStateCallback(LoginUIHelper helper, Context context, LoginUIHelper.IRegistState registState) {
        this.helper = helper;
        this.context = context;
        this.registState = registState;
    }

    @Override
    public void onSuccess(Result<String> t) {
        if(LoginUIHelper.isContextInvalid(context)) return;
        helper.dismissDialog();
        registState.hasRegist(true);
    }

    @Override
    public void onError(Result<String> t) {
        if(LoginUIHelper.isContextInvalid(context)) return;
        helper.dismissDialog();
        registState.hasRegist(false);
    }
}
