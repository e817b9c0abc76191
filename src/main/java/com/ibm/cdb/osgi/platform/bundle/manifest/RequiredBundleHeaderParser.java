/*
 * Turns the Require-Bundle manifest header into RequiredBundle objects by supplying
 * AbstractManifestHeadersParser with the header name, no secondary header and a clause factory.
 * Each clause is itself a RequiredBundle. Its path is the bundle name, and its single recognized
 * parameter, bundle-version, is parsed into a version range. A repeated or unparseable
 * bundle-version throws WrongManifestHeaderFormatException, and any other parameter is logged and
 * skipped.
 */
package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.bundle.RequiredBundle;
import com.ibm.cdb.osgi.platform.version.UnrecognizedVersionRangeException;
import com.ibm.cdb.osgi.platform.version.VersionRangeFactory;

public class RequiredBundleHeaderParser extends AbstractManifestHeadersParser<RequiredBundle> {

	private static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Vendor\n" +
		"5724-N55\n" +
		"(C)Copyright Example Vendor 2006, 2007, 2012.\n" +
		"All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication \n" +
		"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
    /**
     * Returned by getHeaderName and reused in log messages.
     */
    private static final String BUNDLE_REQUIRE_BUNDLE = "Require-Bundle";
        
    /**
     * Static and package-visible so the static nested clause can use it.
     */
    static final Logger LOG = LogFactory.getLogger(RequiredBundleHeaderParser.class);

    @Override
	protected String getHeaderName() {
		return BUNDLE_REQUIRE_BUNDLE;
	}

	@Override
	protected String getSecondaryHeaderName() {
		return null;
	}

	/**
	 * The fresh clause has a null range, so the first bundle-version is accepted.
	 */
	@Override
	protected Clause<RequiredBundle> newClause() {
		return new RequiredBundleClause();
	}
	
	/**
	 * Acts both as the parser clause and as the RequiredBundle it produces.
	 */
	private static class RequiredBundleClause extends RequiredBundle implements Clause<RequiredBundle>{
		 private static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Example Vendor\n" +
			"5724-N55\n" +
			"(C)Copyright Example Vendor 2006, 2007, 2012.\n" +
			"All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication \n" +
			"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";		
		 
		/**
		 * Matched case-sensitively with equals.
		 */
		private static final String REQUIRE_BUNDLE_PARAM_VERSION = "bundle-version";
		
		public RequiredBundleClause() {
		}
		
		public void addParameter(String paramName, String paramValue, String clauseString)
				throws WrongManifestHeaderFormatException {
			if(REQUIRE_BUNDLE_PARAM_VERSION.equals(paramName)) {
				// A non-null range means bundle-version already appeared in this clause.
				if(range != null) {
					LOG.debug("Header " + BUNDLE_REQUIRE_BUNDLE + " contains more than one " +
							REQUIRE_BUNDLE_PARAM_VERSION + " parameter in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				try {
					// On a parse failure range stays null and the catch converts the error into a
					// format exception.
					range = VersionRangeFactory.newInstance(paramValue);
					LOG.debug("Found " + REQUIRE_BUNDLE_PARAM_VERSION + " parameter: <" + range + ">");
				}
				catch(UnrecognizedVersionRangeException uvre) {
					LOG.debug("Header " + BUNDLE_REQUIRE_BUNDLE + " contains incorrect " + 
							REQUIRE_BUNDLE_PARAM_VERSION + " parameter <" +
							paramValue + "> in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}   
			}
			else {
				// Anything other than bundle-version is ignored rather than rejected.
				LOG.debug("Skipping unrecognized parameter: <" + paramName + ">");				
			}
		}

		public String getPath() {
			return bundleName;
		}

		/**
		 * Goes through setBundleName rather than writing the field directly, although getPath
		 * reads bundleName straight back.
		 */
		public void setPath(String path) {
			setBundleName(path);
		}

		/**
		 * No checks: a clause without bundle-version is valid.
		 */
		public void verify() {
		}

		/**
		 * Returns this, so no copy is made.
		 */
		public RequiredBundle toType() {
			return this;
		}		
	}
}
