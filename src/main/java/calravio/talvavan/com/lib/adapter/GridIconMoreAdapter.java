/*
 * Shows each material item as a single icon and reports taps on it. The adapter base class calls
 * convert for each visible row with a recycled holder. Each bind loads the item's img_url into
 * iv_icon and installs a click listener that sends the hosting activity and the bound item to the
 * shared ClickItemInterface.
 */
package calravio.talvavan.com.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import image.load.ImageLoadManager;

import java.util.List;

public class GridIconMoreAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    public Activity activity;
    public ClickItemInterface clickListener;

    /**
     * The list is handed to the base adapter as its data, and the activity and listener are kept
     * for every later bind.
     */
    public GridIconMoreAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {

        ImageView iconImageView = helper.getView(R.id.iv_icon);
        ImageLoadManager.Holder.INSTANCE.loadImage(activity, bean.getImg_url(), iconImageView, 0);

        // A new listener is set on every bind and replaces the previous one, so a recycled view
        // always reports the item it currently shows.
        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.click(activity, bean);
            }
        });
    }
}
