/*
 * Drives the system-message screen through three server calls on PlatformScheduler.buildApiUrl
 * paths. initData starts a load with type "system". loadData hands the parsed list to the view and
 * then posts a read call for each unread item. removeData clears the messages of a type and then
 * tells the view. Every answer arrives through a StringCallback, and results reach the view held
 * by ViewPresenter.
 */
package app.tarot.answer;

import android.os.Bundle;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.tarot.model.SystemMessageModel;
import com.velviria.tarot.presenter.SystemMessageIProtocol;

import java.util.List;

import app.mvp.ViewPresenter;
import app.result.Result;

/** System messages: loads the list when the screen opens, marks the unread ones read once shown, clears them all. */
public class SystemMessagePresenter extends ViewPresenter<SystemMessageIProtocol.View> implements SystemMessageIProtocol.Presenter {

    public SystemMessagePresenter(SystemMessageIProtocol.View view) {
        super(view);
    }

    @Override
    public void initData(Bundle bundle) {
        // The opening load is always a refresh, so an empty answer reaches the view with isRefresh
        // true.
        loadData("system", true);
    }

    @Override
    public void loadData(String type, boolean isRefresh) {
        new GetRequest<String>(PlatformScheduler.buildApiUrl("/message/app/list")).execute(new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
                // The whole body is parsed into SystemMessageModel and data.data is taken from it.
                // The type argument is not sent with this GET; it is only passed on to the read
                // calls.
                List<SystemMessageModel.DataBeanX.DataBean> list = new Gson().fromJson(result.value, SystemMessageModel.class).data.data;
                // An empty list returns here, before the loop, so no read calls are sent.
                if (list.isEmpty()) {
                    view.onDataIsEmpty(isRefresh);
                    return;
                }
                view.onLoadSuccess(isRefresh, list);
                // This runs after the view has the list, so items are shown with their unread
                // state before they are marked. An is_read of 0 counts as unread, and each such
                // item gets its own POST.
                for (SystemMessageModel.DataBeanX.DataBean item : list) {
                    if (item.is_read == 0) readMessage(String.valueOf(item.id), type);
                }
            }

            @Override
            public void onError(Result<String> result) {
                // -9998 is the code this presenter gives the view for any failed list request. The
                // message is the throwable's text, or "null" when there is no throwable.
                view.onError(-9998, String.valueOf(result.throwable));
            }
        });
    }

    @Override
    public void readMessage(String id, String type) {
        // The answer is ignored and the view is not told. Items that are still unread are sent
        // again by the next loadData.
        new PostRequest<String>(PlatformScheduler.buildApiUrl("/message/app/read")).params("id", id).params("type", type).execute(new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
            }
        });
    }

    @Override
    public void removeData(String type) {
        new PostRequest<String>(PlatformScheduler.buildApiUrl("/message/app/remove")).params("type", type).execute(new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
                // The view hears only of a successful remove.
                view.onRemoveData();
            }
        });
    }
}
