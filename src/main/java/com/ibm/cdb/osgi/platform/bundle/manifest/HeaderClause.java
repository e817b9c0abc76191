package com.ibm.cdb.osgi.platform.bundle.manifest;

/**
 * Represents single manifest header clause
 */
interface HeaderClause {

	/**
	 * @return clause paths
	 */
	String[] getPaths();

	/**
	 * @return clause parameters
	 */
	ClauseParameter[] getParameters();

}
