/*
 * Compares a package name exactly against fixed names, one method per name, so callers such as the
 * ad dialog can branch per host package.
 */
package com.base.common.helper;

public final class PackageChecker {
    /**
     * Each check is exact and case-sensitive. A null argument throws NullPointerException, because
     * equals is called on it.
     */
    public static boolean isMixCamera(String packageName) {
        return packageName.equals("com.camera.mix.camera");
    }

    public static boolean isOneS10Camera(String packageName) {
        return packageName.equals("com.camera.one.s10.camera");
    }

    public static boolean isS9Camera(String packageName) {
        return packageName.equals("com.camera.s9.camera");
    }

    public static boolean isOneHwCamera(String packageName) {
        return packageName.equals("com.camera.one.hw.camera");
    }

    public static boolean isMiCamera(String packageName) {
        return packageName.equals("cool.mi.camera");
    }

    public static boolean isIosCamera(String packageName) {
        return packageName.equals("cool.ios.camera");
    }

    public static boolean isS20Camera(String packageName) {
        return packageName.equals("cool.s20.camera");
    }

    public static boolean isBestSelfieSticker(String packageName) {
        return packageName.equals("com.bestselfie.sticker");
    }
}
