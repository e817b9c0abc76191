package com.ibm.cdb.osgi.platform;

/**
 * This exception is thrown when we can't find a required bundle in the system.
 */
public class MissingOSGiBundleException extends OSGiException {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds; change it only
     * when the serial form changes incompatibly.
     */
    private static final long serialVersionUID = -4987227009145639549L;

    /**
     * Constructs an instance of MissingOSGiBundleException.
     *
     * @param bundleId the id of the missing bundle
     */
    public MissingOSGiBundleException(String bundleId) {
        // The missing bundle ID is the only detail kept; it is handed to the OSGiException string
        // constructor.
        super(bundleId);
    }
}
