/*
 * Binds coupon rows, showing the value, name and expiry time. couponType is fixed for the whole
 * adapter and picks one of two looks for every row. A value of 0 gives the accent-coloured style
 * with the overdue marker hidden; any other value gives the faded style with the marker shown.
 */
package com.velviria.tarot.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.tarot.model.CouponModel
import java.text.SimpleDateFormat
import java.util.Date

class CouponAdapter(private val couponType: Int) :
    BaseQuickAdapter<CouponModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_coupon_layout, null) {

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CouponModel.DataBean.ListBean) {
        val couponPrice = helper.getView<TextView>(R.id.vItemCouponPrice)
        val vItemCouponPriceCompany = helper.getView<TextView>(R.id.vItemCouponPriceCompany)
        val couponContent = helper.getView<TextView>(R.id.vItemCouponContent)
        val couponTime = helper.getView<TextView>(R.id.vItemCouponTime)
        helper.addOnClickListener(R.id.vItemCouponCons)
        // The numeric value is widened to Double before being passed to formatNumber.
        couponPrice.text = PlatformScheduler.formatNumber(item.value.toDouble())
        couponContent.text = item.name
        // end_time is in seconds and Date needs milliseconds, so it is multiplied by 1000L. The
        // Long literal keeps the product from overflowing Int; for example, 1700000000 becomes
        // 1700000000000. The format uses the device's default locale and time zone, and a fixed
        // expiry suffix is appended.
        couponTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(item.end_time * 1000L)) + " 过期"
        // Both branches set the same background, marker, divider and text colours, so every bound
        // row gets a complete look for its type.
        if (couponType == 0) {
            helper.getView<ConstraintLayout>(R.id.vItemCouponCons).setBackgroundResource(R.drawable.coupon_unuse)
            helper.getView<ImageView>(R.id.vItemCouponOverdue).visibility = View.GONE
            helper.getView<View>(R.id.vItemCouponLine).setBackgroundColor(mContext.resources.getColor(R.color.color_ECD9AC))
            vItemCouponPriceCompany.setTextColor(mContext.resources.getColor(R.color.color_E33840))
            couponPrice.setTextColor(mContext.resources.getColor(R.color.color_E33840))
            couponContent.setTextColor(mContext.resources.getColor(R.color.color_E33840))
            helper.addOnClickListener(R.id.vItemCouponCons)
        } else {
            // Non-zero types use the used-coupon background and the translucent colour from the
            // base module's resources.
            helper.getView<ConstraintLayout>(R.id.vItemCouponCons).setBackgroundResource(R.drawable.counpon_use)
            helper.getView<ImageView>(R.id.vItemCouponOverdue).visibility = View.VISIBLE
            helper.getView<View>(R.id.vItemCouponLine)
                .setBackgroundColor(mContext.resources.getColor(com.velviria.base.R.color.color_4Dffffff))
            vItemCouponPriceCompany.setTextColor(mContext.resources.getColor(com.velviria.base.R.color.color_4Dffffff))
            couponPrice.setTextColor(mContext.resources.getColor(com.velviria.base.R.color.color_4Dffffff))
            couponContent.setTextColor(mContext.resources.getColor(com.velviria.base.R.color.color_4Dffffff))
        }
    }
}
