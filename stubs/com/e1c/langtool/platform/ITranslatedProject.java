package com.e1c.langtool.platform;

/** Stand-in for the translation platform's translated project, a copy of a project in another language. */
public interface ITranslatedProject {

	String getProjectName();
}
