/*
 * Gives extension-created objects the sync UI plugin's bundle and Guice injector, both read from
 * SyncUiPlugin.getDefault() each time, so that plugin must be started first.
 */
package com.e1c.langtool.v8.dt.internal.sync.ui;

import com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory;
import com.google.inject.Injector;

import org.osgi.framework.Bundle;

public class UiExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory {

	@Override
	protected Bundle getBundle() {
		return SyncUiPlugin.getDefault().getBundle();
	}

	@Override
	protected Injector getInjector() {
		return SyncUiPlugin.getDefault().getInjector();
	}

}
