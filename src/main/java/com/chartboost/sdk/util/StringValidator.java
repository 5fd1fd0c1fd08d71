/*
 * A ClassValidator fixed to String, so only String instances pass.
 */
package com.chartboost.sdk.util;

class StringValidator extends ClassValidator {

	public StringValidator(){
		super(String.class);
	}
}
