/*
 * Callback contract with two notifications, one for start and one for stop.
 */
package com.camera.function.main.commonsdk.statistics.common;

public interface StateListener {
	void onStop();

	void onStart();
}
