/*
 * Stand-in for the support library's obfuscated ContextCompat, as the gallery calls it: hands on to
 * the real android.support.v4.content.ContextCompat.
 */
package android.support.v4.content;

import android.content.Context;

public class c {
	public static int checkSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
