/*
 * Fetches one question's detail and shows it. When the request fails or the parsed body has no
 * data object, the screen gets the empty state instead.
 */
package app.tarot.answer

import android.content.Context
import app.mvp.ViewPresenter
import app.result.Result
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.GetRequest
import com.velviria.tarot.model.QuestionDetailModel
import com.velviria.tarot.presenter.QuestionDetailIProtocol
import pay.network.JsonUtils

/** Loads one question by id for the signed-in user (the server says whether they asked it: is_self). */
class QuestionDetailPresenter(view: QuestionDetailIProtocol.View) :
    ViewPresenter<QuestionDetailIProtocol.View>(view), QuestionDetailIProtocol.Presenter {

    // The screen passes (context, token, question id).
    override fun loadData(context: Context, questionId: String, type: Int) {
        // The second argument is sent as the Authorization header and the third as the id query
        // parameter, in the order the screen passes them.
        GetRequest<String>(PlatformScheduler.buildApiUrl("/tarot/question/detail")).tag(this)
            .headers("Authorization", questionId).params("id", type)
            .execute(object : StringCallback() {
                override fun onSuccess(result: Result<String>) {
                    val data = JsonUtils.fromJson(result.value, QuestionDetailModel::class.java)?.data
                    if (data == null) view.onDataIsEmpty() else view.onLoadingDataSuccess(data)
                }

                override fun onError(result: Result<String>) {
                    // A failed request shows the same empty state as a missing body and passes no
                    // error message.
                    view.onDataIsEmpty()
                }
            })
    }
}
