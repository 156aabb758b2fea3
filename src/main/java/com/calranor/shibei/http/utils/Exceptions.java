/*
 * Helper whose single method always throws IllegalArgumentException with the given message.
 */
package com.calranor.shibei.http.utils;

public class Exceptions
{
	public static void illegalArgument(String msg)
	{
		throw new IllegalArgumentException(msg);
	}
}
