package com.apptracker.android.listener;

/**
 * Stand-in for the AppTracker SDK's module listener (not served by any registry): the callbacks the
 * adapter implements.
 */
public interface AppModuleListener {
	void onModuleLoaded(String name);

	void onModuleFailed(String name, String message, boolean secure);

	void onModuleClosed(String name);

	void onModuleClicked(String name);

	void onModuleCached(String name);

	void onMediaFinished(boolean isCompleted);
}
