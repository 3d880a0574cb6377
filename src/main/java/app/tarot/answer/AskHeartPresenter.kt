/*
 * Fetches the ask tab's tags and the teachers of a tag through one shared get helper. The helper
 * runs each request on the IO scheduler, delivers the result on the main thread and adds each
 * subscription to disposables. loadTagData feeds one tag list to both the top grid and the tag
 * bar. loadTeacherData remembers the last page that returned rows and asks for the next one on a
 * non-refresh load.
 */
package app.tarot.answer

import app.mvp.ViewPresenter
import app.network.request.ErrorObserver
import app.network.request.HttpRequestBuilder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.gson.JsonObject
import com.lzy.okgo.model.HttpParams
import com.velviria.askheart.R
import com.velviria.tarot.model.AskHeartTopModel
import com.velviria.tarot.model.AskTeacherListModel
import com.velviria.tarot.presenter.AskHeartIProtocol
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the ask tab's data: the tags (GET /ask/tags, also the top grid) and the teachers of a tag
 * (GET /ask/teachers?tag=&page=&sort=), one page at a time.
 */
class AskHeartPresenter(view: AskHeartIProtocol.View) : ViewPresenter<AskHeartIProtocol.View>(view), AskHeartIProtocol.Presenter {
    /**
     * This is the last page that returned teachers. It moves only after a non-empty answer, so an
     * empty or failed load is retried later at the same next page.
     */
    private var page = 1

    /** The grid comes with loadTagData's answer, so a retry of that load fills it too. */
    override fun loadTopData() {}

    override fun loadTagData() {
        get("/ask/tags", null, JsonObject::class.java) { json ->
            val tags = tags(json)
            view.onTopData(tags.mapTo(ArrayList()) { AskHeartTopModel(it, R.drawable.ask_heart_top_icon) })
            // The grid gets the list even when it is empty, so an empty answer clears the grid as
            // well as showing the empty state.
            if (tags.isEmpty()) view.onDataIsEmpty(true) else view.onLoadTagSuccess(tags)
        }
    }

    override fun loadTeacherData(tag: String?) = loadTeacherData(tag, true, "")

    override fun loadTeacherData(tag: String?, isRefresh: Boolean, keyword: String) {
        val next = if (isRefresh) 1 else page + 1
        val params = HttpParams()
        params.put("tag", tag)
        params.put("page", next)
        // An empty keyword leaves sort out of the query.
        if (keyword.isNotEmpty()) params.put("sort", keyword)
        get("/ask/teachers", params, AskTeacherListModel::class.java) { model ->
            val list = model.data?.data
            if (list.isNullOrEmpty()) {
                view.onDataIsEmpty(isRefresh)
            } else {
                page = next
                view.onLoadTeacherSuccess(isRefresh, list)
            }
        }
    }

    /**
     * A missing data array gives an empty list, and each element is read as a string.
     */
    private fun tags(json: JsonObject): MutableList<String> =
        json.getAsJsonArray("data")?.mapTo(ArrayList()) { it.asString } ?: ArrayList()

    private fun <T : Any> get(path: String, params: HttpParams?, cls: Class<T>, next: (T) -> Unit) {
        HttpRequestBuilder.Builder(context).url(PlatformScheduler.buildApiUrl(path)).params(params).build().get(cls)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<T>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: T) = next(t)

                override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {
                    view.onError(errorCode, errMsg ?: "")
                }
            })
    }
}
