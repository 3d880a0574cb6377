/*
 * Backs a single-choice list of online payment modes. getView inflates or recycles a row, fills it
 * from the MMCPayOnLineParams at that position, and checks the radio button only on the row that
 * matches selectedPosition. A tap goes through onItemClick, which moves the selection, rebinds the
 * visible rows through notifyDataSetChanged and then tells the optional OnSelectedChangedListener.
 */
package oms.mmc.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import oms.mmc.R;

/**
 * Clicks reach this adapter only if the caller also registers it as the list view's item click
 * listener.
 */
public class PayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    //外部监听接口
    public OnSelectedChangedListener selectedChangedListener;

    //数据源
    public List<MMCPayOnLineParams> items;
    public LayoutInflater inflater;

    //当前选中
    public int selectedPosition = 0;

    public PayListAdapter(Context context, List<MMCPayOnLineParams> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MMCPayOnLineParams getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false so the list view attaches the row; the holder saved
            // as the tag spares the five lookups when the row is recycled.
            convertView = inflater.inflate(R.layout.com_velviria_pay_list_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.com_velviria_pay_mode_icon_img);
            holder.name = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_name);
            holder.recommend = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_recommend);
            holder.description = (TextView) convertView.findViewById(R.id.com_velviria_pay_mode_description);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.com_velviria_pay_mode_rbtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MMCPayOnLineParams payModel = items.get(position);
        // paymodeId is compared with equals, so it must not be null; ids 2, 3 and 4 get their own
        // icons and any other id falls back to the last icon.
        if (payModel.paymodeId.equals("2")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_wx_img);
        } else if (payModel.paymodeId.equals("3")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_union_img);
        } else if (payModel.paymodeId.equals("4")) {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_gm_img);
        } else {
            holder.icon.setImageResource(R.drawable.com_velviria_pay_ali_img);
        }
        holder.name.setText(payModel.paymodeName);
        holder.description.setText(payModel.description);

        //判断是否是推荐的支付方式
        if (payModel.isRecommend.equals("1")) {
            if (TextUtils.isEmpty(payModel.recommendString)) {
                holder.recommend.setVisibility(View.GONE);
                holder.description.setTextColor(Color.parseColor("#3D3C3C"));
            } else {
                holder.recommend.setVisibility(View.VISIBLE);
                holder.recommend.setText(payModel.recommendString);
                holder.description.setTextColor(Color.parseColor("#FF6900"));
            }
        } else {
            holder.recommend.setVisibility(View.GONE);
            holder.description.setTextColor(Color.parseColor("#3D3C3C"));
        }

        // Set both ways on every bind so a recycled row never keeps a stale check mark.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView recommend;
        public TextView description;
        public RadioButton radioButton;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before rebinding, so the listener is called when the list
        // already shows the new choice.
        this.selectedPosition = position;
        this.notifyDataSetChanged();
        if (this.selectedChangedListener != null) {
            this.selectedChangedListener.onPosSelected(selectedPosition);
        }
    }

    public void setListener(OnSelectedChangedListener listener) {
        this.selectedChangedListener = listener;
    }

    public interface OnSelectedChangedListener {
        void onPosSelected(int pos);
    }
}
