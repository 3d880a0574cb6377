/*
 * Generic single-method callback delivering one value of type T.
 */
package com.talvavan.pay;

public interface OnDataCallBack<T> {
    void onCallBack(T data);
}
