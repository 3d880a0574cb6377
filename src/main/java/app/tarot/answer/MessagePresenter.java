/*
 * Asks the server for the unread message count when the screen starts and posts it on the default
 * EventBus. The event is a UserEvent whose type tells whether any messages are unread and whose
 * payload is the count.
 */
package app.tarot.answer;

import android.os.Bundle;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.velviria.tarot.presenter.MessageIProtocol;

import org.greenrobot.eventbus.EventBus;

import app.event.UserEvent;
import app.mvp.ViewPresenter;
import app.result.Result;

/** Messages tab: asks for the unread system message count and posts it for the badge (UserEvent 4, or 3 when none). */
public class MessagePresenter extends ViewPresenter<MessageIProtocol.View> implements MessageIProtocol.Presenter {

    public MessagePresenter(MessageIProtocol.View view) {
        super(view);
    }

    @Override
    public void initData(Bundle bundle) {
        new GetRequest<String>(PlatformScheduler.buildApiUrl("/message/app/unread")).execute(new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
                // Reads data.count from the body: e.g. a count of 2 posts UserEvent(4) with
                // payload 2, and 0 or less posts UserEvent(3). Only the success callback posts an
                // event.
                int count = JsonParser.parseString(result.value).getAsJsonObject().getAsJsonObject("data").get("count").getAsInt();
                UserEvent event = new UserEvent(count > 0 ? 4 : 3);
                event.setPayload(count);
                EventBus.getDefault().post(event);
            }
        });
    }
}
