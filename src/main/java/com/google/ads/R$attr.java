package com.google.ads;

/**
 * Attribute resource holder; no attribute ids are defined here.
 */
final class attr {
}
