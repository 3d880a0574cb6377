// Stand-in for the ShanYan one-key login SDK's com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener.
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
