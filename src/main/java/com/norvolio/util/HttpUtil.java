package com.norvolio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
	private static final int	TIMEOUT_MS	= 10000;

	/**
	 * The body of a GET, or "" when the url is empty or the request fails.
	 */
	public static String fetchString( String url ) {
		byte[] body = fetch( url );
		return body == null ? "" : new String( body );
	}

	/**
	 * The picture at url, or null when it cannot be fetched or decoded.
	 */
	public static Bitmap fetchBitmap( String url ) {
		byte[] body = fetch( url );
		return body == null ? null : BitmapFactory.decodeByteArray( body, 0, body.length );
	}

	private static byte[] fetch( String url ) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
			try {
				connection.setConnectTimeout( TIMEOUT_MS );
				connection.setReadTimeout( TIMEOUT_MS );
				if ( connection.getResponseCode() != HttpURLConnection.HTTP_OK ) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for ( int n; ( n = in.read( buffer ) ) != -1; ) {
					out.write( buffer, 0, n );
				}
				in.close();
				return out.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch ( Exception e ) {
			return null;
		}
	}
}
