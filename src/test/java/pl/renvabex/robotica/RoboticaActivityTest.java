/*
 * Robolectric tests that drive the activity and match the engine.log in its files directory, whose
 * lines record the engine calls, against the expected sequence.
 */
package pl.renvabex.robotica;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.KeyEvent;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class RoboticaActivityTest {
	/**
	 * setup() runs create, start and resume, so Resume is logged with instance 0 before any
	 * surface exists.
	 */
	private ActivityController<RoboticaActivity> Controller = Robolectric.buildActivity(RoboticaActivity.class).setup();
	private RoboticaActivity Activity = Controller.get();

	private String EngineLog() throws Exception {
		return new String(Files.readAllBytes(Activity.getFilesDir().toPath().resolve("engine.log")));
	}

	@Test
	public void LaunchToClose() throws Exception {
		// Renderer callbacks are called by hand with null GL objects; the regex backreference
		// requires every call after Init to carry the same instance id.
		Activity.onSurfaceCreated(null, null);
		Activity.onSurfaceChanged(null, 640, 480);
		Activity.onDrawFrame(null);
		Controller.pause().resume();
		Activity.onSurfaceCreated(null, null);
		Controller.pause().stop().destroy();
		assertTrue(EngineLog().matches("SetupEnviro .+ 33\nResume 0\nInit (\\d+) 320x470 160\nResize \\1 640x480\nStep \\1\nContextLost \\1\nPause \\1\nResume \\1\nContextRecreate \\1\nContextLost \\1\nPause \\1\nDeinit \\1\n"));
	}

	@Test
	public void TouchAndKey() throws Exception {
		// x=10, y=-20 packs to affffffec; the key logs keycode 29 with instance 0, since no
		// surface was created.
		Activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, -20, 0));
		Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(EngineLog().endsWith("Touch 0 0 1 affffffec\nKey 0 0 29 0\n"));
	}

	@Test
	public void BackAsksEngine() throws Exception {
		// Both back events use the default dispatch, which calls onBackPressed; finishing shows
		// the engine replied 0.
		Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(EngineLog().endsWith("BackButton 0\n"));
		assertTrue(Activity.isFinishing());
	}
}
