/*
 * Opens template files from a fixed source-tree directory, resolved against the current working
 * directory, as an alternative to loading them from the classpath.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class EclipseSourceReader implements SourceReader {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    // must be a directory (or will work for normal files if you don't get a
    // filename of zero length
    private static final String TEMPLATE_SOURCE_ROOT = "polaris/src/osgi.tools/";

    public EclipseSourceReader() {

    }

    /**
     * The requested path is appended directly to the fixed root. A missing file is reported on
     * stderr, and the method returns null instead of throwing.
     */
    public InputStream readFile(String filePath) {
        String fullPath = TEMPLATE_SOURCE_ROOT + filePath;
        File file = new File(fullPath);
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            System.err.println("ERROR: Unable to find template: " + fullPath);
            return null;
        }
    }

}
