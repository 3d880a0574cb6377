/*
 * Fills the pay dialog from the server's price list. The whole list is stored on the dialog, and
 * each tier with teacher_num 1, 3 or 5 sets one price/discount pair and one set of three labels.
 */
package app.observer

import app.network.request.ErrorObserver
import com.velviria.tarot.dialog.PayDialog
import com.velviria.tarot.model.TarotPriceModel

/** Puts the price tiers (teacher_num 1, 3, 5) into the pay dialog. */
class TarotPriceObserver(private val payDialog: PayDialog) : ErrorObserver<TarotPriceModel>() {

    override fun onNext(model: TarotPriceModel) {
        // An answer with no data leaves the dialog as it was.
        val prices = model.data ?: return
        payDialog.prices = prices
        for (tier in prices) {
            // The else branch continues the loop, so a tier with another teacher count changes no
            // field and no label.
            val views = when (tier.teacher_num) {
                1 -> {
                    payDialog.priceOne = tier.price
                    payDialog.discountOne = tier.discount
                    listOf(payDialog.onePrice, payDialog.oneNewPrice, payDialog.oneOldPrice)
                }
                3 -> {
                    payDialog.priceTwo = tier.price
                    payDialog.discountTwo = tier.discount
                    listOf(payDialog.twoPrice, payDialog.twoNewPrice, payDialog.twoOldPrice)
                }
                5 -> {
                    payDialog.priceThree = tier.price
                    payDialog.discountThree = tier.discount
                    listOf(payDialog.threePrice, payDialog.threeNewPrice, payDialog.threeOldPrice)
                }
                else -> continue
            }
            views[0]?.text = "${tier.teacher_num}位老师解答"
            // The new price is price minus discount, rounded to two decimals by scaling by 100:
            // e.g. 29.9 minus 10 gives 1990 after rounding, shown as 19.9元.
            views[1]?.text = "${Math.round((tier.price - tier.discount) * 100) / 100.0}元"
            views[2]?.text = "${tier.price}元"
        }
    }

    override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {}
}
