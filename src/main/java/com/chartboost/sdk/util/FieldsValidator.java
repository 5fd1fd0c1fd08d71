package com.chartboost.sdk.util;

import org.json.JSONObject;

class FieldsValidator extends Validator {

	private NamedValidator validators[];
	
	/**
	 * The array is kept as given; an empty array makes validate always false and describe list no
	 * fields.
	 */
	public FieldsValidator(NamedValidator validators[]){
		super();
		this.validators = validators;
	}
	
	@Override
	public String describe(){
		StringBuilder builder = new StringBuilder();
		
		// For example "object must have ANY of the following fields: <a: ...>, <b: ...>".
		builder.append("object must have ANY of the following fields: ");
		
		for(int i = 0; i < validators.length; i++){
			builder.append("<");
			builder.append(validators[i].name);
			builder.append(": ");
			builder.append(validators[i].validator.describe());
			builder.append(">");
			
			if(i < validators.length - 1)
				builder.append(", ");
		}
		return builder.toString();
	}
	
	@Override
	public boolean validate(Object o){
		// Anything that is not a JSONObject, null included, fails before any field is looked at.
		if(!(o instanceof JSONObject))
			return false;
		
		JSONObject object = (JSONObject)o;
		
		// Passes as soon as one named field is present and matches its validator.
		for(int i = 0; i < validators.length; i++){
			if(object.has(validators[i].name) && validators[i].validator.validate(object.opt(validators[i].name)))
				return true;
		}
		
		return false;
	}
}
