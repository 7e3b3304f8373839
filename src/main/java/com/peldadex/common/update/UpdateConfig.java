/*
 * Keeps the mode of the current update in three process-wide static flags: forced update, Wi-Fi
 * only, and silentDownload. Each flag starts false. Every caller reads and writes the same values,
 * so a setter call changes the mode for all later readers until it is set again.
 */
package com.peldadex.common.update;

/**
 * 本次更新的方式
 */
public class UpdateConfig {

    private static boolean updateForce;
    private static boolean updateOnlyWifi;
    private static boolean silentDownload;

    public static boolean isUpdateForce() {
        return updateForce;
    }

    public static void setUpdateForce(boolean updateForce) {
        UpdateConfig.updateForce = updateForce;
    }

    public static boolean isUpdateOnlyWifi() {
        return updateOnlyWifi;
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        UpdateConfig.updateOnlyWifi = updateOnlyWifi;
    }

    public static boolean isSilentDownload() {
        return silentDownload;
    }

    public static void setSilentDownload(boolean silentDownload) {
        UpdateConfig.silentDownload = silentDownload;
    }
}
