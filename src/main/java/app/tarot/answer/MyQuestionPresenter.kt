/*
 * Fetches the signed-in user's questions of a type page by page. The saved token, or an empty
 * string when none is saved, goes in the Authorization header, and the request is tagged with this
 * presenter.
 */
package app.tarot.answer

import app.common.PrefsHelper
import app.mvp.ViewPresenter
import app.result.Result
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.GetRequest
import com.velviria.tarot.model.MyQuestionModel
import com.velviria.tarot.presenter.MyQuestionIProtocol
import pay.network.JsonUtils

/** Pages through the signed-in user's paid questions of a type; the page is kept here. */
class MyQuestionPresenter(view: MyQuestionIProtocol.View) :
    ViewPresenter<MyQuestionIProtocol.View>(view), MyQuestionIProtocol.Presenter {

    var page = 1

    override fun loadData(type: String, isRefresh: Boolean) {
        // Here page is the page to request next: a refresh resets it to 1 and each non-empty
        // answer raises it by one, so an empty or failed load asks for the same page again next
        // time.
        if (isRefresh) page = 1
        GetRequest<String>(PlatformScheduler.buildApiUrl("/tarot/question/mine")).tag(this)
            .headers("Authorization", PrefsHelper.getString("token", ""))
            .params("type", type).params("page", page)
            .execute(object : StringCallback() {
                override fun onSuccess(result: Result<String>) {
                    val list = JsonUtils.fromJson(result.value, MyQuestionModel::class.java)?.data?.list
                    if (list.isNullOrEmpty()) {
                        view.onDataIsEmpty(isRefresh)
                    } else {
                        page++
                        view.onLoadSuccess(isRefresh, list)
                    }
                }

                override fun onError(result: Result<String>) {
                    // A throwable with no message, or no throwable at all, passes null as the
                    // message.
                    view.onError(-9998, result.throwable?.message)
                }
            })
    }
}
