/*
 * Shows the user center: a header that switches between a logged-in view (avatar and nickname) and
 * a logged-out prompt, plus an order entry. onViewCreated takes the click handler from
 * LoginMsgHandler, assigns the views in initViews and then calls refreshUserInfo, which needs
 * those views. onRestart refreshes the header again. The isLogin flag cached by refreshUserInfo
 * decides whether a header click opens the profile or the login screen.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.mob.tools.gui.AsyncImageView;

/**
 * 描述 用户中心界面
 */
public class UserCenterFragment extends BaseLoginFragment implements View.OnClickListener {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.talvavan_personal_frag, container, false);
        return contentView;
    }

    /**
     * Null until onViewCreated copies it from LoginMsgHandler.
     */
    public ILoginMsgClick loginMsgListener;
    /**
     * Starts true and is overwritten by the first refreshUserInfo.
     */
    public boolean isLogin = true;
    public RelativeLayout loginLayout;
    public FrameLayout orderLayout;

    public AsyncImageView avatarView;
    public TextView nameTv;
    public TextView tipTv;
    public TextView tip2Tv;

    public void initViews(View view) {
        loginLayout = view.findViewById(R.id.talvavan_user_center_login_layout);
        loginLayout.setOnClickListener(this);

        avatarView = view.findViewById(R.id.talvavan_user_center_img);
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Converts 20dp to pixels, and adding 0.5 before the int cast rounds half up. For example,
        // density 2.625 gives 52.5 + 0.5 = 53.
        avatarView.setRound((int) (metrics.density * 20 + 0.5f)); // cornerPixels
        nameTv = view.findViewById(R.id.talvavan_user_center_name);
        tipTv = view.findViewById(R.id.talvavan_user_center_tip);
        tip2Tv = view.findViewById(R.id.talvavan_user_center_tip2);

        orderLayout = view.findViewById(R.id.talvavan_user_center_order_layout);
        orderLayout.setOnClickListener(this);

    }

    public void refreshUserInfo() {
        // Login state is re-read on each refresh, and onClick relies on this cached value.
        isLogin = LoginMsgHandler.getInstance().isLoggedIn();
        if (isLogin) {
            nameTv.setVisibility(View.VISIBLE);
            tipTv.setVisibility(View.GONE);
            tip2Tv.setVisibility(View.GONE);
            avatarView.a(null, R.drawable.talvavan_login_user_img, R.drawable.talvavan_login_user_img);

            // If no user object is stored, nameTv keeps whatever text it had; only its visibility
            // changes.
            TalvavanUserInFo user = LoginMsgHandler.getInstance().userInfo;
            if (user != null) {
                String imgUrl = user.getAvatar();
                // An empty avatar URL skips the second call and keeps the default drawable passed
                // just above.
                if (!TextUtils.isEmpty(imgUrl)) {
                    avatarView.a(imgUrl, R.drawable.talvavan_login_user_img, R.drawable.talvavan_login_user_img);
                }
                String nickName = user.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    nameTv.setText(nickName);
                } else {
                    nameTv.setText("暂未设置昵称");
                }
            }
        } else {
            nameTv.setVisibility(View.GONE);
            tipTv.setVisibility(View.VISIBLE);
            tip2Tv.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText() {
        getTitleBar().setTitle(R.string.talvavan_login_login_user_center);
    }

    @Override
    public void onClick(View v) {

        if (v == loginLayout) {
            if (loginMsgListener != null) {
                // A header click does nothing without a handler; otherwise the cached isLogin
                // picks the profile screen (second argument false) or the login screen.
                if (isLogin) {
                    loginMsgListener.goProfile(getActivity(), false);
                } else {
                    loginMsgListener.goLogin(getActivity());
                }
            }
        } else if (v == orderLayout) {
            loginMsgListener.goUserOrder(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRestart() {
        // Re-reads login state so that changes made elsewhere show in the header; it needs
        // initViews to have run.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginMsgListener = LoginMsgHandler.getInstance().loginMsgClick;
        setTitleText();
        initViews(view);
        refreshUserInfo();

    }
}
