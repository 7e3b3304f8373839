/*
 * Android API levels 24 (N) and 25 (N_MR1) as plain int constants.
 */
package com.peldadex.framework.utils;

public class AndroidVersion {
    public static final int N = 24;
    public static final int N_MR1 = 25;
}
