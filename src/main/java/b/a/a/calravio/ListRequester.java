/*
 * Fetches the material list for a location through OkGo. Each location has its own cache key and
 * the IF_NONE_CACHE_REQUEST mode, so a cached answer is used when one exists and the network
 * otherwise. Cached and network answers both go through onSuccess. onSuccess parses a Page, stores
 * its card in cardEntity and hands its list to the GetListInterface. The shared instance comes
 * from Holder, and its click listener also serves DragClickListener to open a material's url.
 */
package b.a.a.calravio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import app.result.Result;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;
import calravio.talvavan.com.lib.myInterface.GetListInterface;

/**
 * Loads the material list of a location (cached for an hour under "CALRAVIO_CACHE_KEY" + location) and keeps the
 * floating card of the last answer; a tapped material opens its url.
 */
public class ListRequester {

    /**
     * The instance is created when Holder is first touched.
     */
    public static class Holder {
        public static final ListRequester INSTANCE = new ListRequester();
    }

    public static final String URL = "https://api.example/calravio/materials";

    /**
     * Overwritten by each parsed answer, cached ones included. It is null until the first answer,
     * and null again when an answer has no card.
     */
    public CalraVioEntity cardEntity;

    private final ClickItemInterface clickListener = new ClickItemInterface() {
        @Override
        public void click(Activity activity, CalraVioEntity.MaterialBean bean) {
            // The tapped material's url is opened with ACTION_VIEW from the caller's activity.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
        }
    };

    public ClickItemInterface getClickListener() {
        return clickListener;
    }

    public void requestList(Activity activity, String location, final GetListInterface callback) {
        // tag(activity) ties the request to that activity for OkGo's cancel-by-tag. 3600000 ms is
        // one hour of cache life.
        new GetRequest<String>(URL).tag(activity).params("location", location)
                .cacheKey("CALRAVIO_CACHE_KEY" + location).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(3600000L).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        Page page;
                        try {
                            // Gson signals malformed text with JsonSyntaxException, which is a
                            // RuntimeException. A body Gson reads as no object yields null, which
                            // is handled next.
                            page = new Gson().fromJson(result.value, Page.class);
                        } catch (RuntimeException e) {
                            callback.onFail("bad material list");
                            return;
                        }
                        if (page == null) {
                            callback.onFail("bad material list");
                            return;
                        }
                        // list may be null when the field is absent; it is passed on unchanged.
                        cardEntity = page.card;
                        callback.onSuccess(page.list);
                    }

                    @Override
                    public void onCacheSuccess(Result<String> result) {
                        // A cache hit reuses the success path, so the card is stored and the
                        // callback fires exactly as for a network answer.
                        onSuccess(result);
                    }

                    @Override
                    public void onError(Result<String> result) {
                        // getMessage may be null; String.valueOf then gives "null".
                        callback.onFail(String.valueOf(result.throwable.getMessage()));
                    }
                });
    }

    private static class Page {
        List<CalraVioEntity> list;
        CalraVioEntity card;
    }
}
