/*
 * Lists the knowledge articles in a vertical RecyclerView. The list is filled once from a single
 * request to the constellations endpoint, and child clicks are handed to
 * ConstellationItemClickListener.
 */
package com.velviria.tarot.activity

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.request.ErrorObserver
import app.network.request.HttpRequestBuilder
import app.tarot.listener.ConstellationItemClickListener
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.velviria.askheart.R
import com.velviria.base.core.BaseTarotActivity
import com.velviria.tarot.adapter.TarotKnowledgeAdapter
import com.velviria.tarot.model.ConstellationModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Every tarot knowledge article; a tap opens its detail. */
class ConstellationMoreActivity : BaseTarotActivity() {
    /**
     * The adapter is created on first access, which is in initData, or earlier if getAdapterOf is
     * called first.
     */
    private val adapter by lazy { TarotKnowledgeAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_constellation_more

    override fun initData() {
        val list = findViewById<RecyclerView>(R.id.vConstellationMoreRv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Child-view clicks, not whole-row clicks, go to the listener, which receives this
        // activity.
        adapter.setOnItemChildClickListener(ConstellationItemClickListener(this))
        findViewById<ImageView>(R.id.vConstellationMoreBack).setOnClickListener { finish() }
        // The request runs on the io scheduler, and the result comes back on the main thread
        // before it touches the adapter.
        HttpRequestBuilder.Builder(this).url(PlatformScheduler.buildApiUrl("/tarot/constellations")).build()
            .get(ConstellationModel::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<ConstellationModel>() {
                override fun onNext(model: ConstellationModel) {
                    // Replaces the adapter's whole list with this answer's items.
                    adapter.setNewData(model.data)
                }

                override fun onFailure(errorCode: Int, code: Int, errMsg: String?) {}
            })
    }

    companion object {
        /**
         * Gives Java callers a static way to reach the private adapter; calling it forces the lazy
         * creation.
         */
        @JvmStatic
        fun getAdapterOf(activity: ConstellationMoreActivity): TarotKnowledgeAdapter = activity.adapter
    }
}
