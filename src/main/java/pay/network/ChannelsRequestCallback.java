/*
 * Parses the channel-list answer into a List of PayChannelModel for OrderRequestCallback to pass
 * on.
 */
package pay.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

/**
 * The app's pay channels.
 */
public class ChannelsRequestCallback extends OrderRequestCallback<List<PayChannelModel>> {
    public ChannelsRequestCallback(Context context, OnDataCallBack callback, Request request) {
        // An anonymous TypeToken subclass keeps the generic list type, which a class literal
        // cannot hold, so JSON arrays parse into channel models.
        super(context, callback, request, new TypeToken<List<PayChannelModel>>() {
        }.getType());
    }
}
