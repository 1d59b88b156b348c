package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK's error holder (not served by any registry): only the two enums the
 * adapter reads by name().
 */
public class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}

	public enum CBClickError {
		NO_HOST_ACTIVITY
	}
}
