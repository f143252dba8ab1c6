/*
 * Stand-in for the old AdMob SDK: a request for an ad; it carries nothing here.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
