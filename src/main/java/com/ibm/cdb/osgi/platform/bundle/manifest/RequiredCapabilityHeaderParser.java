/*
 * Turns the Require-Capability manifest header into RequiredCapability objects through
 * AbstractManifestHeadersParser. Each clause is itself a RequiredCapability. Its path is a class
 * name, and its capabilities parameter is split on commas into a list. verify rejects a clause
 * whose capability list is still empty, so the capabilities parameter is required. A second
 * capabilities parameter throws, and other parameters are skipped.
 */
package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.bundle.RequiredCapability;

public class RequiredCapabilityHeaderParser 
	extends AbstractManifestHeadersParser<RequiredCapability> {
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
    private static final String BUNDLE_REQUIRE_CAPABILITY = "Require-Capability";
    
    static final Logger LOG = LogFactory.getLogger(RequiredCapabilityHeaderParser.class);
    
	@Override
	protected Clause<RequiredCapability> newClause() {
		return new RequiredCapabilityClause();
	}
	
	/**
	 * Clause and result in one object, so toType can return this.
	 */
	private static class RequiredCapabilityClause 
			extends RequiredCapability 
			implements Clause<RequiredCapability> {			
		private static final String COPYRIGHT =                   
			"\n\nLicensed Materials - Property of Example Vendor\n" +
			"5724-N55\n" +
			"(C)Copyright Example Vendor 2006, 2007, 2012.\n" +
			"All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication \n" +
			"or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
		private static final String REQUIRE_CAPABILITY_PARAM_CAPABILITIES = "capabilities";
		/**
		 * Splitting is on a plain comma, with each piece trimmed afterwards.
		 */
		private static final String REQUIRE_CAPABILITY_CAPS_SEPARATOR = ",";

		public RequiredCapabilityClause() {
		}

		public void addParameter(String paramName, String paramValue, String clauseString)
				throws WrongManifestHeaderFormatException {
			if(REQUIRE_CAPABILITY_PARAM_CAPABILITIES.equals(paramName)) {
				// A non-empty list is taken to mean capabilities was already given in this clause.
				if(capabilities.size() > 0) {
					LOG.debug("Header " + BUNDLE_REQUIRE_CAPABILITY + " contains more than one " +
							REQUIRE_CAPABILITY_PARAM_CAPABILITIES + " parameter in clause: <" + clauseString + ">");
					throw new WrongManifestHeaderFormatException();
				}
				// For example, "x, y ,z" becomes x, y and z. String.split drops trailing empty
				// pieces, so "x,y," yields only x and y.
				for(String capability : paramValue.split(REQUIRE_CAPABILITY_CAPS_SEPARATOR)) {
					capabilities.add(capability.trim());
				}	
			}
			else {
				// Unknown parameters do not fail the clause.
				LOG.debug("Skipping unrecognized parameter: <" + paramName + ">");				
			}
		}

		public String getPath() {
			return className;
		}

		/**
		 * The clause path is stored as the class name.
		 */
		public void setPath(String path) {
			className = path;
		}

		public RequiredCapability toType() {
			return this;
		}

		/**
		 * Throws when no capabilities parameter added any entry, so a class listed alone is a
		 * format error.
		 */
		public void verify() throws WrongManifestHeaderFormatException {
			if(capabilities.size() == 0) {
				LOG.debug("Header " + BUNDLE_REQUIRE_CAPABILITY + " specifies class but does not " +
						"specify any capability");
				throw new WrongManifestHeaderFormatException();
			}			
		}
		
	}

	@Override
	protected String getHeaderName() {
		return BUNDLE_REQUIRE_CAPABILITY;
	}

	@Override
	protected String getSecondaryHeaderName() {
		return null;
	}

	
}
