package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.version.Version;
import com.ibm.cdb.osgi.platform.version.VersionFactory;

import java.util.regex.Pattern;

/**
 * OSGi 'Exports-Package' instance.<br />
 * 
 * For implementation details and also method descriptions look at:
 * 
 * @see ImportedPackage. This model works in symmetrical way.
 * 
 *
 */
public class ExportedPackage {

	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	/** Packaged used for getting short names ended with dot sign */
	private static final String CLASS_SEPARATOR_DOT = "."; //$NON-NLS-1$

	/** Packaged used for getting short names ended with slash sign */
	private static final String RESOURCE_SEPARATOR_SLASH = "/"; //$NON-NLS-1$

	protected String packageName;

	protected Version version;

	/** Collection of Pattern objects compiled from includes property */
	protected Pattern[] includes;
	/** Collection of Pattern objects compiled from excludes property */
	protected Pattern[] excludes;

	protected ExportedPackage() {
	}

	public ExportedPackage(final String packageName, final Version version,
			final Pattern[] includes, final Pattern[] excludes) {
		this.packageName = packageName;
		this.version = version;
		this.includes = includes;
		this.excludes = excludes;
	}

	public Version getVersion() {
		// A missing version is lazily replaced by the default, so import range checks always get a
		// version. toString reads the field directly and may still print null.
		if (version == null) {
			version = VersionFactory.newDefault();
		}
		return version;
	}

	/** Set excludes patterns from array of strings. */
	protected void addExcludes(final String[] excludes) {
		// Replaces any earlier excludes rather than appending. A null argument gives an empty
		// array, which disables the filter.
		this.excludes = FilterPatternsParser.getREPatterns(excludes);
	}

	/** Set includes patterns from array of strings. */
	protected void addIncludes(final String[] includes) {
		this.includes = FilterPatternsParser.getREPatterns(includes);
	}

	/**
	 * Check if resource matches the import version and the include/exclude
	 * filters. <br />
	 * 
	 * @param resName
	 *            resource name or full class name
	 * @param isClass
	 *            is name of class
	 */
	public boolean matchesWithImport(final String resName,
			final boolean isClass, final ImportedPackage imported) {
		// The version is checked first, so the filters are consulted only for a matching version.
		if (!imported.isExportVersionMatching(this))
			return false;

		String shortName = null;
		// Null or empty includes admit every name. Otherwise the short name must fully match at
		// least one pattern.
		if ((includes != null) && (includes.length > 0)) {
			shortName = extractShortName(resName, isClass);
			if (!isIncluded(shortName))
				return false;
		}
		// Excludes apply after includes, so a name matching both is rejected.
		if ((excludes != null) && (excludes.length > 0)) {
			if (shortName == null)
				shortName = extractShortName(resName, isClass);
			if (isExcluded(shortName))
				return false;
		}
		return true;
	}

	/** Check if short class name is on includes list */
	private boolean isIncluded(final String className) {
		if (includes != null) {
			for (Pattern pattern : includes) {
				if (pattern.matcher(className).matches())
					return true;
			}
		}
		return false;
	}

	/** Check if short class name is on excludes list */
	private boolean isExcluded(final String className) {
		if (excludes != null) {
			for (Pattern pattern : excludes) {
				if (pattern.matcher(className).matches())
					return true;
			}
		}
		return false;
	}

	private static String extractShortName(final String resName,
			final boolean isClass) {
		final String separator = isClass ? CLASS_SEPARATOR_DOT
				: RESOURCE_SEPARATOR_SLASH;
		// With isClass "com.foo.Bar" gives "Bar", and without it "com/foo/a.txt" gives "a.txt". A
		// separator only at index 0 is kept, so "/a.txt" stays "/a.txt".
		final int lastIndex = resName.lastIndexOf(separator);
		if (lastIndex > 0) {
			return resName.substring(lastIndex + 1);
		}
		return resName;
	}

	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("packageName="); //$NON-NLS-1$
		builder.append(packageName);
		builder.append(";"); //$NON-NLS-1$
		builder.append("version="); //$NON-NLS-1$
		builder.append(version);
		builder.append(";"); //$NON-NLS-1$
		builder.append("includes=["); //$NON-NLS-1$
		if (includes != null) {
			for (final Pattern include : includes) {
				builder.append(include);
				builder.append(";"); //$NON-NLS-1$
			}
		}
		builder.append("];excludes=["); //$NON-NLS-1$
		if (excludes != null) {
			for (final Pattern exclude : excludes) {
				builder.append(exclude);
				builder.append(";"); //$NON-NLS-1$
			}
		}
		builder.append("]"); //$NON-NLS-1$
		return builder.toString();
	}

}
