/*
 * Declares an empty final class with no fields or methods of its own.
 */
package jp.co.welrenix.mrnooo;

public final class Placeholder {

}
