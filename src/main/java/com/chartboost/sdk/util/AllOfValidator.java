/*
 * Combines several validators so an object passes only when every one passes, checking them in
 * array order and stopping at the first failure. validate stores that failure's text in
 * failureMessage, and describe then returns it instead of the combined list, so what describe
 * reports depends on earlier validate calls.
 */
package com.chartboost.sdk.util;

class AllOfValidator extends Validator {

	private Validator validators[];
	
    protected String failureMessage = null;
	
	public AllOfValidator(Validator validators[]){
		super();
		this.validators = validators;
	}
	
	@Override
	public String describe(){
		String description;
		
		if(failureMessage == null){
		StringBuilder builder = new StringBuilder();
		
		builder.append("object must match ALL of the following: ");
		
		for(int i = 0; i < validators.length; i++){
			builder.append("<");
			builder.append(validators[i].describe());
			builder.append(">");
			
			if(i < validators.length - 1)
				builder.append(", ");
		}
		description = builder.toString();
		}else{
		description = failureMessage;
		}
		return description;
	}
	
	@Override
	public boolean validate(Object o){
		boolean valid = true;
		
		for(int i = 0; i < validators.length; i++){
			if(!validators[i].validate(o)){
                valid = false;
				this.failureMessage = (new StringBuilder()).append("object failed to match: <").append(validators[i].describe()).append(">").toString();
				break;
			}
		}
		
		return valid;
	}
}
