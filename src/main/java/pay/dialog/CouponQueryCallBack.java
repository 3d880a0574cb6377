/*
 * Writes the number of coupons the user holds on the coupon row, or the "none" text.
 */
package pay.dialog;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;

import java.util.List;

/**
 * Writes on the coupon row how many coupons the user holds, until one is chosen.
 */
public class CouponQueryCallBack implements OnDataCallBack<List<CouponModel>> {
    public final PayFragment fragment;

    public CouponQueryCallBack(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallBack(List<CouponModel> coupons) {
        // Once a coupon is chosen, a late count must not overwrite the chosen coupon's text.
        if (!fragment.isAdded() || !fragment.selectedCouponId.isEmpty()) {
            return;
        }
        // A failed query (null) and an empty list show the same text.
        if (coupons == null || coupons.isEmpty()) {
            fragment.couponText.setText(R.string.pay_coupon_none);
        } else {
            fragment.couponText.setText(fragment.getString(R.string.pay_coupon_count, coupons.size()));
        }
    }
}
