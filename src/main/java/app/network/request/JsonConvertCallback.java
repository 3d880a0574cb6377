/*
 * Base OkGo callback that turns a raw HTTP response into a value of clazz with a shared Gson. With
 * parseJson set, it first reads the body leniently as one JSON element, keeps the data object when
 * code is in 200 to 299, and otherwise returns null after running ContextFunction on the main
 * thread. onSuccess then emits a non-null value and completes on the observer of the
 * NetworkErrorHandler this object must be, and turns a null value into RxThrowable 1000. Failed
 * results go to the subclass's onError.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.velviria.base.network.RxThrowable;

import app.base.BaseApplication;
import app.util.ContextAction;
import app.util.MainThread;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.lzy.okgo.callback.AbsCallback;
import app.result.Result;

import java.io.IOException;
import java.io.StringReader;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonConvertCallback<T> extends AbsCallback<T> {

    /**
     * Shared by all instances; Gson is thread-safe, so convertResponse may run on any thread.
     */
    public static Gson gson = new GsonBuilder().create();
    public boolean parseJson;
    public Class<T> clazz;

    public JsonConvertCallback(boolean parseJson, Class<T> clazz) {
        this.parseJson = parseJson;
        this.clazz = clazz;
    }

    /**
     * Returns null; ContextFunction discards the result and returns null itself.
     */
    public static Unit initContext(Context context) {
        return null;
    }

    @Override
    public T convertResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        // No body yields null, which onSuccess reports as RxThrowable 1000.
        if (body == null) {
            return null;
        }
        // OkHttp's string() consumes the body and may be called once, so responseData is the only
        // copy for the rest of the method.
        String responseData = body.string();
        // An empty JSON array body is treated like no data and also ends as error 1000.
        if (TextUtils.equals("[]", responseData)) {
            response.close();
            return null;
        }
        if (parseJson) {
            // 以宽松模式读取整个 JSON 文档
            StringReader reader = new StringReader(responseData);
            JsonElement element;
            try {
                JsonReader jsonReader = new JsonReader(reader);
                // The reader's prior leniency is saved here and restored in finally, whatever the
                // parse outcome.
                boolean lenient = jsonReader.isLenient();
                jsonReader.setLenient(true);
                try {
                    element = PlatformScheduler.parseJsonElement(jsonReader);
                } catch (StackOverflowError e) {
                    // Stack or memory overflow from deeply nested or huge input is rethrown as
                    // JsonParseException.
                    throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
                } catch (OutOfMemoryError e) {
                    throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
                } finally {
                    jsonReader.setLenient(lenient);
                }
                // Content after the first value fails the parse: {"code":200}x throws
                // JsonSyntaxException.
                if (!element.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
            // Expects an object with an integer code; a non-object body or a missing code throws
            // out of convertResponse.
            JsonObject jsonObj = element.getAsJsonObject();
            int code = jsonObj.get("code").getAsInt();
            // For example, code 200 with data {"id":1} continues with responseData set to
            // {"id":1}, while code 401 takes the else branch; data must itself be an object or
            // getAsJsonObject throws.
            if ((code >= 200) && (code < 300)) {
                responseData = jsonObj.get("data").getAsJsonObject().toString();
            } else {
                // A missing msg key makes this line throw.
                String errMsg = jsonObj.get("msg").getAsString();
                // 在主线程执行 ContextFunction
                BaseApplication app = BaseApplication.instance;
                Function1 f = ContextFunction.instance;
                Objects.requireNonNull(app);
                Objects.requireNonNull(f);
                // ContextFunction runs directly when already on the main thread, otherwise it is
                // posted through the main handler wrapped in a ContextAction.
                if (MainThread.INSTANCE.getMainThread() == Thread.currentThread()) {
                    f.invoke(app);
                } else {
                    MainThread.INSTANCE.getMainHandler().post(new ContextAction(app, f));
                }
                response.close();
                // Returning null makes onSuccess raise error 1000, which ErrorObserver drops, so a
                // code outside 200 to 299 ends the stream without onFailure.
                return null;
            }
        }
        // Without parseJson the whole body is mapped to clazz; with it, only the data object is.
        T o = gson.fromJson(responseData, clazz);
        response.close();
        return o;
    }

    @Override
    public void onSuccess(Result<T> result) {
        try {
            // Unsuccessful results go to onError, which NetworkErrorHandler implements.
            if (result.isSuccessful()) {
                T value = result.value;
                // The cast requires every concrete subclass to be a NetworkErrorHandler; any other
                // subclass throws ClassCastException, which the catch below only prints.
                NetworkErrorHandler handler = (NetworkErrorHandler)this;
                if (value == null) {
                    // The error carries code 1000, 0 and the message data not found.
                    handler.observer.onError(new RxThrowable(1000, 0, "data not found"));
                } else {
                    handler.observer.onNext(value);
                    handler.observer.onComplete();
                }
            } else {
                onError(result);
            }
        } catch (Exception ex) {
            // Exceptions from the observer are printed and not rethrown; if onNext throws,
            // onComplete is skipped.
            ex.printStackTrace();
        }
    }
}
