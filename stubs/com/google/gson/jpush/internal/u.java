/*
 * Stand-in for the reader access of the JSON library bundled under com.google.gson.jpush (the
 * hook through which other classes reach into the JSON reader), which isn't in the project.
 * com.google.gson.jpush.b.b extends it; the reader class (com.google.gson.jpush.b.a) registers
 * the one instance when it loads.
 */
package com.google.gson.jpush.internal;

public abstract class u {
	/** The registered instance; set when com.google.gson.jpush.b.a loads. */
	public static u INSTANCE;

	/** Turns the reader's pending name into a string value. */
	public abstract void a(com.google.gson.jpush.b.a reader);
}
