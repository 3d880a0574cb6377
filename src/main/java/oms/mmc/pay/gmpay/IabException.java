package oms.mmc.pay.gmpay;

import app.core.pay.billing.PayResult;

/** Exception thrown when something went wrong with in-app billing. */
public class IabException extends Exception {
	/**
	 * Carries the billing response code and message. The message is also used as the exception
	 * message.
	 */
	public PayResult mResult;

	public IabException(int response, String message) {
		this(new PayResult(response, message));
	}

	public IabException(int response, String message, Exception cause) {
		this(new PayResult(response, message), cause);
	}

	public IabException(PayResult r) {
		this(r, null);
	}

	public IabException(PayResult r, Exception cause) {
		// r must not be null, since its message is read here.
		super(r.message, cause);
		mResult = r;
	}
	
	/**
	 * Returns the billing result.
	 */
	public PayResult getResult() { return mResult; }
}
