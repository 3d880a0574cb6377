/*
 * Single-method callback that reports completion through a success flag.
 */
package oms.mmc.web.model;

public interface OnlineOrderRecover$OnRecoverFinish {
	public void onFinish(boolean isSucc);
}
