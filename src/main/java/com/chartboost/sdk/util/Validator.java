/*
 * Base for object checks; validateInto runs validate and, only on failure, appends errorMessage if
 * set, otherwise describe(), to the caller's builder.
 */
package com.chartboost.sdk.util;

public abstract class Validator {
	
	private String errorMessage = null;

	public abstract String describe();
	
	public abstract boolean validate(Object o);
	
	public boolean validateInto(Object o, StringBuilder builder){
		boolean valid = validate(o);
		
		if(!valid){
			builder.append(errorMessage != null ? errorMessage : describe());
		}
		
		return valid;
	}
}
