/*
 * Static helpers that build and send the account HTTP requests. Each server call builds its URL
 * from a path through PayApi, signs headers from the host, the HTTP method and that same path,
 * adds its parameters and passes the response to the caller's StringCallback. The position lookup
 * instead uses a fixed URL with response caching.
 */
package app.login.request;

import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import com.lzy.okgo.callback.StringCallback;
import pay.network.PayApi;

/**
 * 登录接口集合
 */
public class AccountRequests {

    public static boolean loading;

    /**
     * 刷新access_token
     * @param accessToken 当前用户凭证
     * @param refreshToken 刷新凭证token
     */
    public static void refreshToken(String accessToken, String refreshToken, StringCallback callback) {
        String path = "/auth/token";
        String url = PayApi.buildUrl(path);
        PostRequest postRequest = new PostRequest(url);
        // The method name is taken from the request itself, so the headers match the verb actually
        // sent. The path passed here must be the same one used to build the URL.
        HttpHeaders httpHeaders = PayApi.buildHeaders(PayApi.getHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        // The current token travels as a header, while the refresh token is sent as a form
        // parameter.
        postRequest.headers("access_token", accessToken);
        postRequest.params("refresh_token", refreshToken);
        postRequest.execute(callback);
    }


    /**
     * 发送邮箱验证码
     *
     * @param email 邮箱
     */
    public static void sendEmailCode(String email, StringCallback callback) {
        String path = "/auth/email";
        String url = PayApi.buildUrl(path);
        PostRequest postRequest = new PostRequest(url);
        HttpHeaders httpHeaders = PayApi.buildHeaders(PayApi.getHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        postRequest.params("email", email);
        postRequest.execute(callback);
    }

    /**
     * 请求Position
     */
    public static void fetchPosition(StringCallback callback) {
        GetRequest getRequest = new GetRequest("https://api.service.example/v3/position.json");
        // In this mode a cached response is used when one exists, and the network is asked only
        // otherwise.
        getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        // 1000 * 60 * 60 * 2 = 7,200,000 ms, so a cached position lives for two hours.
        getRequest.cacheTime(1000 * 60 * 60 * 2L);
        getRequest.execute(callback);
    }

    /**
     * 第三方登陆
     */
    public static void thirdLogin(ThirdUserInFo thirdUserInFo, String phone, String code, StringCallback callback) {
        String path = "/auth/user/third";
        String url = PayApi.buildUrl(path);
        PostRequest postRequest = new PostRequest(url);
        HttpHeaders httpHeaders = PayApi.buildHeaders(PayApi.getHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        //register_type 注册方式：【qq：qq，wechat：微信，sina：微博】
        if(thirdUserInFo.getPlatform() == 2){
            postRequest.params("register_type", "qq");
        }else if(thirdUserInFo.getPlatform() == 1){
            postRequest.params("register_type", "wechat");
            postRequest.params("union_id", thirdUserInFo.getUnionid());
        }else if(thirdUserInFo.getPlatform() == 3){
            postRequest.params("register_type", "sina");
        }
        postRequest.params("open_id", thirdUserInFo.getOpenid());
        postRequest.params("nickname", thirdUserInFo.getNickName());
        postRequest.params("avatar", thirdUserInFo.getAvatar());
        postRequest.params("gender", thirdUserInFo.getGender());
        // Phone and code are optional and are left out entirely when null or empty.
        if (!TextUtils.isEmpty(phone)) {
            postRequest.params("phone", phone);
        }
        if (!TextUtils.isEmpty(code)) {
            postRequest.params("code", code);
        }
        postRequest.execute(callback);
    }

    /**
     * 判断账号状态
     *
     * @param account 账号
     */
    public static void checkAccountState(String account, StringCallback callback) {
        String path = "/auth/user/account/state";
        String url = PayApi.buildUrl(path);
        GetRequest request = new GetRequest(url);
        HttpHeaders headers = PayApi.buildHeaders(PayApi.getHost(), request.getMethod().toString(), path);
        request.headers(headers);
        request.params("account", account);
        request.execute(callback);
    }
}
