package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AppTracker ad SDK (not served by any registry; ad services are not rebuilt). It
 * keeps which modules are cached, caches only when asked, and answers through the registered
 * listener: a cache request caches and reports it; loading a cached module shows it, reports a
 * "video" module's media as completed, then reports it closed; a module that is not cached fails.
 */
public class AppTracker {
	private static AppModuleListener listener;
	private static final Set<String> cached = new HashSet<String>();

	public static void setModuleListener(AppModuleListener moduleListener) {
		listener = moduleListener;
	}

	public static void startSession(Context context, String appId) {
	}

	public static void loadModuleToCache(Context context, String name) {
		cached.add(name);
		if (listener != null) {
			listener.onModuleCached(name);
		}
	}

	public static void loadModule(Context context, String name) {
		if (listener == null) {
			return;
		}
		if (!cached.remove(name)) {
			listener.onModuleFailed(name, "not cached", false);
			return;
		}
		listener.onModuleLoaded(name);
		if (name.equals("video")) {
			listener.onMediaFinished(true);
		}
		listener.onModuleClosed(name);
	}
}
