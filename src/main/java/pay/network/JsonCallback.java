/*
 * Turns an HTTP response body into T using the shared Gson from JsonUtils. The target type comes
 * from an explicit Type first, then a class, and otherwise from the subclass's type argument.
 */
package pay.network;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    public Type responseType;
    public Class<T> responseClass;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.responseType = type;
    }

    @Override
    public T convertResponse(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        try {
            Gson gson = JsonUtils.gson;
            JsonReader reader = new JsonReader(body.charStream());
            if (responseType != null) {
                return gson.fromJson(reader, responseType);
            } else if (responseClass != null) {
                return gson.fromJson(reader, responseClass);
            } else {
                // This fallback needs a subclass that binds T directly, such as an anonymous
                // JsonCallback<PayOrderModel>; otherwise the cast or the array index fails.
                Type genType = getClass().getGenericSuperclass();
                Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return gson.fromJson(reader, type);
            }
        } finally {
            // The response is closed whether parsing returns or throws.
            response.close();
        }
    }
}
