/*
 * Both fields are public and stay null until a caller sets them.
 */
package com.base.common.savedialog;

/** What the save dialog hands on: the chosen size and the format (".jpg" or ".png"). */
public class SaveSelection {
    public ResolutionItem resolution;
    public String format;
}
