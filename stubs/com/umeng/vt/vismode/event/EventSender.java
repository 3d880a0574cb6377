// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.event.EventSender: keeps the bindings per page; sends
// nothing (no Umeng server here).
package com.umeng.vt.vismode.event;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSender {
    public Map<String, List<BindingEvent>> bindings = new HashMap<>();

    public void setBindings(Map<String, List<BindingEvent>> bindings) {
        this.bindings = bindings;
    }

    public void tryBindActivity(Activity activity) {
    }

    public void attachActivity(Activity activity) {
    }

    public boolean shouldSendOnLoad(String page) {
        return false;
    }

    public void sendPendingEvents() {
    }
}
