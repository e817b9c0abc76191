/*
 * Holds one Required-Bundle entry, made of a symbolic name stored in lowercase and a version
 * range. BundlesLoader.wireBundle passes both to the best-matching bundle lookup.
 */
package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.version.VersionRange;
import com.ibm.cdb.osgi.platform.version.VersionRangeFactory;

/**
 * OSGi Required-Bundle instance.<br />
 *
 */
public class RequiredBundle {
	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	protected String bundleName;

	protected VersionRange range;

	public void setBundleName(final String bundleName) {
		// Lowercasing makes 'Com.Foo' and 'com.foo' the same requirement; a null name throws
		// NullPointerException.
		this.bundleName = bundleName.toLowerCase();
	}

	public String getBundleName() {
		return bundleName;
	}

	public VersionRange getVersionRange() {
		if (range != null)
			return range;
		// The range is filled lazily with the factory default and then cached, so lookups and
		// toString never see a null range.
		range = VersionRangeFactory.newDefault();
		return range;
	}
	
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(bundleName);
		builder.append(getVersionRange());
		return builder.toString();
	}
}
