/*
 * Shows each material item as one full image and reports taps on it. On every bind it loads
 * img_url into R.id.imageView and sets a click listener that passes the activity and the bound
 * item to the shared ClickItemInterface. Because the listener is replaced on each bind, a recycled
 * view reports its current item.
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

public class ListImageAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    public Activity activity;
    public ClickItemInterface clickListener;

    public ListImageAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {

        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoadManager.Holder.INSTANCE.loadImage(activity, bean.getImg_url(), imageView, 0);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.click(activity, bean);
            }
        });
    }
}
