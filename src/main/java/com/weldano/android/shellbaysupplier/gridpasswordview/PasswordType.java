package com.weldano.android.shellbaysupplier.gridpasswordview;

/**
 * Define password types
 * 
 */
public enum PasswordType {
	/** Numeric input type, for example: 123456 */
	NUMBER,
	/**
	 * Text input type does not shows password plaintext, for example: 1c8ku9f8gd
	 */
	TEXT,
	/** Text input type shows password plaintext */
	TEXTVISIBLE,
	/** Text input type shows password and link input (for web) */
	TEXTWEB
}
