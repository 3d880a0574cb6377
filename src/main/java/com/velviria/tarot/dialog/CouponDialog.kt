/*
 * Shows a coupon offer and claims it on a button press. newInstance stores the coupon in the
 * arguments under "data"; initView reads it back along with the saved token. bindView fills in the
 * coupon name, an expiry time and the formatted amount, and wires the claim button. The button
 * posts the coupon id with a login access token and hands the response, on the main thread, to
 * CouponReceiveObserver together with the dialog and the coupon.
 */
package com.velviria.tarot.dialog

import android.os.Bundle
import android.view.View
import app.base.BaseApplication
import app.common.PrefsHelper
import app.network.request.HttpRequestBuilder
import app.observer.CouponReceiveObserver
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.model.HttpParams
import com.velviria.askheart.R
import com.velviria.base.model.GetCouponModel
import com.velviria.base.ui.dialog.BaseDialogFragment
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.tarot.model.NewUserCouponModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class CouponDialog : BaseDialogFragment() {


    private var token: String? = null
    private var couponData: NewUserCouponModel.DataBean? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_coupon_layout
    }

    override fun initView() {
        // The cast is to a non-null type, so creating the dialog without the "data" argument set
        // by newInstance makes this line throw.
        couponData = arguments?.getSerializable("data") as NewUserCouponModel.DataBean
        token = PrefsHelper.getString("token", null)
    }

    override fun bindView(holder: BaseDialogFragment.ViewHolder, dialog: BaseDialogFragment) {
        holder.findView<View>(R.id.vCouponDialogLine).setBackgroundColor(resources.getColor(R.color.color_BFBFBF))
        couponData?.let {
            holder.setText2(R.id.vCouponDialogContent, it.name)
            // the coupon expires seven days from now
            val augCal = Calendar.getInstance()
            // Calendar is lenient by default, so a day past the year's end rolls into the next
            // year: on day 362 of a 365-day year, 369 becomes the 4th day of the following year.
            augCal[Calendar.DAY_OF_YEAR] = augCal[Calendar.DAY_OF_YEAR] + 7
            val date2 = augCal.time
            // The time is formatted in the device's default time zone, and the seven days are
            // counted from when the view is bound, not from when the coupon was issued.
            holder.setText2(R.id.vCouponDialogTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date2) + " 过期")
            holder.setText2(R.id.vCouponDialogPrice, PlatformScheduler.formatNumber(it.amount.toDouble()))
        }
        holder.setOnClickListener2(R.id.CouponDialogBt, object : View.OnClickListener {
            override fun onClick(v: View?) {
                getCouponData()?.let {
                    // The saved token only gates the claim; the request itself carries the access
                    // token from LoginMsgHandler. With no saved token, the click does nothing.
                    if (token == null) return
                    val couponId = it.id
                    val couponType = it.type
                    val httpParams = HttpParams()
                    httpParams.put("platform", 80)
                    httpParams.put("uc_token", LoginMsgHandler.getInstance().getAccessToken())
                    httpParams.put("coupon_id", couponId)
                    HttpRequestBuilder.Builder(BaseApplication.instance)
                            .url(
                                    PlatformScheduler.buildApiUrl(
                                            "/coupon/app/recevice_coupons") )
                            .params(httpParams)
                            .build()
                            .post(GetCouponModel::class.java)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CouponReceiveObserver(this@CouponDialog, it))
                }
            }
        })
    }

    fun getCouponData():NewUserCouponModel.DataBean?{
        return couponData
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(model: NewUserCouponModel.DataBean): BaseDialogFragment {
            val dialog = CouponDialog()
            dialog.setHorizontalMargin(20)
            val bundle = Bundle()
            bundle.putSerializable("data", model)
            dialog.arguments = bundle
            return dialog
        }
    }
}
