/*
 * Binds each material item as a card with a title, a text body, a picture and a button. The title
 * comes straight from the item. The body text is read from the "content" key of the item's
 * extend_info JSON. The picture is loaded from img_url, and a tap on the button passes the
 * activity and the item to the shared ClickItemInterface.
 */
package calravio.talvavan.com.lib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import image.load.ImageLoadManager;

import java.util.List;

import org.json.JSONObject;

public class ListAdapter extends BaseQuickAdapter<CalraVioEntity.MaterialBean, BaseViewHolder> {

    public Activity activity;
    public ClickItemInterface clickListener;

    public ListAdapter(Activity activity, int layoutResId, List<CalraVioEntity.MaterialBean> data, ClickItemInterface clickListener) {
        super(layoutResId, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final CalraVioEntity.MaterialBean bean) {

        helper.setText(R.id.fslp_kysp_title_tv, bean.getTitle());

        // The text is cleared explicitly because holders are recycled, so a blank value would
        // otherwise leave the previous item's text showing.
        if (TextUtils.isEmpty(bean.getExtend_info())){
            helper.setText(R.id.fslp_kysp_content_tv, "");

        }else {
            try {
                // For example, {"content":"Hello"} shows Hello. Valid JSON without that key leaves
                // the view empty, and text that is not JSON throws and is cleared in the catch
                // block.
                JSONObject jsonObject = new JSONObject(bean.getExtend_info());
                String content = jsonObject.optString("content");
                helper.setText(R.id.fslp_kysp_content_tv, content);

            } catch (Exception e) {
                helper.setText(R.id.fslp_kysp_content_tv, "");
                e.printStackTrace();
            }
        }


        ImageView picIv = helper.getView(R.id.fslp_kysp_pic_iv);
        ImageLoadManager.Holder.INSTANCE.loadImage(activity, bean.getImg_url(), picIv, 0);

        // Only the button answers clicks, not the whole row.
        helper.getView(R.id.fslp_kysp_once_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final bean captured here is the item bound to this holder when the listener
                // was set.
                clickListener.click(activity, bean);
            }
        });

    }

}
