package com.ibm.cdb.osgi.platform.version;

/**
 * A <code>Version</code> is representative of a single version number.
 * <p>
 * A <code>Version</code> consists of three components: major, minor, and micro. An optional qualifier component can also be specified.
 * <p>
 * <code>Version</code>s are compareable.
 *
 */
public interface Version extends Comparable< Version > {
    
    /** Copyright string */
    public static final String COPYRIGHT = 
        "\n\n" + //$NON-NLS-1$
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-N55\n" + //$NON-NLS-1$
        "(C)Copyright Example Vendor 2006, 2007, 2012.\n" + //$NON-NLS-1$
        "All Rights Reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication \n" + //$NON-NLS-1$
        "or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

    /**
     * Return the major component of this version.
     * 
     * @return The major component of this version.
     */
    public int getMajor();

    /**
     * Return the minor component of this version.
     * 
     * @return The minor component of this version.
     */
    public int getMinor();

    /**
     * Return the micro component of this version.
     * 
     * @return The micro component of this version.
     */
    public int getMicro();

    /**
     * Return the qualifier component of this version.
     * 
     * @return The qualifier component of this version or <code>null</code> if the qualifier component
     *         is not present.
     */
    public String getQualifier();

}
