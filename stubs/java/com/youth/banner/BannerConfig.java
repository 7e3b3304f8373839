// Stand-in for youth banner 1.4's com.youth.banner.BannerConfig (served by no registry): banner styles and indicator
// gravities, with the library's values (the app also passes them as literals).
package com.youth.banner;

public final class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
