package com._1c.g5.wiring;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provider;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Stand-in for the host's wiring library: a Guice module whose bind(X.class).toService() binds X
 * to the OSGi service of type X, taken through the plug-in's bundle context when it is injected.
 */
public abstract class AbstractServiceAwareModule implements Module {

	public interface ServiceBinding {
		void toService();
	}

	private final Plugin plugin;
	private Binder binder;

	protected AbstractServiceAwareModule(Plugin plugin) {
		this.plugin = plugin;
	}

	protected abstract void doConfigure();

	@Override
	public void configure(Binder binder) {
		this.binder = binder;
		doConfigure();
	}

	protected <T> ServiceBinding bind(Class<T> type) {
		return () -> binder.bind(type).toProvider((Provider<T>)() -> {
			BundleContext context = plugin.getBundle().getBundleContext();
			return context.getService(context.getServiceReference(type));
		});
	}
}
