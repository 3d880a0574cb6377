package oms.mmc.pay.gmpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for in-app billing. Notifies the
 * {@link IabBroadcastListener} when it receives a broadcast.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Callback notified when the receiver gets a broadcast.
	 */
	public interface IabBroadcastListener {
		/**
		 * Called when a broadcast has been received.
		 */
		void receivedBroadcast();
	}

	/**
	 * May be null. onReceive then does nothing.
	 */
	public final IabBroadcastListener mListener;

	/**
	 * Creates a receiver that notifies the given listener. The listener can be
	 * null to ignore notifications.
	 * 
	 * @param listener
	 *            the listener to notify, or null
	 */
	public IabBroadcastReceiver(IabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast this receiver is registered for triggers the callback. The intent is not
		// inspected.
		if (mListener != null) {
			mListener.receivedBroadcast();
		}
	}
}
