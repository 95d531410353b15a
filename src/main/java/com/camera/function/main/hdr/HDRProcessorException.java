/*
 * A checked exception carrying one of the int codes below; getCode returns the code to the caller
 * of processHDR unchanged.
 */
package com.camera.function.main.hdr;

/**
 * Why an exposure bracket could not be merged.
 */
public final class HDRProcessorException extends Exception {
    /** Fewer than two pictures. */
    public static final int INVALID_N_IMAGES = 0;
    /** The pictures differ in size. */
    public static final int UNEQUAL_SIZES = 1;

    private final int code;

    public HDRProcessorException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
