// Stands in for the WeChat open SDK's IWXAPI (the members the pay module calls).
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();
}
