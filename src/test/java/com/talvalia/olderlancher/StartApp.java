/*
 * A single Robolectric test that launches the app's home activity through launch, replays the
 * requested taps and reports the final screen. find and idle let each tap reach views on any pager
 * page once background work has settled, and print walks the visible view tree. The activity
 * reference is replaced whenever a tap starts an explicit activity, so later taps and the output
 * follow the newest screen.
 */
package com.talvalia.olderlancher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric the way Android starts a home screen (mvn -B -Pstart test):
 * resolves the HOME intent through the manifest, creates, starts, resumes and shows that activity,
 * then draws its window (or the showing dialog) to target/start.png and prints the texts it shows
 * and the last toast's. -Dtaps=id,id,... taps the views with those id names in turn, following
 * each screen they start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	/**
	 * Output path under the build.dir system property, or under target when that property is
	 * unset.
	 */
	private static final String PNG = System.getProperty("build.dir", "target") + "/start.png";

	@Test
	public void start() throws Exception {
		AppHost.register();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// The component is set explicitly from the resolved activity because launch needs a class
		// name.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
		home.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		Activity activity = launch(home);
		// An unset property splits to one empty string, and a leading or doubled comma yields
		// empty names; both are skipped.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			View target = find(activity, tap);
			// A missing view is reported and skipped rather than failing the run.
			System.out.println("tap " + tap + (target == null ? ": no such view on screen" : ""));
			if (target != null) {
				// A list row is tapped through its list, which hands the tap to its item listener.
				if (target.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) target.getParent();
					list.performItemClick(target, list.getPositionForView(target), 0);
				} else {
					target.performClick();
				}
				idle();
				// Only an intent with a component is launched; any other intent is printed, and
				// the current screen stays.
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null) {
					System.out.println("started " + next);
					if (next.getComponent() != null) {
						activity = launch(next);
					}
				}
			}
		}
		View window = activity.getWindow().getDecorView();
		System.out.println("screen " + activity.getClass().getSimpleName());
		print(window);
		// Only a toast with a view is printed, since its text is read from that view.
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() != null) {
			System.out.println("toast");
			print(toast.getView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog replaces the window as the image drawn, while the activity's texts have
		// already been printed.
		if (dialog != null && dialog.isShowing()) {
			window = dialog.getWindow().getDecorView();
			System.out.println("dialog");
			print(window);
		}
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(PNG)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn to " + PNG);
	}

	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() throws InterruptedException {
		// Background tasks (health loads, location) post back to the main thread.
		for (int i = 0; i < 20; i++) {
			// Twenty rounds of 100 ms give background threads about two seconds to post, and the
			// final idle runs whatever arrived during the last sleep.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with this id name in the showing dialog or the window, paging the pager to it. */
	private static View find(Activity activity, String name) throws InterruptedException {
		// Looks the name up among the app's id resources. The showing dialog is searched first, so
		// a tap reaches a dialog button before the screen behind it.
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
			return dialog.findViewById(id);
		}
		View view = activity.findViewById(id);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		// Pages are tried from 0 upward only while the view is still missing, which leaves the
		// pager on the page where the view was found or on the last page.
		for (int page = 0; view == null && pager != null && page < pager.getAdapter().getCount(); page++) {
			// Without smooth scrolling: Robolectric draws no frames, so a page scroll would not finish.
			pager.setCurrentItem(page, false);
			idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				// Only on the page scrolled into view, so that the screen shows the tile.
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					view = pager.getChildAt(i).findViewById(id);
				}
			}
		}
		return view;
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree, so printing stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Empty texts are skipped, and line breaks become a slash between spaces, so each text
			// prints on one line.
			System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// A pager shows only the page scrolled into view.
				if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
					continue;
				}
				print(group.getChildAt(i));
			}
		}
	}
}
