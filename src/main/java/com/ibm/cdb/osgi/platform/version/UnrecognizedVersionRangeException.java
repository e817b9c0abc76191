package com.ibm.cdb.osgi.platform.version;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Thrown when a string does not represent a <code>VersionRange</code>.
 * <p>
 * A <code>VersionRange</code> is given either in interval form, with "[" or "(" before the
 * floor and "]" or ")" after the ceiling, or as a single version V, which stands for all
 * versions from V on, with no upper limit.
 * <p>
 * This exception is also thrown if the floor of an interval is greater than its ceiling.
 * 
 * <p>Examples of well-formed <code>VersionRange</code>s :
 * <p>
 * <ol>
 * <li>[1.0.0,99.999.999] (inclusive interval)</li>
 * <li>[1.0.1,2.3.1) (interval excluding the ceiling)</li>
 * <li>2.3.1 (single version, no upper limit)</li>
 * </ol>
 *
 */
public class UnrecognizedVersionRangeException extends OSGiException {

    /** Copyright string */
    private static final String COPYRIGHT = 
        "\n\n" + //$NON-NLS-1$
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-N55\n" + //$NON-NLS-1$
        "(C)Copyright Example Vendor 2006, 2007, 2012.\n" + //$NON-NLS-1$
        "All Rights Reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication \n" + //$NON-NLS-1$
        "or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = -1597288398520556235L;
}
