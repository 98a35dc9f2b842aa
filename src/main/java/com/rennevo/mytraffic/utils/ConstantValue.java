/*
 * Holds app-wide constants: the display name and the server host.
 */
package com.rennevo.mytraffic.utils;

public class ConstantValue {
	public static final String APP_NAME = "My-Traffic";
	public static final String SERVER_URL = "incident-host.example";
}
