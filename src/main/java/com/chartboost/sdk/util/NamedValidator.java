/*
 * Pairs a name with a Validator in package-visible fields.
 */
package com.chartboost.sdk.util;

public class NamedValidator {
	String name;
	Validator validator;
	
	public NamedValidator(String name, Validator validator){
		super();
		this.name = name;
		this.validator = validator;
	}
}
