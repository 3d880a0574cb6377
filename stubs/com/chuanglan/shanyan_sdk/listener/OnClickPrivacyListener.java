// Stand-in for the ShanYan one-key login SDK's com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener.
package com.chuanglan.shanyan_sdk.listener;

public interface OnClickPrivacyListener {
    void getOnClickPrivacyStatus(int code, String name, String url);
}
