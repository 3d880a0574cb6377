// The views of layout fragment_coupon_layout that the code reads (stands for the Kotlin synthetic properties).
package kotlinx.android.synthetic.main.fragment_coupon_layout

import androidx.fragment.app.Fragment
import com.velviria.askheart.R
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velviria.tarot.view.MultipleStatusView

/**
 * requireView throws IllegalStateException when the fragment has no view, e.g. before onCreateView
 * or after onDestroyView.
 */
val Fragment.vCouponDetailRv: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.vCouponDetailRv)
val Fragment.vCouponDetailSv: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.vCouponDetailSv)
val Fragment.vCouponStatusView: MultipleStatusView get() = requireView().findViewById<MultipleStatusView>(R.id.vCouponStatusView)
