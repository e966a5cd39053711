package com._1c.g5.v8.dt.core.platform;

/** Stand-in for the host IDE's resource lookup service; the plug-in calls none of its members. */
public interface IResourceLookup {
}
