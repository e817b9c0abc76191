package com.ibm.cdb.osgi.platform;

/**
 * The checked exception of the bundle platform; every platform exception extends it.
 */
public class OSGiException extends Exception {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * Fixes the serialized form across builds. Changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = -2384215364318262911L;

    /**
     * Constructs an OSGiException without a message.
     */
    public OSGiException() {
        super();
    }

    /**
     * Constructs an OSGiException with the given message.
     *
     * @param message the detail message
     */
    public OSGiException(String message) {
        super(message);
    }

    /**
     * Constructs an OSGiException caused by the given throwable.
     *
     * @param cause the cause of this exception
     */
    public OSGiException(Throwable cause) {
        // With this constructor the message becomes cause.toString(), or null when the cause is
        // null.
        super(cause);
    }
}
