package com.ibm.cdb.osgi.platform.bundle;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Exception indicating that presented bundle manifest has
 * an unkonwn version.
 *
 */
public class UnrecognizedManifestVersionException extends OSGiException {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = 482351623102357869L;

    /**
     * Create new unrecognized manifest version exception.
     *
     * @param reason
     *            the unrecognized version string
     */
    public UnrecognizedManifestVersionException(String reason) {
        // The reason text becomes the exception message unchanged, so pass the unrecognized
        // version string itself.
        super(reason);
    }


}
