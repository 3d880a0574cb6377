package app.core.tarot.listener;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** A tap on a coupon of the usable page (type 0) leaves the coupon screen, back to asking, where coupons are used. */
public class CouponItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final Fragment fragment;

    public CouponItemChildClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // requireArguments throws when the fragment has no arguments. The activity check skips a
        // fragment that is already detached.
        if (fragment.requireArguments().getInt("data") == 0 && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
