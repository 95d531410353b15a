/* Stand-in for OkGo's Progress (OkGo is not served): bytes received so far of a download. */
package com.lzy.okgo.model;

public class Progress {
    /** Bytes written so far. */
    public long currentSize;
    /** Bytes expected, or -1 when the server does not say. */
    public long totalSize = -1;
    /** currentSize / totalSize, 0 while totalSize is unknown. */
    public float fraction;
}
