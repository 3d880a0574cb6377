/*
 * Turns the server's answer to a coupon claim into feedback: code 1 toasts the claimed coupon's
 * name and closes the dialog that made the claim.
 */
package app.observer

import app.common.ToastHelper
import app.network.request.ErrorObserver
import com.velviria.base.model.GetCouponModel
import com.velviria.tarot.dialog.CouponDialog
import com.velviria.tarot.model.NewUserCouponModel

/** Answer to the coupon claim: a claimed coupon closes the dialog, otherwise the server's message shows. */
class CouponReceiveObserver(private val dialog: CouponDialog, private val coupon: NewUserCouponModel.DataBean) :
    ErrorObserver<GetCouponModel>() {

    override fun onNext(model: GetCouponModel) {
        if (model.code == 1) {
            ToastHelper.getInstance().showToast("${coupon.name}已领取")
            // dismissAllowingStateLoss still closes the dialog if the answer arrives after the
            // host saved its state, where a plain dismiss would throw.
            dialog.dismissAllowingStateLoss()
        } else {
            ToastHelper.getInstance().showToast(model.msg)
        }
    }

    override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {
        ToastHelper.getInstance().showToast(errMsg)
    }
}
