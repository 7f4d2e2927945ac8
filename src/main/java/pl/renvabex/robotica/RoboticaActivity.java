/*
 * Hosts the engine in an activity that is also its own GL renderer, forwarding lifecycle, frame,
 * touch and key callbacks to EngineInterface, most with the instance handle from Init; only the
 * back key's outcome is decided here.
 */
package pl.renvabex.robotica;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.renvabex.SO.EngineInterface;

public class RoboticaActivity extends Activity implements GLSurfaceView.Renderer {
	private GLSurfaceView GLView;
	/**
	 * Stays 0 until the first surface runs Init, so calls made before then pass 0.
	 */
	private int InstanceID;

	@Override
	protected void onCreate(Bundle SavedState) {
		super.onCreate(SavedState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EngineInterface.SetupEnviro(getPackageResourcePath(), getFilesDir().getPath(), Build.VERSION.SDK_INT, this);
		GLView = new GLSurfaceView(this);
		GLView.setRenderer(this);
		setContentView(GLView);
	}

	public void onSurfaceCreated(GL10 GL, EGLConfig Config) {
		// A later surface means the GL context was rebuilt after a pause, so the existing instance
		// gets ContextRecreate instead of a second Init.
		if (InstanceID == 0) {
			DisplayMetrics Metrics = getResources().getDisplayMetrics();
			InstanceID = EngineInterface.Init(getPackageResourcePath(), getFilesDir().getPath(), Metrics.widthPixels, Metrics.heightPixels, Metrics.densityDpi, 0, 0);
		}
		else {
			EngineInterface.ContextRecreate(InstanceID);
		}
	}

	public void onSurfaceChanged(GL10 GL, int Width, int Height) {
		EngineInterface.Resize(InstanceID, Width, Height);
	}

	public void onDrawFrame(GL10 GL) {
		EngineInterface.Step(InstanceID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GLView.onPause();
		// The engine hears the context is gone before it is paused; the next onSurfaceCreated then
		// takes the ContextRecreate path.
		EngineInterface.ContextLost(InstanceID);
		EngineInterface.Pause(InstanceID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GLView.onResume();
		EngineInterface.Resume(InstanceID);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		EngineInterface.OnLowMemory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EngineInterface.Deinit(InstanceID);
	}

	@Override
	public boolean onTouchEvent(MotionEvent Event) {
		int Index = Event.getActionIndex();
		// Position packs into one long: truncated x in the high 32 bits, y masked to the low 32 so
		// a negative y spills no sign bits; x=10, y=-20 gives 0xAFFFFFFEC.
		EngineInterface.Touch(Event.getEventTime(), Event.getActionMasked(), Event.getPointerId(Index), Event.getPointerCount(), ((long) Event.getX(Index) << 32) | ((int) Event.getY(Index) & 0xFFFFFFFFL), 0);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent Event) {
		// Back keeps normal dispatch so onBackPressed runs; every other key is consumed after the
		// engine gets it.
		if (Event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(Event);
		}
		EngineInterface.Key(InstanceID, Event.getAction(), Event.getKeyCode(), Event.getMetaState(), 0);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Only a zero reply closes the activity; any other value keeps it open.
		if (EngineInterface.BackButton(InstanceID) == 0) {
			finish();
		}
	}
}
