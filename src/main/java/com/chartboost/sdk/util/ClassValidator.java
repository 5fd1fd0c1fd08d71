/*
 * Accepts instances of the given class or its subtypes; null always fails because Class.isInstance
 * returns false for it.
 */
package com.chartboost.sdk.util;

class ClassValidator extends Validator {

	private Class type;
	
	public ClassValidator(Class type){
		super();
		this.type = type;
	}
	
	@Override
	public String describe(){
		return "object must be an instance of " + type.getName() + ".";
	}
	
	@Override
	public boolean validate(Object o){
		return type.isInstance(o);
	}
}
