/*
 * Pairs a text string with an int value, as a Marker subtype.
 */
package jp.co.welrenix.anim;

class NamedValue extends Marker {
	String text;
	int value;

	NamedValue(String text, int value) {
		this.text = text;
		this.value = value;
	}
}
