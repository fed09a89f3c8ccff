// Stand-in for the licensing library's obfuscator, which is not served in this package. It holds
// no state: the stand-in licence checker always refuses, so nothing is ever stored or read.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
