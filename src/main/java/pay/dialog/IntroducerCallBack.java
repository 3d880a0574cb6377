/*
 * Shows or hides the fragment's introduction image from the image URL it receives.
 */
package pay.dialog;

import android.text.TextUtils;
import android.view.View;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayFragment;

import image.loader.ImageLoader;

/**
 * Shows the service introduction image when the pay service has one.
 */
public class IntroducerCallBack implements OnDataCallBack<String> {
    public final PayFragment fragment;

    public IntroducerCallBack(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallBack(String imageUrl) {
        if (!fragment.isAdded()) {
            return;
        }
        // Both null (an error or no image) and an empty string hide the view.
        if (TextUtils.isEmpty(imageUrl)) {
            fragment.introducerImage.setVisibility(View.GONE);
        } else {
            fragment.introducerImage.setVisibility(View.VISIBLE);
            ImageLoader.Holder.INSTANCE.loadImage(fragment.getActivity(), imageUrl, fragment.introducerImage, 0);
        }
    }
}
