// Stand-in for the engine's native side of Bridge (the Lua side): a Robolectric shadow, named in
// robolectric.properties, that records each event "act|state|msg" in order and logs it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Bridge.class)
public class ShadowBridge {
	private static final List<String> events = new ArrayList<String>();

	@Implementation
	protected static void nativeOnAction(String act, String state, String msg) {
		String event = act + "|" + state + "|" + msg;
		System.out.println("Lua event: " + event);
		synchronized (events) {
			events.add(event);
			events.notifyAll();
		}
	}

	public static List<String> events() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}

	public static void clear() {
		synchronized (events) {
			events.clear();
		}
	}

	/** Waits at most millis for the event; true once it has been recorded. */
	public static boolean await(String event, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (events) {
			while (!events.contains(event) && System.currentTimeMillis() < end) {
				events.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return events.contains(event);
		}
	}
}
