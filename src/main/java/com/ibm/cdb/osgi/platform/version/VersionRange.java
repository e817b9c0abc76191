package com.ibm.cdb.osgi.platform.version;

/**
 * A <code>VersionRange</code> is a set of versions between a floor and a ceiling version.
 * <p>
 * Parenthesis "(" and ")" are used to exclude the range endpoint and square brackets "[" and "]" are
 * used to indicate the endpoint should be included.
 * <p>
 * If instead a single version is expressed without any the brackets, it is understood as being
 * a version with no upper bound, equivalent to specifying [&lt;V&gt;,INF)
 * <p>
 * For example:
 * <p>
 * <table align="center">
 *   <tr><td>&#8220;[2.1.0, 3.9.9)&#8221;</td><td>&nbsp;</td><td>all versions in the range [2.1.0, 3.9.9), ranging from 2.1.0 to 3.9.9, not including 3.9.9</td></tr>
 *   <tr><td>&#8220;3.7.1.r1&#8221;</td><td>&nbsp;</td><td>all versions from 3.7.1.r1 on, including 3.7.1.r1</td></tr>
 * </table>
 *
 */
public interface VersionRange {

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
     * Return the version floor of this range.
     * 
     * @return The <code>Version</code> representing the floor for this range.
     */
    Version getFloor();

    /**
     * Returns if the floor of this range is included within this range or if it excludes the floor
     * version.
     * 
     * @return <code>true</code> if the floor version should be excluded from this range,
     *         <code>false</code> otherwise.
     */
    boolean isFloorOpen();

    /**
     * Return the version ceiling of this range.
     * 
     * @return The <code>Version</code> representing the ceiling for this range.
     */
    Version getCeiling();

    /**
     * Returns if the ceiling of this range is included within this range or if it excludes the
     * ceiling version.
     * 
     * @return <code>true</code> if the ceiling version should be excluded from this range,
     *         <code>false</code> otherwise.
     */
    boolean isCeilingOpen();

    /**
     * Returns if the given version is inside this range, taking into account whether the floor
     * and ceiling are open.
     * 
     * @param version
     *            The <code>Version</code> to evaluate.
     * 
     * @return <code>true</code> if the given <code>Version</code> is in this range,
     *         <code>false</code> otherwise.
     */
    public boolean isVersionInRange( Version version );
}
