/*
 * Checks the IAP bridge: its fixed replies to init and the version queries, and that pay reports
 * pay_success or pay_fail to Lua. The result depends on what the channel answers and on whether
 * the price is a number.
 */
package org.cocos2dx.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evletix.mzsdk.plugin.MZPay;

import java.util.Hashtable;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;

public class IAPTest extends GameTest {

	@Test
	public void answersItsVersionsAndSettings() {
		assertEquals("ok", IAP.init(params()));
		assertEquals("ok", IAP.setDebugMode(0));
		assertEquals("0.0.0.1", IAP.getPluginVersion());
		assertEquals("", IAP.getSDKVersion());
	}

	@Test
	public void unpaidOrderFailsWithItsCheck() {
		IAP.pay(order("600"));
		assertEquals("[IAP|pay|pay_fail]", events());
		// md5("600" + "p1" + "k9")
		assertTrue(MZPay.getInstance().getLastParams().toString().contains("check=d2872aa8b01c4db1d4d27dc91c049cd6,"));
	}

	@Test
	public void paidOrderSucceeds() {
		// Makes the channel's next payment succeed. Without this call the same order fails, as the
		// test above shows.
		MZPay.getInstance().payNext();
		IAP.pay(order("600"));
		assertEquals("[IAP|pay|pay_success]", events());
	}

	@Test
	public void priceThatIsNoNumberFails() {
		// A price that is not a number must still end in pay_fail reported to Lua, rather than an
		// exception escaping pay.
		IAP.pay(order("six"));
		assertEquals("[IAP|pay|pay_fail]", events());
	}

	/**
	 * Builds one order table where only the price varies between tests. The id p1 and the appkey
	 * k9 feed the check value asserted above.
	 */
	private static Hashtable<String, String> order(String price) {
		return params("order", "o1", "roleId", "r1", "server_name", "S5", "name", "Gems", "id", "p1",
				"desc", "60 gems", "zoneId", "5", "roleName", "Li", "appkey", "k9", "roleLevel", "10", "price", price);
	}
}
