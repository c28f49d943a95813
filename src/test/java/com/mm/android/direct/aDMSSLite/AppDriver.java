package com.mm.android.direct.aDMSSLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.direct.db.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Uses the app as a user does: a device saved in its database, then the start screen and the worker threads it runs. */
class AppDriver {
	/** The simulated recorders' settings, so that no address is written here. */
	static final Properties RECORDERS = new Properties();

	static {
		try (FileInputStream in = new FileInputStream("stubs/recorders.properties")) {
			RECORDERS.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fresh recorders, as the settings give them. */
	static void resetRecorders() {
		AVNetSDK.AV_Startup();
	}

	/** Plays the recorder of that key going away. */
	static void disconnect(String recorder) {
		AVNetSDK.simulateDisconnect(RECORDERS.getProperty(recorder + ".address"), port(recorder));
	}

	static int port(String recorder) {
		return Integer.parseInt(RECORDERS.getProperty(recorder + ".port"));
	}

	/** Saves the recorder of that key in the app's database and returns the device's id. */
	static int saveDevice(String recorder, String user, String password) {
		DBHelper db = new DBHelper();
		db.open(RuntimeEnvironment.getApplication());
		int id = db.addDevice(recorder.toUpperCase(), RECORDERS.getProperty(recorder + ".address"),
				port(recorder), user, password);
		db.close();
		return id;
	}

	/** Starts the app on a saved device; gives the start screen once its login is done. */
	static TeleConfigListActivity start(int id) {
		TeleConfigListActivity start = Robolectric.buildActivity(TeleConfigListActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		waitFor(start::isFinishing);
		return start;
	}

	/** Starts the app and opens the channel screen that it leads to, once its values are loaded; null when the start opened none. */
	static ActivityController<ChannelConfigActivityOld> open(int id) {
		Intent next = shadowOf(start(id)).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		ActivityController<ChannelConfigActivityOld> screen = Robolectric.buildActivity(ChannelConfigActivityOld.class, next).setup();
		waitForLoad();
		return screen;
	}

	/** Waits until no progress dialog shows. */
	static void waitForLoad() {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return !(dialog instanceof ProgressDialog && dialog.isShowing());
		});
	}

	/** Runs the UI thread's work until the condition holds, while the app's worker threads go on. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static String text(ChannelConfigActivityOld screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	static String selected(ChannelConfigActivityOld screen, int id) {
		return String.valueOf(((Spinner) screen.findViewById(id)).getSelectedItem());
	}

	/** Taps a view, and lets the screen react. */
	static void click(ChannelConfigActivityOld screen, int id) {
		screen.findViewById(id).performClick();
		waitForLoad();
	}

	/** Chooses an item as the user does, and lets the screen react. */
	static void choose(ChannelConfigActivityOld screen, int id, Object item) {
		waitForLoad();
		Spinner spinner = screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (String.valueOf(spinner.getItemAtPosition(i)).equals(String.valueOf(item))) {
				spinner.setSelection(i);
				waitForLoad();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}
}
