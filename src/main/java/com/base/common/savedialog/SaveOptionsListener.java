package com.base.common.savedialog;

/** Told what the save dialog decided. */
public interface SaveOptionsListener {
    /** showAgain is false when "don't show again" stays checked, so the choice may be kept. */
    void onSave(SaveSelection selection, boolean showAgain);

    /** No size to offer, or none matched: nothing chosen. */
    void onCancel();
}
