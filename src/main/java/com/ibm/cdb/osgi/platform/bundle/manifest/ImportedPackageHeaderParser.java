/*
 * Turns the Import-Package manifest header into ImportedPackage objects by plugging into
 * AbstractManifestHeadersParser, to which it supplies the header name, no secondary header and a
 * factory for clause objects. Each clause object is itself an ImportedPackage. setPath stores the
 * package name, addParameter fills in the version range and the bundle name and bundle version
 * restrictions, and toType hands back the same object without copying it. A recognized parameter
 * repeated within one clause, or a range that VersionRangeFactory cannot parse, raises
 * WrongManifestHeaderFormatException, while unknown parameters are only logged.
 */
package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.bundle.ImportedPackage;
import com.ibm.cdb.osgi.platform.version.UnrecognizedVersionRangeException;
import com.ibm.cdb.osgi.platform.version.VersionRangeFactory;

/**
 * Parses the Import-Package header of the bundle
 */
public class ImportedPackageHeaderParser extends AbstractManifestHeadersParser<ImportedPackage> {
	private static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Vendor\n" +
		"5724-N55\n" +
		"(C)Copyright Example Vendor 2006, 2007, 2012.\n" +
		"All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication \n" +
		"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	/**
	 * Static and package-visible so the static nested clause class can log through it.
	 */
	static final Logger LOG = LogFactory.getLogger(ImportedPackageHeaderParser.class);

    /**
     * Returned by getHeaderName and also reused in log messages.
     */
    private static final String BUNDLE_IMPORT_PACKAGE = "Import-Package";
	
	/**
	 * The new object starts with every restriction null, which the duplicate checks in
	 * addParameter rely on.
	 */
	@Override
	protected Clause<ImportedPackage> newClause() {
		return new ImportedPackageImpl();
	}
	
	/**
	 * The fields written here (range, bundleSymbolicNameRestriction, bundleRangeRestriction,
	 * packageName) are inherited from ImportedPackage.
	 */
	private static class ImportedPackageImpl extends ImportedPackage implements Clause<ImportedPackage> {		
		private static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Example Vendor\n" +
			"5724-N55\n" +
			"(C)Copyright Example Vendor 2006, 2007, 2012.\n" +
			"All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication \n" +
			"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
		
		/**
		 * Names are matched with equals, so they are case sensitive: "Version" falls through to
		 * the skip branch.
		 */
		private static final String IMPORT_PACKAGE_PARAM_RANGE = "version";
		private static final String IMPORT_PACKAGE_PARAM_BUNDLE_NAME = "bundle-symbolic-name";
		private static final String IMPORT_PACKAGE_PARAM_BUNDLE_VERSION = "bundle-version";
		
		public ImportedPackageImpl() {
		}
		
		/**
		 * A null field means the parameter has not been seen yet, so a second occurrence in the
		 * same clause is rejected. For example, a clause carrying version twice throws on the
		 * second one.
		 */
		public void addParameter(String paramName, String paramValue, String clauseString) 
				throws WrongManifestHeaderFormatException {
			if(IMPORT_PACKAGE_PARAM_RANGE.equals(paramName)) {
				if(range != null) {
					LOG.debug("Header " + BUNDLE_IMPORT_PACKAGE + " contains more than one version");
					throw new WrongManifestHeaderFormatException();
				}
				// If parsing fails, the assignment never happens and range stays null before the
				// format exception is thrown.
				try {
					range = VersionRangeFactory.newInstance(paramValue);
					LOG.debug("Found version parameter: <" + range + ">");
				}
				catch(UnrecognizedVersionRangeException uvre) {
					LOG.debug("Header " + IMPORT_PACKAGE_PARAM_RANGE + " contains incorrent version parameter <" +
							paramName + "> in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}   
				
			}
			else if(IMPORT_PACKAGE_PARAM_BUNDLE_NAME.equals(paramName)) {
				if(bundleSymbolicNameRestriction != null) {
					LOG.debug("Header " + BUNDLE_IMPORT_PACKAGE +
							" contains more than one " + IMPORT_PACKAGE_PARAM_BUNDLE_NAME + 
							" parameter in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				
				// Stored as given, with no check of its content.
				bundleSymbolicNameRestriction = paramValue;
	            LOG.debug("Found " + IMPORT_PACKAGE_PARAM_BUNDLE_NAME +
	                      " parameter: <" + bundleSymbolicNameRestriction + ">");
			}
			else if(IMPORT_PACKAGE_PARAM_BUNDLE_VERSION.equals(paramName)) {
				if(bundleRangeRestriction != null) {
					LOG.debug("Header " + BUNDLE_IMPORT_PACKAGE +
							" contains more than one " + IMPORT_PACKAGE_PARAM_BUNDLE_VERSION + 
							" parameter in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				
				try {
					// Parsed with the same factory as version, so both accept the same range
					// syntax.
					bundleRangeRestriction = VersionRangeFactory.newInstance(paramValue);
		            LOG.debug("Found " + IMPORT_PACKAGE_PARAM_BUNDLE_VERSION +
		                      " parameter: <" + bundleRangeRestriction + ">");
				}
				catch(UnrecognizedVersionRangeException uvre) {
					LOG.debug("Header " + IMPORT_PACKAGE_PARAM_RANGE + " contains incorrent " 
                            + IMPORT_PACKAGE_PARAM_BUNDLE_VERSION + " parameter <" +
                              paramName + "> in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}               

			}
			else {
				// Unknown parameters are not an error, so clauses carrying extra attributes still
				// parse.
				LOG.debug("Skipping unrecognized parameter: <" + paramName + ">");				
			}
		}

		/**
		 * Returns this, so the result and the clause are one object.
		 */
		public ImportedPackage toType() {
			return this;
		}

		public String getPath() {
			return packageName;
		}

		public void setPath(String path) {
			packageName = path;			
		}

		/**
		 * Performs no checks, so a clause with only a package name and no parameters is accepted.
		 */
		public void verify() {
		}
		
	}

	@Override
	protected String getHeaderName() {
		return BUNDLE_IMPORT_PACKAGE;
	}

	/**
	 * Null tells the base parser there is no alternative header name.
	 */
	@Override
	protected String getSecondaryHeaderName() {
		return null;
	}
}
