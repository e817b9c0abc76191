package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Exception indicating that {@link Bundle#getBundleHomeDir()} is invoked
 * for bundle which does not have home directory.
 *
 */
public class UnknownHomeDirectoryException extends OSGiException {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * This exception has no constructor of its own, so it is always thrown with no message or
     * cause.
     */
    private static final long serialVersionUID = -8729494184600181765L;

}
