/*
 * Single-method callback that hands its listener one boolean payment outcome.
 */
package oms.mmc.tools;

public interface OnPayBackListener {
    void onPayBack(boolean paySuccess);
}
