// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.event.BindingEvent: one event bound to a view.
package com.umeng.vt.vismode.event;

import org.json.JSONObject;

public class BindingEvent {
    public final JSONObject json;

    public BindingEvent(JSONObject json) {
        this.json = json;
    }
}
