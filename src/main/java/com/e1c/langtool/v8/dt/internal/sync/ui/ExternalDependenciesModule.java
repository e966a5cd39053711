/*
 * Binds five service types (resource lookup, V8 project manager, translating and translated
 * project managers, synchronization service) so this bundle's injected classes can receive them.
 * Each binding uses the base module's toService(), which looks the type up as a service rather
 * than creating it, with the given plugin supplying the context.
 */
package com.e1c.langtool.v8.dt.internal.sync.ui;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.e1c.langtool.platform.ITranslatedProjectManager;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.sync.SynchronizationService;

import org.eclipse.core.runtime.Plugin;

class ExternalDependenciesModule extends AbstractServiceAwareModule {

	public ExternalDependenciesModule(Plugin plugin) {
		super(plugin);
	}

	@Override
	protected void doConfigure() {
		bind(IResourceLookup.class).toService();
		bind(IV8ProjectManager.class).toService();
		bind(ITranslatingProjectManager.class).toService();
		bind(ITranslatedProjectManager.class).toService();
		bind(SynchronizationService.class).toService();
	}
}
