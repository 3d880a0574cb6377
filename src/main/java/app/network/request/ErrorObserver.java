/*
 * Base RxJava observer that turns every error into one onFailure(errorCode, code, errMsg) call,
 * leaving onNext to subclasses and making onSubscribe and onComplete no-ops. An RxThrowable passes
 * its own codes and message, except error code 1000, which is dropped; any other throwable is
 * reported as -9999 with its localized message.
 */
package app.network.request;

import com.velviria.base.network.RxThrowable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ErrorObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) { }

    @Override
    public final void onError(Throwable throwable) {
        if (throwable instanceof RxThrowable) {
            RxThrowable rxOkHttpError = (RxThrowable) throwable;
            int errorCode = rxOkHttpError.errorCode;
            switch (errorCode) {
                case -9999:
                    onFailure(-9999, -9999, throwable.getLocalizedMessage());
                    break;
                // Code 1000 is what JsonConvertCallback.onSuccess raises for a null value, so an
                // empty result ends the stream without onFailure.
                case 1000:
                    // 数据为空时不回调 onFailure
                    break;
                default:
                    onFailure(errorCode, rxOkHttpError.code, rxOkHttpError.errMsg);
                    break;
            }
        } else {
            onFailure(-9999, -9999, throwable.getLocalizedMessage());
        }

    }

    @Override
    public void onComplete() { }

    public abstract void onFailure(int errorCode, int code, String errMsg);
}
