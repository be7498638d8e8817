/*
 * Launches the app under Robolectric the way a device would. main first starts a PanelServer over
 * stubs/panel/data and publishes its address as the panel.url system property, which AppGlobals
 * reads in its static initializer. It then runs the test, which starts the manifest's launcher
 * activity and prints the texts and hints its screen holds. Failures are printed and set the exit
 * code.
 */
package run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import panel.PanelServer;

/**
 * Starts the app as Android would, under Robolectric: the panel stand-in, the app pointed at it
 * through panel.url, the manifest's launcher activity, and what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		try {
			final PanelServer panel = new PanelServer(new File("stubs/panel/data"));
			// Must be set before any app class reads AppGlobals.panelUrl, because that initializer
			// reads the property only once, when the class loads.
			System.setProperty("panel.url", panel.url());
			System.out.println("Panel stand-in at " + panel.url());
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing can run without the panel, so the program exits with 1 before any test
			// starts.
			System.exit(1);
		}
		final Result result = JUnitCore.runClasses(Start.class);
		// runClasses prints nothing by itself, so each failure's stack trace is written out here.
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// Uses the same launcher intent a home screen would; its component names the activity
		// class to start.
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through creation, start, resume and visibility, so its
		// layout exists before printing.
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getName() + ", its screen:");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// EditText is tested before TextView because it extends TextView; in the other order its
		// hint would never print.
		if (view instanceof EditText) {
			System.out.println("  [text field] hint: " + ((EditText) view).getHint());
		} else if (view instanceof TextView) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
