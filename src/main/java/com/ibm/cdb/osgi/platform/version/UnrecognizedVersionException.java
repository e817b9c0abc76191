package com.ibm.cdb.osgi.platform.version;

import com.ibm.cdb.osgi.platform.OSGiException;

/**
 * Thrown when a string does not represent a <code>Version</code>.
 * <code>Version</code>s must be specified as a string in one of the following forms:
 * <p>
 * <pre>
 *    INT [. INT [. INT ["."&lt;i&gt;CHARS&lt;/i&gt;]]]
 *    
 *      INT: [0-9]+
 *      CHARS: [\w\-\s]+
 * </pre>
 * 
 * <p>If the string does not fit the above format, this exception must be thrown.
 * See non-normative examples below:
 * 
 * <ol>
 * <li>Examples of well-formed <code>Version</code>s:
 *   <ol>
 *   <li>1.0.0</li>
 *   <li>1.0.0.qualifier</li>
 *   <li>12.131.31.1st_Qualifier_</li>
 *   </ol>
 * </li>
 * <li>Examples of ill-formed <code>Version</code>s:
 *   <ol>
 *   <li>blahblah</li>
 *   <li>1._.3</li>
 *   <li>-2.-3.-4</li>
 *   </ol><br /><br />
 * </li>
 * </ol>
 * 
 */
public class UnrecognizedVersionException extends OSGiException {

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
    private static final long serialVersionUID = 4224115734970191914L;
}
