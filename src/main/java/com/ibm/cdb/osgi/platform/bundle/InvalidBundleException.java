package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Exception thrown when using of external {@link Bundle} object is not allowed
 * in internal {@link BundlePlatform} model.
 * 
 *
 */
public class InvalidBundleException extends OSGiException {
	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = 4478593259308008335L;

	/**
	 * Carries no message or cause. BundlesLoader throws it for null arguments and for bundles that
	 * are not BundleImpl instances.
	 */
	public InvalidBundleException() {
		super();
	}

}
