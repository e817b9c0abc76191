package com.ibm.cdb.osgi.platform.messages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Localized messages of the bundle platform.
 */
public class BundlePlatformLocalizedMessages {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    private static final String BUNDLE_NAME = "com.ibm.cdb.osgi.platform.messages.messages"; //$NON-NLS-1$

    /**
     * Loaded once, when the class initializes. If the bundle is missing, class initialization
     * fails and every later use of this class fails too.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Returns the message of the given key, formatted with the given arguments.
     *
     * @param key the key of the message
     * @param args the arguments of the message
     * @return the formatted message
     */
    public static String getFormattedString(String key, Object[] args) {
        // An unknown key throws MissingResourceException. In the pattern, {0} takes args[0], and a
        // single quote must be doubled to print.
        return MessageFormat.format(RESOURCE_BUNDLE.getString(key), args);
    }
}
