/*
 * A Robolectric shadow of android.os.Debug whose stopMethodTracing does nothing, so calling it
 * without a running trace no longer fails a test.
 */
package com.teltenor.callshow;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's Debug throws when method tracing stops without having started (MainActivity
 * does that); a device only logs it. Registered for every test in robolectric.properties.
 */
@Implements(Debug.class)
public class DeviceDebug {

	@Implementation
	protected static void stopMethodTracing() {
	}
}
