/*
 * Accepts Java null and the org.json JSONObject.NULL sentinel, compared by identity.
 */
package com.chartboost.sdk.util;

import org.json.JSONObject;

class NullValidator extends Validator {
	NullValidator(){
		super();
	}
	
	@Override
	public String describe(){
		return "object must be null.";
	}
	
	@Override
	public boolean validate(Object o){
		return o == null || o == JSONObject.NULL;
	}
}
