// Stand-in for the ShanYan one-key login SDK's com.chuanglan.shanyan_sdk.listener.InitListener.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
