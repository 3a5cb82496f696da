/*
 * Checked exception carrying a message, used to report request and reply failures.
 */
package com.android.galravik.common;

public class WPWException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public WPWException() {
	}
	
	public WPWException(String s) {
		super(s);
	}

}
