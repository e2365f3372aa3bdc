/*
 * Prints a throwable's stack trace, as printStackTrace writes it, into one returned string.
 */
package com.norvolio.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtil {
	public static String getStackTrace( Throwable throwable ) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace( new PrintWriter( writer ) );
		return writer.toString();
	}
}
