package com.google.ads;

/**
 * Layout resource id for the 320x50 test ad screen.
 */
final class layout {
    public final static int admob_320_50_test = 0x7f020000;
}
