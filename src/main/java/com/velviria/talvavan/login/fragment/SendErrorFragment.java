/*
 * Submits a support ticket. On confirm, the phone and problem fields must both be non-empty. Then
 * a POST to the "/auth/work" path is built with headers from PayApi, an optional "info" value from
 * the login click handler, and third-party account fields taken from the serialized "data"
 * argument. A progress dialog stays up until either callback dismisses it and shows a toast. A
 * second button hands off to customer service through the same click handler from LoginMsgHandler.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import pay.network.PayApi;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

public class SendErrorFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
        return contentView;
    }


    public void setTitleText() {
        getTitleBar().setTitle("提交工单");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleText();

        // Declared final so the anonymous click listener can read both fields at click time.
        final EditText phoneEdit = view.findViewById(R.id.edt_phone);
        final EditText remarkEdit = view.findViewById(R.id.edt_beizhu);
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                // TextUtils.isEmpty only rejects an empty string, so whitespace-only input passes.
                // An empty field returns before any dialog or request is created.
                if (TextUtils.isEmpty(phone)) {
                    PlatformScheduler.showToast(getActivity(), "请输入手机号码");
                    return;
                }
                String remark = remarkEdit.getText().toString();
                if (TextUtils.isEmpty(remark)) {
                    PlatformScheduler.showToast(getActivity(), "请输入您的问题");
                    return;
                }
                // userInFo stays null when there are no arguments or no "data" entry, which leads
                // to type "other" below.
                ThirdUserInFo userInFo = null;
                Bundle bundle = getArguments();
                if (null != bundle) {
                    userInFo = (ThirdUserInFo) bundle.getSerializable("data");
                }
                // Shown before the request starts; both callbacks dismiss it, so it closes on
                // success and on error.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.show();

                FragmentActivity activity = getActivity();
                StringCallback callback = new StringCallback() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        dialog.dismiss();
                        PlatformScheduler.showToast(SendErrorFragment.this.getActivity(), "提交成功");
                    }

                    @Override
                    public void onError(Result<String> result) {
                        dialog.dismiss();
                        // On error, the toast text is the message field parsed from the response
                        // body.
                        PlatformScheduler.showToast(SendErrorFragment.this.getActivity(), PlatformScheduler.parseResponseBody(result).message);
                    }
                };
                // The URL and the headers are built from the same path string. The header builder
                // also gets the host and the request's own method name.
                String url = PayApi.buildUrl("/auth/work");
                PostRequest request = new PostRequest(url);
                String host = PayApi.getHost();
                String method = request.getMethod().toString();
                request.headers(PayApi.buildHeaders(host, method, "/auth/work"));
                request.params("phone", phone);
                request.params("remark", remark);
                // The handler is fetched at click time and used without a null check. Its old user
                // info is sent as "info" only when it is non-empty.
                @NonNull ILoginMsgClick msgClick = LoginMsgHandler.getInstance().loginMsgClick;
                String oldInfo = msgClick.getOldUserInfo(activity);
                if (!TextUtils.isEmpty(oldInfo)) {
                    request.params("info", oldInfo);
                }
                // Maps platform codes to request fields: 1 sends open_id, union_id and type
                // "wechat", 2 sends open_id and "qq", and 3 sends open_id and "sina". A null
                // userInFo or any other code sends only type "other".
                if (null != userInFo && userInFo.getPlatform() == 2) {
                    request.params("open_id", userInFo.getOpenid());

                    request.params("type", "qq");
                } else if (null != userInFo && userInFo.getPlatform() == 1) {
                    request.params("open_id", userInFo.getOpenid());

                    request.params("union_id", userInFo.getUnionid());

                    request.params("type", "wechat");
                } else if (null != userInFo && userInFo.getPlatform() == 3) {
                    request.params("open_id", userInFo.getOpenid());

                    request.params("type", "sina");
                } else {
                    request.params("type", "other");
                }
                request.execute(callback);
            }
        });
        // The customer service button forwards directly to goKeFu on the shared click handler.
        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @NonNull ILoginMsgClick msgClick = LoginMsgHandler.getInstance().loginMsgClick;
                msgClick.goKeFu(getActivity());
            }
        });
    }
}
