package com.sv.travel;

public final class BuildConfig {
	public static final boolean DEBUG = true;

}
