/*
 * Fills the fragment's channel list from loaded data and sets the list state: null gives state 2,
 * an empty list state 3, and anything else state 4.
 */
package pay.dialog;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

/**
 * Shows the loaded channels, or the retry state when the load failed.
 */
public class ChannelsCallBack implements OnDataCallBack<List<PayChannelModel>> {
    public final PayFragment fragment;

    public ChannelsCallBack(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallBack(List<PayChannelModel> channels) {
        // A result that arrives after the fragment is detached is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        if (channels == null) {
            fragment.showListState(2);
        } else {
            fragment.setupChannelList(channels);
            fragment.showListState(channels.isEmpty() ? 3 : 4);
        }
    }
}
