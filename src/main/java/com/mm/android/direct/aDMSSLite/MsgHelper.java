package com.mm.android.direct.aDMSSLite;

import com.mm.android.avnetsdk.AVNetSDK;

/**
 * Tells an SDK error code (CManager's last error) to the user.
 */
public class MsgHelper {
	private static final MsgHelper INSTANCE = new MsgHelper();

	public static MsgHelper instance() {
		return INSTANCE;
	}

	/**
	 * The string resource id of the message for an SDK error code.
	 */
	public int getMsg(int error) {
		switch (error) {
		case AVNetSDK.AV_NET_WAIT_TIMEOUT:
			return R.string.common_msg_request_timeout;
		case AVNetSDK.AV_NET_PASSWORD_ERROR:
			return R.string.login_password_error;
		case AVNetSDK.AV_NET_USER_NOT_EXIST:
			return R.string.login_user_error;
		case AVNetSDK.AV_NET_CONNECT_FAILED:
			return R.string.login_connect_failed;
		default:
			return R.string.common_msg_unknown_error;
		}
	}
}
