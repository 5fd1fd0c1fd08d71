/*
 * Accepts only Boolean objects; null or a string such as "true" fails.
 */
package com.chartboost.sdk.util;

class BooleanValidator extends Validator {

	BooleanValidator(){
		super();
	}
	
	@Override
	public String describe(){
		return "object must be a boolean.";
	}
	
	@Override
	public boolean validate(Object o){
		return Boolean.class.isInstance(o) || Boolean.TYPE.isInstance(o);
	}
}
