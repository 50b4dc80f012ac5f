/* Stand-in for Umeng analytics: keeps the session state and the events. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static boolean resumed;
	public static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void onEvent(Context context, String event) {
		events.add(event);
	}
}
