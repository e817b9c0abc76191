/*
 * Configures the shared header-parsing base class for Export-Package, with Provide-Package given
 * as the secondary header name. For each entry the base class asks newClause for an object, then
 * fills it through setPath and addParameter. The clause class extends ExportedPackage, so toType
 * returns the filled object itself with no copying. The version, include and exclude parameters
 * are each accepted at most once per clause, a repeat raises WrongManifestHeaderFormatException,
 * and unknown parameters are logged and ignored.
 */
package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.bundle.ExportedPackage;
import com.ibm.cdb.osgi.platform.version.UnrecognizedVersionException;
import com.ibm.cdb.osgi.platform.version.VersionFactory;

/**
 * Manifest parser for Export-Package header
 */

public class ExportedPackageHeaderParser extends AbstractManifestHeadersParser<ExportedPackage> {

	private static final String BUNDLE_EXPORT_PACKAGE = "Export-Package";
	private static final String BUNDLE_PROVIDE_PACKAGE = "Provide-Package";
	/**
	 * Package-visible so the nested clause class can log through it as well.
	 */
	static final Logger LOG = LogFactory.getLogger(ExportedPackageHeaderParser.class);

	/*
	 * (non-Javadoc)
	 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser#getHeaderName()
	 */
	@Override
	protected String getHeaderName() {
		return BUNDLE_EXPORT_PACKAGE;
	}

	// The Provide-Package header is accepted as an alternative to Export-Package.
	@Override
	protected String getSecondaryHeaderName() {
		return BUNDLE_PROVIDE_PACKAGE;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser#newClause()
	 */
	@Override
	protected Clause<ExportedPackage> newClause() {
		// A new instance is needed on every call because toType hands out the clause object itself
		// as the result.
		return new ExportedPackageClause();
	}

	/**
	 * Clause represents a single Export-Package header entry.
	 */
	private static class ExportedPackageClause extends ExportedPackage implements Clause<ExportedPackage> {

		/**
		 * Parameter names are compared with equals, so matching is case-sensitive; "Version" would
		 * be ignored as unrecognized.
		 */
		private static final String EXPORT_PACKAGE_VERSION = "version";
		private static final String EXPORT_PACKAGE_INCLUDE = "include";
		private static final String EXPORT_PACKAGE_EXCLUDE = "exclude";
		private static final String EXPORT_PACKAGE_IE_SEPARATOR = ",";

		public ExportedPackageClause() {
			super();
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser.Clause#getPath()
		 */
		public String getPath() {
			// The clause path is stored in the inherited packageName field, so the package name is
			// the path.
			return packageName;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser.Clause#setPath(java.lang.String)
		 */
		public void setPath(String path) {
			packageName = path;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser.Clause#addParameter(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void addParameter(String paramName, String paramValue, String clauseString) throws WrongManifestHeaderFormatException { 
			if (EXPORT_PACKAGE_VERSION.equals(paramName)) {
				// A non-null version means a version parameter was already seen in this clause, so
				// a second one is rejected.
				if (version != null) {
					LOG.debug("Header " + BUNDLE_EXPORT_PACKAGE + " contains more than one version parameter in clause: <"+ clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				
				try {
					// A version string the factory cannot parse is reported as a header format
					// error, not as a version error.
					version = VersionFactory.newInstance(paramValue);
					LOG.debug("Found version parameter: <" + version + ">");
				} catch (UnrecognizedVersionException uve) {
					LOG.debug("Header " + BUNDLE_EXPORT_PACKAGE + " contains incorrent version parameter <" + paramName + "> in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
			} else if (EXPORT_PACKAGE_EXCLUDE.equals(paramName)) {
				if (excludes != null) {
					LOG.debug("Header " + BUNDLE_EXPORT_PACKAGE + " contains more than one exclude parameter in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				// The value is split on commas with no trimming. For example, "a.*,b.Impl" gives
				// two entries, while "a, b" keeps the space in " b".
				addExcludes(paramValue.split(EXPORT_PACKAGE_IE_SEPARATOR));
				LOG.debug("Found exclude parameter: <" + paramValue + ">");
			} else if (EXPORT_PACKAGE_INCLUDE.equals(paramName)) {
				if (includes != null) {
					LOG.debug("Header " + BUNDLE_EXPORT_PACKAGE + " contains more than one include parameter in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				addIncludes(paramValue.split(EXPORT_PACKAGE_IE_SEPARATOR));
				LOG.debug("Found include parameter: <" + paramValue + ">");
			} else {
				// Unknown parameters are tolerated so that entries carrying other attributes or
				// directives still parse.
				LOG.debug("Skipping unrecognized parameter: <"+ paramName + ">");
			}
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser.Clause#toType()
		 */
		public ExportedPackage toType() {
			// The clause itself is the result object, which is why each clause must be a fresh
			// instance.
			return this;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.cdb.osgi.platform.bundle.manifest.AbstractManifestHeadersParser.Clause#verify()
		 */
		public void verify() {
		// exclude/include parameters are not validated
		}

	}

}
