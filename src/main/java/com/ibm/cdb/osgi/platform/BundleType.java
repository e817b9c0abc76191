package com.ibm.cdb.osgi.platform;

/**
 * Available bundle types:
 * sensor bundles and general bundles.
 */

public enum BundleType {
    /**
    * A general bundle.
    */
    GENERAL,

    /**
     * A sensor bundle.
     */
    SENSOR;

    /**
     * Enum constants must come first, so this private static field follows SENSOR; it is not a
     * constant of the enum.
     */
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
}
