/*
 * Holds one static flag, false by default; init leaves it unchanged.
 */
package com.base.common.helper;

public final class FeatureFlags {
    public static boolean enabled;

    public static void init() {
    }
}
