// Stand-in for OkGo 3's Progress: how much of a download has arrived.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
