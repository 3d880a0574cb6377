// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.event.EventConverter: a binding's JSON to its event.
package com.umeng.vt.vismode.event;

import android.content.Context;

import com.umeng.vt.vismode.ids.ViewIdentifier;

import org.json.JSONObject;

public class EventConverter {
    public EventConverter(Context context, ViewIdentifier.Builder builder) {
    }

    public BindingEvent convert(JSONObject json, EventBindingStore store) {
        return new BindingEvent(json);
    }
}
