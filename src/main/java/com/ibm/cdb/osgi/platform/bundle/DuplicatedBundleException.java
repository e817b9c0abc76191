/*
 * Adds no state to OSGiException and carries no message or cause of its own, so callers can tell
 * it apart only by its type, for example in a catch clause.
 */
package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Exception thrown when duplicated bundle symbolic name is found.
 * 
 *
 */
public class DuplicatedBundleException extends OSGiException {
	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 4450430366676607071L;

	public DuplicatedBundleException() {
		super();
	}
}
