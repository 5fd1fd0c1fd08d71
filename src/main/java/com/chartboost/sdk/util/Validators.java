package com.chartboost.sdk.util;

public class Validators {
	
	/**
	 * Single shared instances are handed out to every caller.
	 */
	private static StringValidator stringValidator = new StringValidator();
	private static NumberValidator numberValidator = new NumberValidator();
	private static CollectionValidator collectionValidator = new CollectionValidator();
	private static BooleanValidator booleanValidator = new BooleanValidator();
	private static NullValidator nullValidator = new NullValidator();
	
	public static Validator getNumberValidator(){
		return numberValidator;
	}
	
	public static Validator allOf(Validator... vararg){
		// Keeps the given array as is, without copying it.
		return new AllOfValidator(vararg);
	}

	/**
	 * Takes validators paired with names.
	 */
	public static Validator anyOf(NamedValidator... vararg){
		return new FieldsValidator(vararg);
	}

	public static NamedValidator named(String name, Validator validator){
		return new NamedValidator(name, validator);
	}
}
