package com.e1c.langtool.v8.dt.internal.sync.ui;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of this bundle. It holds the Guice injector that creates the bundle's extensions.
 */
public class SyncUiPlugin extends Plugin {

	private static SyncUiPlugin plugin;
	private Injector injector;

	public static SyncUiPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		injector = Guice.createInjector(new ExternalDependenciesModule(this));
	}

	public Injector getInjector() {
		return injector;
	}
}
