/*
 * Lets a logged-in user type a question of up to 140 characters, saves it as JSON appended to
 * ask.txt in the login data directory, then shows a loading dialog for one second before a
 * confirmation dialog. initView wires the back and send buttons, the length filter and a text
 * watcher that keeps the counter label current through updateTextCount. Saved questions build up
 * in one local file, with '&' between entries.
 */
package com.velviria.askheart

import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import app.ui.dialog.LoadingDialog
import app.common.MaxLengthFilter
import app.common.ToastHelper
import app.util.statusbar.StatusBarHelper
import app.login.util.LoginUtils
import pay.network.JsonUtils
import com.velviria.base.core.BaseTarotActivity
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.tarot.dialog.SendQuestionDialog
import com.velviria.tarot.model.AskHeartAskQuestionModel
import kotlinx.android.synthetic.main.activity_ask_heart_ask.*
import java.io.File
import java.io.RandomAccessFile

class AskHeartAskActivity : BaseTarotActivity() {
    override fun getLayoutId(): Int = R.layout.activity_ask_heart_ask

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this, true)
        vAskHeartAskBack.setOnClickListener { finish() }
        // Set the counter once before the watcher is attached, so an empty field starts at
        // "0/140字".
        updateTextCount(vAskHeartAskEt.text.toString())

        vAskHeartAskSend.setOnClickListener {
            if (LoginMsgHandler.getInstance().isLoggedIn()) {
                val content = vAskHeartAskEt.text.toString()
                // Because of the trim, input made only of spaces counts as empty and takes the
                // toast branch.
                val finalContent = content.trim()
                if (finalContent.isNotEmpty()) {
                    val model = AskHeartAskQuestionModel().also {
                        it.content = finalContent
                        it.time = System.currentTimeMillis()
                    }
                    val json = JsonUtils.toJson(model)
                    // Entries in ask.txt are separated by '&'
                    run saveQuestion@{
                        // Any failure while creating the directory or writing is printed and
                        // swallowed, and the loading and confirmation dialogs still appear.
                        try {
                            val file = File(LoginUtils.getDataDirPath())
                            if (!file.exists()) {
                                file.mkdirs()
                                if (!file.exists()) {
                                    // Leaves only the labelled run block when the directory still
                                    // cannot be created, so the dialogs below are shown even
                                    // though nothing was saved.
                                    return@saveQuestion
                                }
                            }
                            val f = File(LoginUtils.getDataDirPath(), "ask.txt")
                            val raf = RandomAccessFile(f, "rw")
                            var realJson = json

                            // Entries after the first get a leading '&', so saving A and then B
                            // leaves the file as A&B. The length check must happen before writing,
                            // or the first entry would also get the prefix.
                            if (f.length() > 0) {
                                realJson = "&$realJson"
                            }
                            // Seeking to the current length makes the write an append; "rw" mode
                            // starts at offset 0 and would otherwise overwrite the earlier
                            // entries.
                            raf.seek(f.length())
                            raf.write(realJson.toByteArray())
                            raf.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val loadingDialog = LoadingDialog(this)
                    loadingDialog.show()

                    // The save above has already finished synchronously, so the one-second delay
                    // only paces the dialogs. Handler() binds to the current thread's looper,
                    // which here is the main thread of the click.
                    Handler().postDelayed({
                        loadingDialog.dismiss()
                        SendQuestionDialog.newInstance().show(supportFragmentManager)
                    }, 1000)
                } else {
                    ToastHelper.getInstance().showToast("还未填写问题")
                }
            } else {
                // Sends users who are not logged in to the login screen, and nothing is saved.
                LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(this)
            }
        }

        // The limit of 140 matches the divisor shown by updateTextCount.
        vAskHeartAskEt.filters = arrayOf<InputFilter>(MaxLengthFilter(140))

        vAskHeartAskEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateTextCount(vAskHeartAskEt.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun initData() {

    }

    /**
     * Counts UTF-16 chars through String.length, so "你好" shows "2/140字".
     */
    fun updateTextCount(text: String) {
        val length = text.length

        var st = "${text.length}/140字"

        vAskTvTextNum.text = st
    }
}
