package com.google.ads;

/**
 * View ids used by the 320x50 test ad layout.
 */
final class id {
    public final static int admob_adView_320_50_test_1 = 0x7f030001;
    public final static int admob_adView_320_50_test_2 = 0x7f030002;
    public final static int admob_adView_320_50_test_3 = 0x7f030003;
    public final static int admob_adView_320_50_test_4 = 0x7f030004;
    public final static int admob_layout_320_50_test = 0x7f030000;
}
