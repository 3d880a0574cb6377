/*
 * Renders a list of payment channels, each row showing an icon, name, description, an optional
 * recommendation badge, an optional price-adjustment label and a radio button. getView fills rows
 * from channelList and checks only the row whose index equals selectedPosition. onItemClick moves
 * that index, redraws the list and reports the new index through posSelectCallback. The adapter
 * has to be registered both as the list's adapter and as its item click listener for selection to
 * work.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvavan.pay.model.PayChannelModel;

import image.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class PayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public Context context;
    public List<PayChannelModel> channelList;
    /**
     * Index into channelList of the checked row; it starts at 0, so the first channel is checked
     * until a click changes it.
     */
    public int selectedPosition = 0;
    public OnPosSelectCallback posSelectCallback;
    /**
     * Formats amounts with at most two decimals and no trailing zeros: 5.5 gives "5.5", 10.0 gives
     * "10".
     */
    public DecimalFormat priceFormat;

    public PayListAdapter(Context context, List<PayChannelModel> channelList) {
        this.context = context;
        this.channelList = channelList;
        priceFormat = new DecimalFormat("0.##");
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int layoutId = R.layout.pay_list_item;
        // Rows are recycled. A fresh row is inflated and its child views are cached in a
        // ViewHolder stored as the tag; a reused row gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iconImg = convertView.findViewById(R.id.pay_mode_icon_img);
            viewHolder.nameText = convertView.findViewById(R.id.pay_mode_name);
            viewHolder.descriptionText = convertView.findViewById(R.id.pay_mode_description);
            viewHolder.recommendText = convertView.findViewById(R.id.pay_mode_recommend);
            viewHolder.radioButton = convertView.findViewById(R.id.pay_mode_rbtn);
            viewHolder.discountText = convertView.findViewById(R.id.pay_mode_discount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PayChannelModel channelModel = channelList.get(position);
        // The context is cast to Activity here, so the adapter must be built with an Activity
        // context or this throws ClassCastException.
        ImageLoader.Holder.INSTANCE.loadImage((Activity) context, channelModel.getIconUrl(), viewHolder.iconImg, 0);
        viewHolder.nameText.setText(channelModel.getName());
        viewHolder.descriptionText.setText(channelModel.getDescription());

        // A recycled row keeps the previous row's badge and description, so each branch below sets
        // both explicitly. A non-empty tip title shows the badge, and a non-empty tip info
        // replaces the channel description.
        PayChannelModel.Tip tip = channelModel.getPayTip();
        if (tip == null) {
            viewHolder.recommendText.setVisibility(View.GONE);
        } else {
            String title = tip.getTitle();
            String info = tip.getInfo();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.recommendText.setVisibility(View.VISIBLE);
                viewHolder.recommendText.setText(title);
            } else {
                viewHolder.recommendText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info)) {
                viewHolder.descriptionText.setText(info);
            } else {
                viewHolder.descriptionText.setText(channelModel.getDescription());
            }
        }


        // Both states are set because a recycled row may still be checked from an earlier
        // position.
        if (selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        PayChannelModel.PriceAdjustment adjustment = channelModel.getAdjustment();
        // The adjustment label is hidden when there is no adjustment or its type is empty; any
        // other type makes it visible.
        if (adjustment == null) {
            viewHolder.discountText.setVisibility(View.GONE);
        } else {
            String adjustmentType = adjustment.getType();
            if (TextUtils.isEmpty(adjustmentType)) {
                viewHolder.discountText.setVisibility(View.GONE);
            } else {
                viewHolder.discountText.setVisibility(View.VISIBLE);
                float amount = adjustment.getAmount();
                if ("random".equals(adjustmentType)) {
                    String string = convertView.getContext().getString(R.string.pay_coupon_dis_random);
                    viewHolder.discountText.setText(string);
                } else if ("discount".equals(adjustmentType)) {
                    // The amount is divided by 10 for display, so 85 becomes "8.5". A zero or
                    // negative amount shows "0.0", because String.valueOf is applied to the float.
                    float v = 0;
                    if (amount > v)
                        v = amount / 10;
                    String string = convertView.getContext().getString(R.string.pay_coupon_dis_sale, String.valueOf(v));
                    viewHolder.discountText.setText(string);
                } else if ("save".equals(adjustmentType)) {

                    // Unlike the discount branch, the saving amount goes through priceFormat, so
                    // 3.0 shows as "3".
                    String format = priceFormat.format(adjustment.getAmount());
                    String string = convertView.getContext().getString(R.string.pay_coupon_dis_hongbao, format);
                    viewHolder.discountText.setText(string);
                } else {
                    // An unknown type leaves the label visible but blank.
                    viewHolder.discountText.setText("");
                }
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is ignored. Every other position p selects channel p - 1, so clicking
        // position 3 selects channelList index 2, redraws all rows and then notifies the callback
        // if one is set.
        if (position == 0) {
            return;
        } else {
            selectedPosition = position - 1;
            notifyDataSetChanged();
            if (posSelectCallback != null) {
                posSelectCallback.onPosSelected(selectedPosition);
            }
        }

    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is inflated.
     */
    public static class ViewHolder {
        public ImageView iconImg;
        public TextView nameText;
        public TextView descriptionText;
        public TextView recommendText;
        public RadioButton radioButton;
        public TextView discountText;
    }

    /**
     * Receives the new channelList index after each selection click.
     */
    public interface OnPosSelectCallback {
        void onPosSelected(int position);
    }
}
