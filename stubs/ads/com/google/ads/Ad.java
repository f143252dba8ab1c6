/*
 * Stand-in for the old AdMob SDK, which no registry serves: an ad that a listener hears about.
 */
package com.google.ads;

public interface Ad {
}
