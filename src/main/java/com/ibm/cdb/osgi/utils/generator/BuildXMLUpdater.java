/*
 * Rewrites the build template one line at a time, dropping template-only comments and substituting
 * the project name and the sensor jar name.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.util.Properties;

public class BuildXMLUpdater extends AbstractUpdater implements FileContentUpdater {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public BuildXMLUpdater(Properties props) {
        super(props);
    }

    public String updateContent(String line) {
    	// Comment removal runs first and returns an empty string, which FileContentGenerator
    	// treats as a line to omit; the replacements that follow leave an empty string empty.
    	line = removeComments(line);
        // Only an exact match of the whole element text is replaced, so any difference in
        // attribute order or spacing in the template leaves the line untouched.
        line = line.replace("<project basedir=\".\" default=\"dist\" name=\"exampleappsensor\">", "<project basedir=\".\" default=\"dist\" name=\"" + projectName + "\">");
        line = line.replace("<property name=\"jar.name\" value=\"exampleappsensor-sensor.jar\"/>", "<property name=\"jar.name\" value=\"" + sensorJar + "\"/>");
        return line;
    }

    private String removeComments(String line) {
    	if (line.startsWith("<!--TemplateComment:")) {
    		return ""; // if comment is to be filtered out, remove it's content
    	}
		return line;
	}
}
