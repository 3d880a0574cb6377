/*
 * Loads one page of coupons of a type, with the token sent as the Authorization header. The string
 * body is parsed with Gson into CouponModel. An empty list is reported as empty, and a failed
 * request as error -9998 with the throwable's text.
 */
package app.tarot.answer;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.velviria.tarot.model.CouponModel;
import com.velviria.tarot.presenter.CouponIProtocol;

import java.util.List;

import app.mvp.ViewPresenter;
import app.result.Result;

/** One coupon page: the caller passes the coupon type and the user's token; pages count from 1 on each refresh. */
public class CouponPresenter extends ViewPresenter<CouponIProtocol.View> implements CouponIProtocol.Presenter {
    private int page = 1;

    public CouponPresenter(CouponIProtocol.View view) {
        super(view);
    }

    @Override
    public void loadData(int couponType, String token, boolean isRefresh) {
        // The page moves before the request is sent, so a non-refresh load that fails or returns
        // no coupons still leaves page one higher: e.g. page 2 becomes 3 either way.
        page = isRefresh ? 1 : page + 1;
        new GetRequest<String>(PlatformScheduler.buildApiUrl("/coupon/app/list")).headers("Authorization", token)
                .params("type", couponType).params("page", page).execute(new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
                List<CouponModel.DataBean.ListBean> list = new Gson().fromJson(result.value, CouponModel.class).data.list;
                if (list.isEmpty()) {
                    view.onDataIsEmpty(isRefresh);
                } else {
                    view.onLoadSuccess(isRefresh, list);
                }
            }

            @Override
            public void onError(Result<String> result) {
                view.onError(-9998, String.valueOf(result.throwable));
            }
        });
    }
}
