// Stand-in for the licensing library's callback interface, which is not served in this package.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/** Why a check could not be made. The stand-in checker never reports one, so it has none. */
	public enum ApplicationErrorCode {
	}
}
