package oms.mmc.pay.gmpay;

import app.core.pay.billing.IabResult;

/** Exception thrown when something went wrong with in-app billing. */
public class IabException extends Exception {
	/**
	 * Carries the billing response code and message. The message is also used as the exception
	 * message.
	 */
	public IabResult mResult;

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	public IabException(IabResult r) {
		this(r, null);
	}

	public IabException(IabResult r, Exception cause) {
		// r must not be null, since its message is read here.
		super(r.message, cause);
		mResult = r;
	}
	
	/**
	 * Returns the billing result.
	 */
	public IabResult getResult() { return mResult; }
}
