/*
 * Holds one imported package: its name, an optional version range for the exported package, and an
 * optional symbolic name and version range that the exporting bundle must have.
 * ExportedPackage.matchesWithImport calls isExportVersionMatching before it applies its include
 * and exclude filters, while isBundleMatching checks the exporting bundle itself. Any restriction
 * left null accepts every candidate.
 */
package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.Bundle;
import com.ibm.cdb.osgi.platform.version.Version;
import com.ibm.cdb.osgi.platform.version.VersionRange;

/**
 * OSGi 'Imports-Package' instance.<br />
 *
 */
public class ImportedPackage {
	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	protected String packageName;

	protected VersionRange range;

	protected String bundleSymbolicNameRestriction;

	protected VersionRange bundleRangeRestriction;

	public ImportedPackage() {
	}

	public ImportedPackage(final String packageName, final VersionRange range,
			final String bundleSymbolicName, final VersionRange bundleRange) {
		this.packageName = packageName;
		this.range = range;
		this.bundleSymbolicNameRestriction = bundleSymbolicName;
		this.bundleRangeRestriction = bundleRange;
	}

	/**
	 * Allows to check if exporting bundle is the bundle we try to import
	 * package from.
	 * 
	 */
	public boolean isBundleMatching(final Bundle bundle) {
		if (bundleSymbolicNameRestriction == null)
			return true;

		final String bundleName = bundle.getSymbolicName();
		// The name comparison is exact and case-sensitive, whereas RequiredBundle lowercases its
		// names.
		if (!bundleSymbolicNameRestriction.equals(bundleName))
			return false;

		// The bundle range is consulted only after a name matched, so a range set without a name
		// is never applied.
		if (bundleRangeRestriction == null)
			return true;

		final Version bundleVersion = bundle.getVersion();
		return bundleRangeRestriction.isVersionInRange(bundleVersion);
	}

	/**
	 * Allows to check if version of given exported package matches with import
	 * version.
	 */
	public boolean isExportVersionMatching(final ExportedPackage exportedPackage) {
		// With no range, any export version is accepted; otherwise ExportedPackage.getVersion
		// substitutes a default version when none was set.
		if (range == null)
			return true;
		final Version exportedVersion = exportedPackage.getVersion();
		return range.isVersionInRange(exportedVersion);
	}

	public String getName() {
		return packageName;
	}
}
