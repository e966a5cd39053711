/*
 * Holds the localized texts used by the synchronize command and its project selection dialog. The
 * static initializer loads the properties bundle named below and fills each public static field
 * from the key with the same name.
 */
package com.e1c.langtool.v8.dt.sync.ui.commands;

import org.eclipse.osgi.util.NLS;

final class Messages extends NLS {
	/**
	 * Each key in this properties file must match a field name below exactly; renaming a field
	 * without renaming its key leaves that field unfilled.
	 */
	private static final String BUNDLE_NAME = "com.e1c.langtool.v8.dt.sync.ui.commands.messages"; //$NON-NLS-1$

	public static String SynchronizeProjectHandler_Synchronizing_project;
	public static String TranslatedProjectSelectionDialog_Translate_all_projects;
	public static String TranslatedProjectSelectionDialog_Translate_project;
	public static String TranslatedProjectSelectionDialog_Window_Description;
	public static String SynchronizeProjectHandler_Please_select_translatable_project;
	public static String SynchronizeProjectHandler_Translation_faild;
	public static String SynchronizeProjectHandler_Translation_not_avalible;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}


}
