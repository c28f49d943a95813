package com.mm.android.direct.aDMSSLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: saves a device (-Drecorder=dvr|nvr, -Duser, -Dpassword; default the DVR's
 * admin), starts the app on it as a user would, and prints what the channel screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() {
		String recorder = System.getProperty("recorder", "dvr");
		String user = System.getProperty("user", "admin");
		String password = System.getProperty("password", AppDriver.RECORDERS.getProperty(recorder + ".users").split(":")[1]);
		AppDriver.resetRecorders();
		ActivityController<ChannelConfigActivityOld> screen = AppDriver.open(AppDriver.saveDevice(recorder, user, password));
		if (screen == null) {
			System.out.println("message: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		print(screen.get().getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view) {
		if (view.getId() != View.NO_ID && view.isShown()) {
			String name = view.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView) {
				System.out.println(name + ": " + ((TextView) view).getText());
			} else if (view instanceof Spinner) {
				System.out.println(name + ": " + ((Spinner) view).getSelectedItem() + " (" + ((Spinner) view).getCount() + " offered)");
				return;
			} else if (name.endsWith("_btn")) {
				System.out.println(name + ": " + (view.isSelected() ? "on" : "off") + (view.isEnabled() ? "" : ", disabled"));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
