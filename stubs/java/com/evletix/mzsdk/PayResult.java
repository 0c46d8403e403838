// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

public class PayResult {
	private final String productID;
	private final String productName;
	private final String extension;

	public PayResult(PayParams params) {
		productID = params.productId;
		productName = params.productName;
		extension = params.extension;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public String getExtension() {
		return extension;
	}
}
