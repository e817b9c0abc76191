package com.collation.platform.logger;

import java.util.logging.Level;

/**
 * The product's logger. It hands on to java.util.logging:
 * trace is FINEST, debug is FINE, info is INFO and error is SEVERE.
 */
public class Logger {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * The java.util.logging logger that does the work.
     */
    private final java.util.logging.Logger logger;

    /**
     * Package-private, so code outside this package gets loggers only through LogFactory.
     */
    Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public void trace(String message) {
        logger.log(Level.FINEST, message);
    }

    public void trace(Throwable th) {
        // The throwable's text becomes the message, so a null throwable logs the text "null".
        logger.log(Level.FINEST, String.valueOf(th), th);
    }

    public void debug(Object message) {
        // String.valueOf turns a null message into "null" instead of failing.
        logger.log(Level.FINE, String.valueOf(message));
    }

    public void debug(String message, Throwable th) {
        logger.log(Level.FINE, message, th);
    }

    public void info(String message) {
        logger.log(Level.INFO, message);
    }

    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }
}
