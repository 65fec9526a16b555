/*
 * Thin wrapper that writes info-level messages to Android's log under the given tag.
 */
package com.tortelix.taxcalc.http;

import android.util.Log;

public class LogUtil {

	public LogUtil() {
	}
	public static void info(String tag, String msg){
		Log.i(tag, msg);
	}
}
