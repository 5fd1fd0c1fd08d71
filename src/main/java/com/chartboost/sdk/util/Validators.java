/*
 * Static factory for validators; the simple ones are single shared instances created when the
 * class loads, while allOf, anyOf and named build a new object on each call. allOf passes its
 * varargs array straight to the new validator, so an array passed in explicitly stays shared with
 * it.
 */
package com.chartboost.sdk.util;

public class Validators {
	
	private static StringValidator stringValidator = new StringValidator();
	private static NumberValidator numberValidator = new NumberValidator();
	private static CollectionValidator collectionValidator = new CollectionValidator();
	private static BooleanValidator booleanValidator = new BooleanValidator();
	private static NullValidator nullValidator = new NullValidator();
	
	public static Validator getNumberValidator(){
		return numberValidator;
	}
	
	public static Validator allOf(Validator... validators){
		return new AllOfValidator(validators);
	}

	public static Validator anyOf(NamedValidator... validators){
		return new FieldsValidator(validators);
	}

	public static NamedValidator named(String name, Validator validator){
		return new NamedValidator(name, validator);
	}
}
