// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk.verify;

public class MZToken {
	private String token = "";

	@Override
	public String toString() {
		return "MZToken{token=" + token + "}";
	}
}
