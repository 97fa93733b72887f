/*
 * Hashtable for request parameters whose get tries the exact key first and then scans every key,
 * comparing lowercased text.
 */
package com.galvovex.fix.apputil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * 用于系统参数的Request参数，取值时不区分大小写
 * 
 */
public class ParameterHashTable<K, V> extends Hashtable<K, V> {
	private final static long serialVersionUID = -6516185559970149163L;

	@SuppressWarnings("unchecked")
	@Override
	public synchronized V get(Object Key) {
		Object reval = null;
		if (!super.containsKey(Key)) {
			
			// A linear scan; when keys differ only by case, whichever the enumeration returns
			// first wins. put and containsKey stay case-sensitive.
			for (Enumeration enu = super.keys(); enu.hasMoreElements();) {
				String key = enu.nextElement().toString();

				if (Key.toString().toLowerCase().equals(key.toLowerCase())) {
					reval = super.get(key);
					break;
				}
			}

		} else {
			reval = super.get(Key);
		}
		return (V) reval;
	}
}
