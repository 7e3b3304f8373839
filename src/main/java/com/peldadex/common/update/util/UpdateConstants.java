/*
 * Shared keys, codes and limits for the update flow: intent extra keys, download action codes, a
 * notification id and the progress ceiling.
 */
package com.peldadex.common.update.util;

public class UpdateConstants {

    /**
     * Appended to the md5 to form the cached apk file name, so an md5 of abc gives abc.apk.
     */
    public static String APK_SUFFIX = ".apk";
    public static final String KEY_APK_FILE = "apk_file";
    public static final String KEY_UPDATE_RESPONSE = "update_response";
    public static final String KEY_UPDATE_ACTION = "action";
    public final static int START_DOWN = 0;
    public final static int PAUSE_DOWN = 1;
    public final static int CANCEL_DOWN = 2;
    public final static int NOTIFICATION_ID = 99;
    public final static int MAX_PROGRESS = 100;


}
