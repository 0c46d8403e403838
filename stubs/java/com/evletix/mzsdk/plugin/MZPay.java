// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
// Billing answers unpaid, unless a test has called payNext().
package com.evletix.mzsdk.plugin;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;

public class MZPay {
	private static MZPay instance;

	private boolean payNext = false;
	private PayParams lastParams;

	public static synchronized MZPay getInstance() {
		if (instance == null) {
			instance = new MZPay();
		}
		return instance;
	}

	public void pay(PayParams params) {
		lastParams = params;
		if (payNext) {
			payNext = false;
			MZSDK.getInstance().getPayListener().onPaySuccess(new PayResult(params));
		} else {
			MZSDK.getInstance().getPayListener().onPayFail(-1, "unpaid");
		}
	}

	/** For tests: the player pays the next order. */
	public void payNext() {
		payNext = true;
	}

	/** For tests: the params of the last order. */
	public PayParams getLastParams() {
		return lastParams;
	}
}
