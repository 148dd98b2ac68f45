package com.fennevio.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import shopserver.ShopServer;

/**
 * The start: runs the app in Robolectric as a phone does. Not a test; run it with
 * mvn test -Dtest=AppStart -Dshop.data=FOLDER
 * It starts the shop stand-in on a free loopback port with that data folder, sets the proxy,
 * launches the manifest's launcher activity, lets the clock run, follows each activity the app
 * starts, and prints each screen's activity and visible texts, with a PNG in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Runs under JUnit only so that Robolectric supplies the app's manifest, resources and
	 * shadows. It asserts nothing.
	 */
	@Test
	public void start() throws Exception {
		// Port 0 makes the server take any free port. Without -Dshop.data, the folder "shop-data"
		// under the working directory is used.
		ShopServer shop = new ShopServer(new File(System.getProperty("shop.data", "shop-data")), 0);
		shop.useAsProxy();
		File out = new File("target/start");
		out.mkdirs();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Ends when a screen starts no further activity, or after 20 screens, so a screen that
		// keeps restarting cannot loop forever.
		for (int screen = 1; intent != null && screen <= 20; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Thirty steps of 100 ms move the main looper's clock on by 3 s. The real sleeps give
			// background network threads time to answer.
			for (int i = 0; i < 30; i++) {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				Thread.sleep(100);
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== screen " + screen + ": " + activity.getClass().getName()
					+ (activity.isFinishing() ? " (finished)" : ""));
			printTexts(root);
			// createBitmap rejects a zero width or height, so this relies on setup() having laid
			// out the decor view.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(out, screen + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream stream = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
			System.out.println("   picture: " + png.getPath());
			// Only the next activity this screen started is followed. Any others it started are
			// not shown.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		shop.stop();
	}

	private static void printTexts(View view) {
		// A hidden view's whole subtree is skipped, so texts on gone panels or unshown tabs are
		// not printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
