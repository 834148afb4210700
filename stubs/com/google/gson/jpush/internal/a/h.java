/*
 * Stand-in for the tree-backed JSON reader of the JSON library bundled under com.google.gson.jpush,
 * which isn't in the project: a reader over an object already parsed into a Map (values: String,
 * Number, Boolean, Map, List or null), placed inside that object on its first name.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class h extends a {
	/** What is still to be read, the next on top: the object's entries, or a value. */
	private final List<Object> stack = new ArrayList<Object>();

	public h(Map<String, ?> object) {
		super("");
		stack.add(object.entrySet().iterator());
	}

	@Override
	public String f() {
		if (stack.isEmpty()) {
			return "END_DOCUMENT";
		}
		Object top = stack.get(stack.size() - 1);
		if (top instanceof Iterator) {
			return ((Iterator<?>) top).hasNext() ? "NAME" : "END_OBJECT";
		} else if (top instanceof String) {
			return "STRING";
		} else if (top instanceof Number) {
			return "NUMBER";
		} else if (top instanceof Boolean) {
			return "BOOLEAN";
		} else if (top instanceof Map) {
			return "BEGIN_OBJECT";
		} else if (top instanceof List) {
			return "BEGIN_ARRAY";
		}
		return "NULL";
	}

	/** Turns the pending name into a string value, to be read before the name's own value. */
	public void o() {
		if (!"NAME".equals(f())) {
			throw new IllegalStateException("Expected NAME but was " + f() + " at path " + q());
		}
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) ((Iterator<?>) stack.get(stack.size() - 1)).next();
		stack.add(entry.getValue());
		stack.add(entry.getKey());
	}
}
