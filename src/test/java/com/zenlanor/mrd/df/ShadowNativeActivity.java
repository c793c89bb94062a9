package com.zenlanor.mrd.df;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for NativeActivity's loading of the engine's native library, which Robolectric cannot
 * do (onCreate casts the class loader to BaseDexClassLoader): onCreate runs Activity.onCreate
 * alone, so a subclass's own onCreate runs whole. The rest of NativeActivity stays; its native
 * calls are no-ops under Robolectric. Registered for all tests in robolectric.properties.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

	@RealObject
	private NativeActivity nativeActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// @Direct runs Activity's own onCreate and skips NativeActivity's; calling onCreate on
		// nativeActivity would come back into this method.
		reflector(ActivityReflector.class, nativeActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
