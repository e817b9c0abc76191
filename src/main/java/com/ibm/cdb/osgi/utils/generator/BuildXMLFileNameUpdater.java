/*
 * Renames the build template file to build.xml when the generator writes it out.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.util.Properties;

public class BuildXMLFileNameUpdater extends AbstractUpdater implements FileNameUpdater {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public BuildXMLFileNameUpdater(Properties props) {
        super(props);
    }

    public String updateFileName(String fileName) {
        // replace swaps every occurrence anywhere in the path, so tools/build-template.xml becomes
        // tools/build.xml, and any other path passes through unchanged.
        return fileName.replace("build-template.xml", "build.xml");

    }

}
