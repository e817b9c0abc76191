package com.collation.platform.util;

/**
 * Access to the product's settings, read from the system properties.
 */
public class Props {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * The system property naming the product home directory.
     */
    private static final String HOME_PROPERTY = "com.collation.home";

    /**
     * Returns the product home directory.
     *
     * @return the value of the com.collation.home system property, or null if it is unset
     */
    public static String getHome() {
        // Reads the property on every call, so a value set at runtime is seen by the next call.
        return getStringProperty(HOME_PROPERTY);
    }

    /**
     * Returns the value of the named setting.
     *
     * @param name the name of the setting
     * @return the value of the system property of that name, or null if it is unset
     */
    public static String getStringProperty(String name) {
        // No caching: the current system property is returned each time. A null name throws
        // NullPointerException and an empty name throws IllegalArgumentException.
        return System.getProperty(name);
    }
}
