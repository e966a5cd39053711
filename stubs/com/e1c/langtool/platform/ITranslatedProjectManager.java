package com.e1c.langtool.platform;

/** Stand-in for the translation platform's translated project service; the plug-in calls none of its members. */
public interface ITranslatedProjectManager {
}
