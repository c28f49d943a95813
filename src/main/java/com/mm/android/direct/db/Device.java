package com.mm.android.direct.db;

/**
 * A saved device: its name and what the app logs in with.
 */
public class Device {
	private String mDeviceName;
	private String mIp;
	private int mPort;
	private String mUserName;
	private String mPassWord;

	public Device(String deviceName, String ip, int port, String userName, String passWord) {
		mDeviceName = deviceName;
		mIp = ip;
		mPort = port;
		mUserName = userName;
		mPassWord = passWord;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getIp() {
		return mIp;
	}

	public int getPort() {
		return mPort;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getPassWord() {
		return mPassWord;
	}
}
