/* Stand-in for the game's native library: a Robolectric shadow that records each call. */
package com.pridelio.platform;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppPlatform.class)
public class ShadowAppPlatform {
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Records and prints each call instead of running native game code.
	 */
	private static void reach(String method, String argument) {
		calls.add(method + "(" + argument + ")");
		System.out.println("game: " + calls.get(calls.size() - 1));
	}

	@Implementation
	protected static void nativeConfig() {
		reach("nativeConfig", "");
	}

	@Implementation
	protected static void nativeOnRealTimeMessageReceived(String buffer) {
		reach("nativeOnRealTimeMessageReceived", buffer);
	}

	@Implementation
	protected static void nativeMatchEnded() {
		reach("nativeMatchEnded", "");
	}

	@Implementation
	protected static void nativeDidFindMatch(String buffer) {
		reach("nativeDidFindMatch", buffer);
	}

	@Implementation
	protected static void nativeLookupPlayersOver(String buffer) {
		reach("nativeLookupPlayersOver", buffer);
	}
}
