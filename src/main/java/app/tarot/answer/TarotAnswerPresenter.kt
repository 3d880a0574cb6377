/*
 * Fetches the tarot tab's data through one private get helper. The helper builds a GET on the API
 * host, runs it on the io scheduler and delivers on the main thread. Each public load subscribes a
 * Callback, whose subscription joins the presenter's disposables. The question feed keeps the last
 * delivered page in page. loadKnowledgeData issues exactly the same request as loadConstellation.
 */
package app.tarot.answer

import android.content.Context
import app.common.ToastHelper
import app.mvp.ViewPresenter
import app.network.request.ErrorObserver
import app.network.request.HttpRequestBuilder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.model.HttpParams
import com.velviria.tarot.model.ConstellationModel
import com.velviria.tarot.model.NewUserCouponModel
import com.velviria.tarot.model.TarotQuestionModel
import com.velviria.tarot.presenter.TarotAnswerIProtocol
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The tarot tab's server calls: the question feed (paged, 10 a page), the knowledge list and the new-user coupon.
 */
class TarotAnswerPresenter(view: TarotAnswerIProtocol.View) :
    ViewPresenter<TarotAnswerIProtocol.View>(view), TarotAnswerIProtocol.Presenter {

    /**
     * This is the last page handed to the view. It starts at 1, so the first load-more asks for
     * page 2.
     */
    private var page = 1

    override fun loadQuestion(context: Context?, type: String?, isRefresh: Boolean) {
        // Example: with page at 3, a load-more asks for 4, while a refresh asks for 1 whatever
        // page holds.
        val next = if (isRefresh) 1 else page + 1
        get("/tarot/questions", type, TarotQuestionModel::class.java, "page", next, "page_size", 10)
            .subscribe(object : Callback<TarotQuestionModel>() {
                override fun onNext(model: TarotQuestionModel) {
                    val list = model.data?.list ?: emptyList()
                    // An empty page is reported with isRefresh false even during a refresh. On a
                    // refresh the empty list is then also passed on below, and page goes back to
                    // 1.
                    if (list.isEmpty()) view.onDataIsEmpty(false)
                    // An empty load-more leaves page unchanged, so the next load-more asks for the
                    // same number again.
                    if (list.isNotEmpty() || isRefresh) {
                        page = next
                        view.onLoadingDataSuccess(isRefresh, list)
                    }
                }

                override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {
                    // The server's text is toasted before the view hears of the error. A null or
                    // empty message gives no toast.
                    if (!errMsg.isNullOrEmpty()) ToastHelper.getInstance().showToast(errMsg)
                    view.onLoadError(errorCode, errMsg)
                }
            })
    }

    override fun loadConstellation() {
        get("/tarot/constellations", null, ConstellationModel::class.java, "limit", 3)
            .subscribe(object : Callback<ConstellationModel>() {
                override fun onNext(model: ConstellationModel) {
                    // A missing data field reaches the view as an empty list rather than null.
                    view.showConstellation(model.data ?: emptyList())
                }
            })
    }

    /**
     * The Context is not used; this only repeats loadConstellation.
     */
    override fun loadKnowledgeData(context: Context) = loadConstellation()

    override fun loadUserCoupon(context: Context?, type: String, page: Int, pageSize: Int) {
        get("/coupon/app/new_user", type, NewUserCouponModel::class.java, "page", page, "page_size", pageSize)
            .subscribe(object : Callback<NewUserCouponModel>() {
                override fun onNext(model: NewUserCouponModel) {
                    // When data is missing, no dialog is shown and the view is not called.
                    model.data?.let { view.showCouponDialog(it) }
                }
            })
    }

    /** GET on the API host with the token (when there is one) as Authorization; params are name, value pairs. */
    private fun <T : Any> get(path: String, token: String?, clazz: Class<T>, vararg params: Any): Observable<T> {
        val httpParams = HttpParams()
        // Params are read two at a time. Example: ("page", 2, "page_size", 10) puts page=2 and
        // page_size=10. Each name must be a String, and callers must pass an even count.
        for (i in params.indices step 2) httpParams.put(params[i] as String, params[i + 1])
        // The Context arguments of the load methods are not passed in here; the builder gets the
        // context this class can reach on its own.
        val builder = HttpRequestBuilder.Builder(context).url(PlatformScheduler.buildApiUrl(path)).params(httpParams)
        // With no token, no Authorization header is sent. loadConstellation always passes null.
        if (token != null) builder.headers(PlatformScheduler.createHeaders("Authorization", token))
        // Network work runs on io, and results come back on the main thread, where the view can be
        // touched.
        return builder.build().get(clazz).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** Cleared with the presenter, so no answer reaches a view that is gone. */
    private open inner class Callback<T : Any> : ErrorObserver<T>() {
        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        /**
         * These are empty defaults, so each load overrides only what it needs. Loads that don't
         * override onFailure drop their errors without telling the view.
         */
        override fun onNext(t: T) {}

        override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {}
    }
}
