/*
 * Exception holding the names of required capabilities that the environment lacks, as built by
 * RequiredCapability.checkEnvironment; toString renders them as a bracketed list.
 */
package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception thrown when environment capabilities are not compatible with bundle
 * requirements.
 * 
 *
 */
public class MissingCapabilitiesException extends OSGiException {

	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = 1392382347356878933L;

	private List<String> missingCapabilities = null;

	public MissingCapabilitiesException(List<String> missingCapabilities) {
		super();
		// Copying means later changes to the caller's list don't alter the reported names; a null
		// argument throws NullPointerException here.
		this.missingCapabilities = new ArrayList<String>(missingCapabilities);
	}

	/**
	 * Returns the internal copy itself, so a caller that edits it changes what toArray and
	 * toString report.
	 */
	public List<String> toList() {
		return missingCapabilities;
	}

	public String[] toArray() {
		return missingCapabilities.toArray(new String[] {});
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder("[");
		int i = 0;
		for (String cp : missingCapabilities) {
			// The separator goes before every item but the first, so a and b render as '[a ,b]'.
			if (i++ > 0)
				sb.append(" ,");
			sb.append(cp);
		}
		sb.append("]");
		return sb.toString();
	}
}
