package com._1c.g5.v8.dt.core.platform;

/** Stand-in for the host IDE's project manager service; the plug-in calls none of its members. */
public interface IV8ProjectManager {
}
