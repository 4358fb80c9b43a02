package com.nd.incentive;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
