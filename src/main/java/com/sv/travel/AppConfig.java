/*
 * Holds a shared constant: a page size of 20.
 */
package com.sv.travel;

public class AppConfig {
	public static final int PAGESIZE = 20;
	
}
