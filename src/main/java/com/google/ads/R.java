package com.google.ads;

public final class R {
/**
 * Attribute resource holder; no attribute ids are defined here.
 */
public static final class attr {
}

/**
 * View ids used by the 320x50 test ad layout.
 */
public static final class id {
    public final static int admob_adView_320_50_test_1 = 0x7f030001;
    public final static int admob_adView_320_50_test_2 = 0x7f030002;
    public final static int admob_adView_320_50_test_3 = 0x7f030003;
    public final static int admob_adView_320_50_test_4 = 0x7f030004;
    public final static int admob_layout_320_50_test = 0x7f030000;
}

/**
 * Layout resource id for the 320x50 test ad screen.
 */
public static final class layout {
    public final static int admob_320_50_test = 0x7f020000;
}
}
