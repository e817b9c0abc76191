package com.collation.platform.logger;

/**
 * Creates the product's loggers, one named after each class.
 */
public class LogFactory {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * Returns the logger of the given class.
     *
     * @param clazz the class that logs
     * @return a logger named after the class
     */
    public static Logger getLogger(Class<?> clazz) {
        // A new wrapper is made on every call, but java.util.logging hands back the same logger
        // for the same class name. A null class throws NullPointerException.
        return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
    }
}
