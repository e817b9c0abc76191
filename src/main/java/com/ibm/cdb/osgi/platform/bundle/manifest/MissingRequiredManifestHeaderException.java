/*
 * Exception type that adds nothing to OSGiException except a serialization id. It has no message
 * or fields of its own, so callers can tell it apart only by its type.
 */
package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.ibm.cdb.osgi.platform.OSGiException;

public class MissingRequiredManifestHeaderException extends OSGiException {
	private static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Vendor\n" +
		"5724-N55\n" +
		"(C)Copyright Example Vendor 2006, 2007, 2012.\n" +
		"All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication \n" +
		"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * A fixed id keeps the serialized form stable across recompiles.
	 */
	private static final long serialVersionUID = 191257126772788895L;
}
