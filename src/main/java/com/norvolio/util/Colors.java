/*
 * Holds a shared default color as a packed ARGB int that any code can reassign.
 */
package com.norvolio.util;

public final class Colors {
	public static int	defaultColor	= 0xFFCD853F;
}
