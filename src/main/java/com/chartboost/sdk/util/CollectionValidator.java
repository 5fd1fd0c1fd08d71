/*
 * A validator that passes only objects that are a java.util List or Map.
 */
package com.chartboost.sdk.util;

import java.util.List;
import java.util.Map;

class CollectionValidator extends Validator {

	CollectionValidator(){
		super();
	}
	
	@Override
	public String describe(){
		return "object must be a collection (a List or a Map).";
	}
	
	@Override
	public boolean validate(Object o){
		// A null argument fails, because instanceof is false for null.
		return o instanceof List || o instanceof Map;
	}
}
