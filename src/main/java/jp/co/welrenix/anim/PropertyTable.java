/*
 * Wraps a Hashtable of string keys to string values; put replaces any earlier value.
 */
package jp.co.welrenix.anim;

import java.util.Hashtable;

public class PropertyTable {
	private Hashtable table;

	public PropertyTable() {
		this.table = new Hashtable();
	}

	public void put(final String key, final String value) {
		this.table.put(key, value);
	}
}
