// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.event.EventBindingStore.
package com.umeng.vt.vismode.event;

public class EventBindingStore {
}
