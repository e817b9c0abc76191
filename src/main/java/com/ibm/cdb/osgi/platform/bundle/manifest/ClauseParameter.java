package com.ibm.cdb.osgi.platform.bundle.manifest;

/**
 * Represents single parameter in manifest header clause
 */
interface ClauseParameter {

	/**
	 * @return parameter name
	 */
	String getName();

	/**
	 * @return parameter value
	 */
	String getValue();

}
