package stub;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the NativeActivity host under Robolectric: onCreate runs Activity.onCreate only, so the
 * Java side of the game starts without Android's native-activity loader (the engine's entry points
 * come from the libSanGuoOL.so stand-in).
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends org.robolectric.shadows.ShadowActivity {
	@RealObject NativeActivity real;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		reflector(ActivityReflector.class, real).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
