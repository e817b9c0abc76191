/*
 * Loads templates as classpath resources through the current thread's context class loader, so
 * they can be read from inside a packaged jar.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.io.InputStream;

public class JarSourceReader implements SourceReader {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";


    public JarSourceReader() {
        
    }

    public InputStream readFile(String filePath) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // getResourceAsStream returns null rather than throwing when no resource exists at
        // filePath.
        return loader.getResourceAsStream(filePath);
    }

}
