package com.e1c.langtool.platform;

import org.eclipse.core.resources.IProject;

/** Stand-in for the translation platform's service that tells which projects are translating. */
public interface ITranslatingProjectManager {

	ITranslatingProject getProject(IProject project);
}
