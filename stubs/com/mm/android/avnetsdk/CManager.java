// Stand-in for the recorder maker's network SDK (not available here): keeps the last error code.
package com.mm.android.avnetsdk;

public class CManager {
	private static final CManager INSTANCE = new CManager();
	private volatile int mLastError;

	public static CManager instance() {
		return INSTANCE;
	}

	public void setLastError(int error) {
		mLastError = error;
	}

	public int getLastError() {
		return mLastError;
	}
}
