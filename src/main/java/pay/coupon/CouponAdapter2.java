/*
 * Adapts a list of coupon models to list rows, filling each row with a sale amount, the coupon
 * name, a spend threshold and an expiry day. Each row is inflated once, and its text views are
 * cached in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. Callers fill
 * the public coupons list directly and then notify the adapter. The shared format and unit decide
 * how the amounts print.
 */
package pay.coupon;

import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.Spanny;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

    public DecimalFormat format;
    /**
     * Starts empty in the constructor. getCount, getItem and getView all index into it, so it must
     * not be set to null.
     */
    public List<CouponModel> coupons;
    public String unit;

    public CouponAdapter2(DecimalFormat format, String unit) {
        this.format = format;
        this.unit = unit;
        coupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int layout = R.layout.pay_coupon_list_item;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.saleView = convertView.findViewById(R.id.pay_coupon_list_item_sale);
            holder.titleView = convertView.findViewById(R.id.pay_coupon_list_item_text);
            holder.limitView = convertView.findViewById(R.id.pay_coupon_list_item_limit);
            holder.dateView = convertView.findViewById(R.id.pay_coupon_list_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponModel coupon = coupons.get(position);
        String type = coupon.getType();
        // The sale text depends on the type. Random and save show the capped saving with the unit.
        // Discount shows a tenth of the stored value followed by 折, or the free label when the
        // value is zero. Any other type shows nothing.
        if ("random".equals(type)) {
            // Caps the saving at the maximum: save 12 with maxSave 10 prints as format.format(10)
            // followed by the unit, with the number at twice the size.
            float sale = Math.min(coupon.getSave(), coupon.getMaxSave());
            Spanny spannyFormat = new Spanny();
            spannyFormat.append(format.format(sale), new RelativeSizeSpan(2));
            spannyFormat.append(unit);
            holder.saleView.setText(spannyFormat);
        } else if ("discount".equals(type)) {
            float discount = coupon.getDiscount();
            // A stored discount of zero shows the free label instead of 0折.
            if (discount == 0) {
                Spanny spannyFormat = new Spanny();
                String free = parent.getContext().getString(R.string.pay_coupon_free);
                spannyFormat.append(free, new RelativeSizeSpan(2));
                holder.saleView.setText(spannyFormat);
            } else {
                if (coupon.getDiscount() != 0) {
                    // Divides by ten, so a stored 85 prints as format.format(8.5) followed by 折.
                    discount = coupon.getDiscount() / 10;
                }

                Spanny spannyFormat = new Spanny();
                spannyFormat.append(format.format(discount), new RelativeSizeSpan(2));
                spannyFormat.append("折");
                holder.saleView.setText(spannyFormat);
            }
        } else if ("save".equals(type)) {
            float sale = Math.min(coupon.getSave(), coupon.getMaxSave());
            Spanny spannyFormat = new Spanny();
            spannyFormat.append(format.format(sale), new RelativeSizeSpan(2));
            spannyFormat.append(unit);
            holder.saleView.setText(spannyFormat);
        } else {
            holder.saleView.setText("");
        }

        holder.titleView.setText(coupon.getName());
        CouponModel.ScopeModel scope = coupon.getScope();
        // The unit comes before the amount here, unlike in the sale text. getScope must return
        // non-null or this line throws.
        holder.limitView.setText(String.format("满 %1$s%2$s 可用", unit, format.format(scope.getAmount())));
        String limit = parent.getContext().getString(R.string.pay_coupon_limit);
        // Splits the expiry on spaces. When there are exactly two parts, such as a day and a time,
        // only the first part is shown after the limit label. With no space, or with more than
        // one, the date view is hidden.
        String[] split = coupon.getExpiredAt().split("[ ]");
        if (split.length == 2) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(String.format("%s%s", limit, split[0]));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView saleView;
        public TextView titleView;
        public TextView limitView;
        public TextView dateView;
    }

}
