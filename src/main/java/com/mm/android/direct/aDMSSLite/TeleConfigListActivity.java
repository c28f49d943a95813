package com.mm.android.direct.aDMSSLite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.direct.db.DBHelper;
import com.mm.android.direct.db.Device;

/**
 * The start: logs in to the saved device given by the "id" extra and opens its channel settings.
 */
public class TeleConfigListActivity extends Activity {
	/** The logged-in device that the config screens work on. */
	public static AV_HANDLE DEVICE;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIUtility.checkInit(this);
		super.onCreate(savedInstanceState);
		final int id = getIntent().getIntExtra("id", -1);
		DBHelper dbHelper = new DBHelper();
		final Device device = dbHelper.open(this) ? dbHelper.getDeviceById(id) : null;
		dbHelper.close();
		if (device == null) {
			Toast.makeText(this, R.string.common_msg_no_device, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mProgressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), getString(R.string.common_msg_login));
		mProgressDialog.setCancelable(false);
		final Context appContext = getApplicationContext();
		new Thread() {
			public void run() {
				final AV_HANDLE handle = AVNetSDK.AV_Login(device.getIp(), device.getPort(), device.getUserName(),
						device.getPassWord(), new AVNetSDK.DisconnectListener() {
							public void onDisconnect(AV_HANDLE dropped) {
								appContext.sendBroadcast(new Intent("disconnect").setPackage(appContext.getPackageName()));
							}
						});
				final int error = CManager.instance().getLastError();
				runOnUiThread(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
						if (handle == null) {
							Toast.makeText(appContext, MsgHelper.instance().getMsg(error), Toast.LENGTH_LONG).show();
						} else {
							DEVICE = handle;
							startActivity(new Intent(TeleConfigListActivity.this, ChannelConfigActivityOld.class).putExtra("id", id));
						}
						finish();
					}
				});
			}
		}.start();
	}
}
