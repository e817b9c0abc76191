/*
 * Forwards static debug calls to one shared Logger that LogFactory builds for this class. That
 * Logger writes them through java.util.logging at level FINE.
 */
package com.collation.platform.logger;

/**
 * Static access to the product's common logger.
 */
public class Log {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    private static final Logger LOG = LogFactory.getLogger(Log.class);

    public static void debug(String message) {
        // This call goes to Logger.debug(Object), so a null message is logged as the text "null".
        LOG.debug(message);
    }
}
