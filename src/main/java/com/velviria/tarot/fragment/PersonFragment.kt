/*
 * Shows the "my profile" screen, displaying the logged-in user's nickname and round avatar or a
 * login prompt, and routes taps on its rows to other activities or to the login flow. Every login
 * check reads the LoginMsgHandler singleton at the moment it is needed, so the screen always
 * reflects its current state. A broadcast receiver is registered when the view is built and
 * unregistered when it is torn down. While registered, it refreshes the name and avatar when the
 * login module broadcasts a change for this app's package.
 */
package com.velviria.tarot.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velviria.askheart.R
import com.velviria.feelsowarm.base.core.mvp.BaseTarotMvpFragment
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.tarot.activity.CouponActivity
import com.velviria.tarot.activity.MainActivity
import com.velviria.tarot.activity.MyQuestionActivity
import com.velviria.tarot.activity.SettingActivity
import com.velviria.tarot.activity.WebViewActivity
import com.velviria.tarot.presenter.PersonIProtocol
import com.velviria.tarot.view.RoundedImageView.RoundedImageView
import app.tarot.answer.PersonPresenter
import com.bumptech.glide.manager.RequestManagerRetriever
import image.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_person_layout.*

/**
 * 我的
 **/
class PersonFragment : BaseTarotMvpFragment<PersonIProtocol.Presenter>(), PersonIProtocol.View, View.OnClickListener {
    // Runs once per view creation. It fills the header from the current login state, so a fragment
    // whose view is recreated picks up any state that changed while it had no view.
    override fun initView(view: View) {
        // This pairs with the unregister call in onDestroyView. The receiver touches the
        // fragment's views, so it must only be live while a view exists.
        activity?.registerReceiver(mReceiver, IntentFilter("mmc.talvavan.login.action"))
        view.findViewById<ConstraintLayout>(R.id.vPersonQuestionCons).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.vPersonDayLuckCons).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.PersonCouponCons).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.vPersonSettingCons).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.vPersonLl).setOnClickListener(this)
        if (LoginMsgHandler.getInstance().isLoggedIn) {
            view.findViewById<TextView>(R.id.vPersonNameTv).text = LoginMsgHandler.getInstance().userInfo.nickName
            activity?.let {
                val imageHelper = ImageLoader.Holder.INSTANCE
                // 页面已销毁时不加载头像
                if (!imageHelper.isContextInvalid(it)) {
                    // The avatar is loaded into the view bound by the synthetic vPersonNameIv
                    // property, with the default drawable as the fallback.
                    imageHelper.getLoader().loadUrlImageToRound(it, vPersonNameIv, LoginMsgHandler.getInstance().userInfo.avatar, R.drawable.defualt_avater)
                }
            }
        } else {
            // When logged out, only the label changes. The avatar view keeps whatever the layout
            // supplies.
            view.findViewById<TextView>(R.id.vPersonNameTv).text = "点击登录"
        }
    }

    override fun loadData() {
    }

    // Binds a PersonPresenter to this fragment as its view.
    override fun createPresenter(): PersonIProtocol.Presenter {
        return PersonPresenter(this)
    }

    // This layout also backs the synthetic view properties such as vPersonNameIv used in this
    // class.
    override fun getLayoutId(): Int {
        return R.layout.fragment_person_layout
    }

    // The question and coupon rows need a login and otherwise open the old login flow. The
    // settings and daily luck rows open directly. The header opens either the login flow or the
    // user center. Each branch does nothing if the fragment is detached from its activity.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.vPersonQuestionCons -> {
                activity?.let {
                    if (LoginMsgHandler.getInstance().isLoggedIn) {
                        it.startActivity(Intent(it, MyQuestionActivity::class.java))
                    }else{
                        //未登录
                        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(it)
                    }
                }
            }
            R.id.vPersonDayLuckCons -> {
                activity?.let {
                    // Opens the web view with a fixed address and title, regardless of login
                    // state.
                    WebViewActivity.launch(it,"https://os.fortune.example/taluozhanbu/index.html?channel=app_az_2067","塔罗日运")
                }
            }
            R.id.PersonCouponCons -> {
                activity?.let {
                    if (LoginMsgHandler.getInstance().isLoggedIn) {
                        it.startActivity(Intent(it, CouponActivity::class.java))
                    }else{
                        //未登录
                        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(it)
                    }
                }
            }
            R.id.vPersonSettingCons -> {
                activity?.let {
                    it.startActivity(Intent(it, SettingActivity::class.java))
                }
            }
            R.id.vPersonLl -> {
                if (!LoginMsgHandler.getInstance().isLoggedIn) {
                    //未登录
                    activity?.let {
                        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(it)
                    }
                } else {
                    activity?.let { LoginMsgHandler.getInstance().loginMsgClick.goUserCenter(it) }
                }
            }
        }
    }

    // Acts only on intents whose package extra equals this app's package name, so broadcasts from
    // other apps using the same action are ignored.
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            val pkg = intent.getStringExtra("talvavan_login_pkg")
            if (TextUtils.isEmpty(pkg) || pkg != context.packageName) {
                return
            }
            // A missing type extra defaults to 0, which matches no branch, so nothing changes.
            val type = intent.getIntExtra("talvavan_login_type", 0)
            val handler = LoginMsgHandler.getInstance()
            // Type 4 updates the name and avatar unconditionally. Type 1 does the same, but only
            // if the handler still reports a login.
            if (type == 4) {
                //更新用户信息
                requireView().findViewById<TextView>(R.id.vPersonNameTv).text = handler.userInfo.nickName
                activity?.let {
                    val imageHelper = ImageLoader.Holder.INSTANCE
                    if (!imageHelper.isContextInvalid(it)) {
                        imageHelper.getLoader().loadUrlImageToRound(it, vPersonNameIv, handler.userInfo.avatar, R.drawable.defualt_avater)
                    }
                }

            } else if (type == 2) {
                //退出登录
                activity?.let {
                    // MainActivity is launched before the header is reset, so the reset still runs
                    // on this fragment's view.
                    startActivity(Intent(it, MainActivity::class.java))
                }
                requireView().findViewById<TextView>(R.id.vPersonNameTv).text = "点击登录"
                activity?.let {
                    // Glide is called directly here to show the default avatar drawable, in place
                    // of a URL load.
                    RequestManagerRetriever.get().get(it).load(R.drawable.defualt_avater).into(vPersonNameIv)
                }
            } else if (type == 1) {
                //更新用户名称和头像
                if (handler.isLoggedIn) {
                    val inFo = handler.userInfo
                    requireView().findViewById<TextView>(R.id.vPersonNameTv).text = inFo.nickName
                    activity?.let {
                        val imageHelper = ImageLoader.Holder.INSTANCE
                        if (!imageHelper.isContextInvalid(it)) {
                            imageHelper.getLoader().loadUrlImageToRound(it, vPersonNameIv, inFo.avatar, R.drawable.defualt_avater)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Unregisters before super.onDestroyView, so no broadcast can reach the receiver once the
        // view is being torn down.
        activity?.unregisterReceiver(mReceiver)
        super.onDestroyView()

    }
}
