// Stand-in for the licensing library's policy, which is not served in this package. It caches no
// licence response, since the stand-in licence checker never grants one.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
