/*
 * Implements HttpClient on Volley with an OkHttp-backed transport. The constructor creates and
 * starts one RequestQueue with a disk cache under the app cache directory. Each request method
 * wraps the HttpRequest and listener in the matching Volley request type (string, bytes, JSON,
 * Gson, multipart or file download) and passes it to enqueue. enqueue tags the request and adds it
 * to the queue, and cancelRequest cancels by that tag. syncRequest instead blocks on a
 * RequestFuture. getInstance lazily builds one shared instance.
 */
package app.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import com.google.gson.Gson;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.RequestFuture;
import app.http.stack.OkHttpStack;
import app.http.request.BytesRequest;
import app.http.request.CallbackStringRequest;
import app.http.request.FileDownloadRequest;
import app.http.request.GsonRequest;
import app.http.request.JsonArrayRequest;
import app.http.request.JsonObjectRequest;
import app.http.request.MultipartRequest;
import app.http.request.StringRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 《网络客户端 基于Volley》
 */
public class VolleyHttpClient implements HttpClient {
    /**
     * Shared instance from getInstance. The constructor is public too, so other instances with
     * their own queues and OkHttpClients can exist.
     */
    public static VolleyHttpClient instance;
    /**
     * Empty array used only as the monitor for getInstance.
     */
    public static final int[] LOCK = new int[]{};
    public final RequestQueue requestQueue;
    public final Context context;

    /**
     * The outer check skips locking once an instance exists, and the inner check stops two racing
     * threads from both constructing one. Only the context from the first successful call is kept.
     */
    public static VolleyHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VolleyHttpClient(context);
                }
            }
        }
        return instance;
    }

    public VolleyHttpClient(Context context) {
        this.context = context;
        this.requestQueue = newRequestQueue(this.context, new OkHttpStack(new OkHttpClient()));
    }

    private RequestQueue newRequestQueue(Context context, OkHttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        try {
            String packageName = context.getPackageName();
            // 计算结果未被使用
            String userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        BasicNetwork network = new BasicNetwork(stack);
        // 5MB 磁盘缓存
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, 5 * 1024 * 1024), network);
        // start launches Volley's cache and network dispatcher threads; requests added before or
        // without it would not run.
        queue.start();
        return queue;
    }

    /**
     * Requests added with a null tag stay untagged, so cancelRequest cannot reach them.
     */
    public void enqueue(Request request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public void download(HttpRequest request, File path, HttpListener<String> listener) {
        // Enqueued untagged and not returned, so this download cannot be cancelled by tag.
        enqueue(new FileDownloadRequest(request, path, listener), null);
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public Request download(HttpRequest request, File path, HttpListener<String> listener, Object tag) {
        Request<?> r = new FileDownloadRequest(request, path, listener);
        enqueue(r, tag);
        return r;
    }

    @Override
    public void request(HttpRequest request, HttpListener<String> listener) {
        request(request, listener, null);
    }

    @Override
    public Request request(HttpRequest request, HttpListener<String> listener, Object tag) {
        Request<?> r = new StringRequest(request, listener);
        enqueue(r, tag);
        return r;
    }

    @Override
    public String syncRequest(HttpRequest request, Object tag) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Read once before enqueueing. For example, with a current timeout of 2500 ms the get
        // below waits at most 2500 ms.
        int timeout = request.builder.retryPolicy.getCurrentTimeout();
        CallbackStringRequest stringRequest = new CallbackStringRequest(request, future);
        enqueue(stringRequest, tag);
        try {
            // Blocks the calling thread. Volley by default delivers results on the main thread, so
            // calling this there would wait out the whole timeout.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Request byteRequest(HttpRequest request, HttpListener<byte[]> listener, Object tag) {
        BytesRequest r = new BytesRequest(request, listener);
        enqueue(r, tag);
        return r;
    }

    @Override
    public Request jsonArrayRequest(HttpRequest request, HttpListener<JSONArray> listener, Object tag) {
        JsonArrayRequest r = new JsonArrayRequest(request, listener);
        enqueue(r, tag);
        return r;
    }

    @Override
    public Request jsonObjectRequest(HttpRequest request, HttpListener<JSONObject> listener, Object tag) {
        JsonObjectRequest r = new JsonObjectRequest(request, listener);
        enqueue(r, tag);
        return r;
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public <T> Request gsonRequest(Gson gson, Class<T> clazz, HttpRequest request, HttpListener<T> httpListener, Object tag) {
        GsonRequest<T> r = new GsonRequest<>(gson, clazz, request, httpListener);
        enqueue(r, tag);
        return r;
    }

    /**
     * The Type overload takes generic types such as a parameterised list, which a Class cannot
     * express.
     */
    @Override
    public <T> Request gsonRequest(Gson gson, Type type, HttpRequest request, HttpListener<T> httpListener, Object tag) {
        GsonRequest<T> r = new GsonRequest<>(gson, type, request, httpListener);
        enqueue(r, tag);
        return r;
    }

    @Override
    public Request uploadFile(HttpRequest request, Map<String, String> files, HttpListener<String> listener) {
        return uploadFile(request, files, listener, null);
    }

    @Override
    public Request uploadFile(HttpRequest request, Map<String, String> files, HttpListener<String> listener, Object tag) {
        Request r = new MultipartRequest(request, files, listener);
        enqueue(r, tag);
        return r;
    }

    @Override
    public void cancelRequest(Object tag) {
        // Cancels every queued or running request whose tag is this same object.
        requestQueue.cancelAll(tag);
    }
}
