package com.mm.android.direct.aDMSSLite;

import android.app.Activity;

import com.mm.android.avnetsdk.AVNetSDK;

import java.util.regex.Pattern;

public class UIUtility {
	/** Letters of any script, digits, spaces and - _ . ( ) */
	private static final Pattern NAME = Pattern.compile("[\\p{L}\\p{N} _\\-.()]*");
	private static boolean sInit = false;

	/**
	 * Called first in each screen's onCreate: starts the device SDK once per process.
	 */
	public static synchronized void checkInit(Activity activity) {
		if (!sInit) {
			sInit = AVNetSDK.AV_Startup();
		}
	}

	/**
	 * True when a channel name holds only allowed characters.
	 */
	public static boolean stringFilter(String str) {
		return NAME.matcher(str).matches();
	}
}
