/*
 * Stand-in for the phone, the app's host program: it starts the stand-in web service, opens the
 * launcher activity under Robolectric with the real SufalamApp and manifest, lets its 4-second
 * timer run, names the screen the app reaches and saves that screen as target/start-screen.png.
 * Start it with: mvn -B test -Dtest=AppHost (the port is the setting medlab.port, default 8765).
 */
package example.medlab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.sufalamld.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		PatientModuleService service = PatientModuleService.start(Integer.getInteger("medlab.port", 8765));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			View decor = screen.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("The app reached " + next.getComponent().getClassName() + "; its screen is saved as "
					+ png.getAbsolutePath());
		} finally {
			service.stop();
		}
	}
}
