package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;
import com.ibm.cdb.osgi.platform.version.Version;

/**
 * Exception that indicates a bundle directory name not matching the bundle's
 * symbolic name and version.
 *
 */
public class WrongBundleDirNameException extends OSGiException {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = 8998003526275684531L;

    /**
     * Create new wrong bundle directory name exception
     *
     * @param name
     *            Symbolic name of bundle
     * @param version
     *            Version of bundle
     * @param dirName
     *            Name of bundle dir
     */
    public WrongBundleDirNameException(String name,
            final Version version,
            final String dirName) {
        // Null arguments print as "null". For example, directory "x", name "a.b" and a version
        // printing 1.0 give: Bundle directory name: [x] is not correct for symbolic name: [a.b]
        // and version: [1.0].
        super(
                "Bundle directory name: ["
                        + dirName
                        +
                        "] is not correct for symbolic name: ["
                        + name
                        + "] and version: ["
                        + version
                        + "]");
    }

}
