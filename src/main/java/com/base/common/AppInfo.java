/*
 * Holds a single package name in a public field that the constructor sets and callers may read or
 * overwrite directly.
 */
package com.base.common;

/** An installed app that the share screens look for, by its package name. */
public class AppInfo {
    public String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
