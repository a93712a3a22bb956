// Stand-in for Banner 1.4 (com.youth.banner), which no registry here serves: only the members the app calls.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
