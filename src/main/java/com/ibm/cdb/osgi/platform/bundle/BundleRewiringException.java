/*
 * Exception type under OSGiException for bundle rewiring failures; it adds no fields or
 * constructors of its own, so only the implicit no-argument constructor exists.
 */
package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Bundle rewiring exception.
 */
public class BundleRewiringException extends OSGiException {

	private static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor"
		+ "\n5724-N55"
		+ "\n(C)Copyright Example Vendor 2006, 2007, 2012."
		+ "\nAll Rights Reserved."
		+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule" 
		+ " Contract with Example Vendor.\n\n";

    
	/**
	 * A fixed serial version lets serialized instances still deserialize after compatible changes
	 * to this class.
	 */
	private static final long serialVersionUID = -1241321505108503217L;

	
}
