// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated com.chuanglan.shanyan_sdk.c.f, the
// request method of its HTTP sender).
package com.chuanglan.shanyan_sdk.c;

public enum f_2 {
    GET, POST
}
