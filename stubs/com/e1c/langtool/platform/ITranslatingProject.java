package com.e1c.langtool.platform;

import java.util.List;

/** Stand-in for the translation platform's view of a workspace project as a translation source. */
public interface ITranslatingProject {

	boolean isTranslating();

	List<ITranslatedProject> getTranslatedProjects();
}
