/*
 * Turns the server's answer to an order request into a payment. An order that carries an order_id
 * starts PayActivity with pay params built from its app_id and order_id. Any other answer shows
 * the server's message.
 */
package app.observer

import android.app.Activity
import android.content.Intent
import app.common.ToastHelper
import app.network.request.ErrorObserver
import com.talvavan.pay.PayActivity
import com.talvavan.pay.model.PayParams
import com.velviria.base.model.OrderModel
import com.velviria.tarot.dialog.PayDialog

/** A created order goes to the pay screen; its result comes back to the activity under request 2345. */
class OrderObserver(private val token: String?, private val payDialog: PayDialog, private val activity: Activity) :
    ErrorObserver<OrderModel>() {

    override fun onNext(model: OrderModel) {
        val order = model.data
        // A null data object and a null order_id both stop here, so no pay screen opens without an
        // order id.
        if (order?.order_id == null) {
            ToastHelper.getInstance().showToast(model.msg)
            return
        }
        val intent = Intent(activity, PayActivity::class.java)
        intent.putExtra(PayParams.COM_MMC_PAY_INTENT_PARAMS, PayParams.genPayParams(order.app_id, order.order_id))
        // The activity's onActivityResult has to match request code 2345 to receive the pay
        // screen's result.
        activity.startActivityForResult(intent, 2345)
    }

    override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {
        ToastHelper.getInstance().showToast(errMsg)
    }
}
