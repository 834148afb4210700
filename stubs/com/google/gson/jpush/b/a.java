/*
 * Stand-in for the JSON reader of the JSON library bundled under com.google.gson.jpush, which isn't
 * in the project: a small reader over JSON text that peeks the next token. It keeps the peeked
 * token's code in i (0 none yet; 1 {, 2 }, 3 [, 4 ], 5 true, 6 false, 7 null; 8/9/10 a single-,
 * double-quoted, unquoted string; 12/13/14 the same followed by ':' (a name); 15 an integer,
 * 16 another number; 17 the end of the text), and registers com.google.gson.jpush.b.b as the
 * reader access (com.google.gson.jpush.internal.u), as the reader it stands for does.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.u;

public class a {
	static {
		u.INSTANCE = new b();
	}

	/** The peeked token's code, 0 while nothing is peeked. */
	int i;

	private final String text;
	private int pos;
	private int line;
	private int lineStart;

	public a(String text) {
		this.text = text;
	}

	/** Peeks the next token of the text: sets and returns its code. */
	static int access$3000(a reader) {
		return reader.peek();
	}

	/** The line of the peeked token, from 1. */
	static int access$3100(a reader) {
		return reader.line + 1;
	}

	/** The column of the peeked token, from 1. */
	public int u() {
		return pos - lineStart + 1;
	}

	/** The path of the peeked token: the reader never goes inside an object or array, so "$". */
	public String q() {
		return "$";
	}

	/** The kind of the peeked token (peeking first when nothing is peeked yet). */
	public String f() {
		int peeked = i == 0 ? peek() : i;
		switch (peeked) {
		case 1:
			return "BEGIN_OBJECT";
		case 2:
			return "END_OBJECT";
		case 3:
			return "BEGIN_ARRAY";
		case 4:
			return "END_ARRAY";
		case 5:
		case 6:
			return "BOOLEAN";
		case 7:
			return "NULL";
		case 8:
		case 9:
		case 10:
			return "STRING";
		case 12:
		case 13:
		case 14:
			return "NAME";
		case 15:
		case 16:
			return "NUMBER";
		default:
			return "END_DOCUMENT";
		}
	}

	private int peek() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			if (text.charAt(pos) == '\n') {
				line++;
				lineStart = pos + 1;
			}
			pos++;
		}
		if (pos >= text.length()) {
			return i = 17;
		}
		char c = text.charAt(pos);
		switch (c) {
		case '{':
			return i = 1;
		case '}':
			return i = 2;
		case '[':
			return i = 3;
		case ']':
			return i = 4;
		case '\'':
		case '"':
			int end = pos + 1;
			while (end < text.length() && text.charAt(end) != c) {
				end += text.charAt(end) == '\\' ? 2 : 1;
			}
			if (end >= text.length()) {
				throw new IllegalStateException("Unterminated string at line " + (line + 1) + " column " + u());
			}
			boolean name = colonAfter(end + 1);
			return i = c == '"' ? (name ? 13 : 9) : (name ? 12 : 8);
		default:
			int stop = pos;
			while (stop < text.length() && "{}[]:,'\"".indexOf(text.charAt(stop)) < 0
					&& !Character.isWhitespace(text.charAt(stop))) {
				stop++;
			}
			if (stop == pos) {
				throw new IllegalStateException("Unexpected character '" + c + "' at line " + (line + 1) + " column " + u());
			}
			String word = text.substring(pos, stop);
			if (colonAfter(stop)) {
				return i = 14;
			} else if (word.equals("true")) {
				return i = 5;
			} else if (word.equals("false")) {
				return i = 6;
			} else if (word.equals("null")) {
				return i = 7;
			} else if (word.matches("-?\\d+")) {
				return i = 15;
			} else if (word.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
				return i = 16;
			}
			return i = 10;
		}
	}

	/** Whether the next character from index on, past whitespace, is ':'. */
	private boolean colonAfter(int index) {
		while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
			index++;
		}
		return index < text.length() && text.charAt(index) == ':';
	}
}
