/*
 * Shows the user's own questions in a pull-to-refresh list that is filled from a local ask.txt
 * file rather than from the presenter's result callbacks. initView wires up the list, the refresh
 * handler and the back handler, and each refresh runs loadData again. loadData reads the file,
 * splits it on '&', parses each piece into an AskHeartAskQuestionModel in the shared questions
 * list, and hands that list to the adapter. Leaving by either the back button or system back
 * returns RESULT_OK with the incoming intent.
 */
package com.velviria.tarot.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.tarot.answer.MyQuestionPresenter
import app.tarot.listener.MyQuestionItemClickListener
import app.login.util.LoginUtils
import app.util.statusbar.StatusBarHelper
import app.util2.Logger
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpActivity
import com.velviria.tarot.adapter.AskHeartAskAdapter
import com.velviria.tarot.model.AskHeartAskQuestionModel
import com.velviria.tarot.model.MyQuestionModel
import com.velviria.tarot.presenter.MyQuestionIProtocol
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_my_question.*
import pay.network.JsonUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

class MyQuestionActivity :
    BaseTarotMvpActivity<MyQuestionIProtocol.Presenter>(),
    MyQuestionIProtocol.View {

    /**
     * Built on first access, which is the adapter assignment in initView.
     */
    private val mAdapter: AskHeartAskAdapter by lazy { AskHeartAskAdapter(this@MyQuestionActivity) }
    override fun initView() {
        StatusBarHelper.setLightStatusBar(this,true)
        val layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        vMyQuestionRv.adapter = mAdapter
        vMyQuestionRv.layoutManager = layoutManager
        // Only pull-to-refresh is enabled, and every path through loadData calls finishRefresh so
        // the header stops once a refresh ends.
        vMyQuestionSv.setEnableLoadMore(false)
        vMyQuestionSv.setOnRefreshListener { loadData() }
        vMyQuestionBack.setOnClickListener {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        mAdapter.setOnItemChildClickListener(MyQuestionItemClickListener(this))
        // This is a static setter, so it sets the default header for SmartRefreshLayout in general
        // rather than configuring vMyQuestionSv directly.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> ClassicsHeader(context) }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun loadData() {
        val filesDir = LoginUtils.getDataDirPath()
        var string = ""
        val file = File(filesDir, "ask.txt")
        // A directory at that path is logged and skipped, which leaves string empty. A missing
        // file throws FileNotFoundException below with the same result, so both cases fall through
        // to the empty-state branch.
        if (file.isDirectory)  Logger.log("TestFile", "The File doesn't not exist.") else {
            try {
                val inputStream = FileInputStream(file)
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var line = ""
                val stringBuilder = StringBuilder()
                while (true) {
                    // readLine drops the line break and returns null at end of file, which ends
                    // the loop. Each line gets "\n" appended again, so non-empty content always
                    // ends with a newline.
                    line = bufferedReader.readLine() ?: break
                    stringBuilder.append(line).append("\n")
                }
                inputStream.close()
                string = stringBuilder.toString()
            } catch (e: FileNotFoundException) {
                Logger.log("TestFile", "The File doesn't not exist.")
            } catch (e: IOException) {
                Logger.log("TestFile", e.message)
            }
        }
        if (string.isNotEmpty()) {
            // ask.txt 中的每条提问以 & 分隔
            val strings = string.split("&");
            // The list is cleared before it is refilled, so repeated refreshes replace the items
            // instead of appending duplicates.
            if (questions.isNotEmpty()){
                questions.clear()
            }
            strings.forEach { str ->
                val tempModel = JsonUtils.fromJson(str, AskHeartAskQuestionModel::class.java)
                questions.add(tempModel)
            }
            vMyQuestionSv.finishRefresh()
            mAdapter.setNewData(questions)
        } else {
            vMyQuestionSv.finishRefresh()
            vMyQuestionStatusView.showEmpty("暂无更多提问")
            vMyQuestionSv.visibility = View.GONE
            vMyQuestionRv.visibility = View.GONE
        }
    }

    override fun onLoadSuccess(
        isRefresh: Boolean,
        list: List<MyQuestionModel.DataBean.ListBean>
    ) {

    }

    /**
     * When empty is true, this shows the same empty layout as loadData's empty branch, but with
     * different text. When false, it tells the adapter that load-more has completed and has
     * reached its end.
     */
    override fun onDataIsEmpty(empty: Boolean) {
        if (empty) {
            vMyQuestionSv.finishRefresh()
            vMyQuestionStatusView.showEmpty("暂时还没有订单哦")
            vMyQuestionSv.visibility = View.GONE
            vMyQuestionRv.visibility = View.GONE
        } else {
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd()
        }
    }

    override fun onError(code: Int, msg: String?) {
        // Only code -9998 changes the UI, by showing the error view; every other code is ignored.
        when (code) {
            -9998 -> vMyQuestionStatusView.showError()
        }
    }

    override fun createPresenter(): MyQuestionIProtocol.Presenter = MyQuestionPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_my_question
    /**
     * Shared across loadData calls and passed to the adapter as its data.
     */
    var questions: MutableList<AskHeartAskQuestionModel> = mutableListOf()
}
