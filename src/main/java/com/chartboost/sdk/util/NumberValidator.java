/*
 * Accepts any instance of Number, such as Integer or BigDecimal; primitive arguments reach
 * validate already boxed, so they pass through the instanceof check.
 */
package com.chartboost.sdk.util;

class NumberValidator extends Validator {

	NumberValidator(){
		super();
	}
	
	@Override
	public String describe(){
		return "object must be a number (primitive type or derived from Number).";
	}
	
	@Override
	public boolean validate(Object o){
		return o instanceof Number || Integer.TYPE.isInstance(o)
				|| Long.TYPE.isInstance(o)
				|| Short.TYPE.isInstance(o)
				|| Float.TYPE.isInstance(o)
				|| Double.TYPE.isInstance(o)
				|| Byte.TYPE.isInstance(o);
	}
}
