package com.ibm.cdb.osgi.utils.generator;

import java.io.InputStream;

public interface SourceReader {

	/**
	 * Starts and ends with two newlines, so it can sit between text blocks.
	 */
	static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n" +
			"(C)Copyright Example Corp 2006, 2007, 2012.\n" +
			"All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \n" +
			"or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	InputStream readFile(String fileName);

}
