/*
 * Loads a single knowledge article by the id passed in the intent and fills the title and content
 * views. The request runs on the io scheduler and delivers its result on the main thread, which
 * the view updates in onNext require.
 */
package com.velviria.tarot.activity

import android.widget.ImageView
import android.widget.TextView
import app.network.request.ErrorObserver
import app.network.request.HttpRequestBuilder
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.lzy.okgo.model.HttpParams
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.tarot.model.ConstellationModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** One tarot knowledge article (extra "data" = its id). */
class ConstellationDetailActivity : BaseTarotActivity() {

    override fun getLayoutId(): Int = R.layout.activity_constellation_detail

    override fun initData() {
        findViewById<ImageView>(R.id.vConstellationDetailBack).setOnClickListener { finish() }
        val params = HttpParams()
        // The id string from the intent becomes the "id" query parameter of the request.
        params.put("id", intent.getStringExtra("data"))
        HttpRequestBuilder.Builder(this).url(PlatformScheduler.buildApiUrl("/tarot/knowledge")).params(params).build()
            .get(ConstellationModel::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<ConstellationModel>() {
                override fun onNext(model: ConstellationModel) {
                    // An absent or empty list returns early, leaving the layout's own title and
                    // content text in place.
                    val article = model.data?.firstOrNull() ?: return
                    findViewById<TextView>(R.id.vConstellationDetailTitle).text = article.title
                    findViewById<TextView>(R.id.vConstellationDetailContent).text = article.content
                }

                override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {}
            })
    }
}
