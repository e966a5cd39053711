package com.e1c.langtool.sync;

import com.e1c.langtool.platform.ITranslatedProject;

/** Stand-in for the translation platform's service that synchronizes a translated project with its source. */
public interface SynchronizationService {

	void startSync(ITranslatedProject project);
}
