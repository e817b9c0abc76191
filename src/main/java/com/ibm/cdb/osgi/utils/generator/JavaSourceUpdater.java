/*
 * Rewrites Java template lines. It drops template-only comments, then replaces the template
 * package with the configured package and the template class name with the sensor name.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.util.Properties;

public class JavaSourceUpdater extends AbstractUpdater implements FileContentUpdater {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public JavaSourceUpdater(Properties props) {
        super(props);
    }

    public String updateContent(String line) {
    	// Both comment markers are dropped only when they start the line, so an indented marker
    	// stays in the output.
    	line = removeComments(line);
        // Every occurrence on the line is replaced, including occurrences inside string literals
        // and ordinary comments.
        line = line.replace("com.ibm.cdb.osgi.appsensortemplate", packageName);
        line = line.replace("ExampleAppSensor", sensorName);
        return line;
    }

    private String removeComments(String line) {
    	if (line.startsWith("//TemplateComment")) {
    		return ""; 
    	}
    	if (line.startsWith("<!--TemplateComment:")) {
    		return ""; // if comment is to be filtered out, remove it's content
    	}
		return line;
	}
}
