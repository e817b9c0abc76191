package com.ibm.cdb.osgi.platform.version;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main source for Version creation. The factory provides methods for <code>Version</code>
 * creation: default, infinite and instantiation from <code>String</code>.
 * <p>
 * Default <code>Version</code> responds to the following specified values:
 * <p>
 * <table>
 * <tr><th>major</th><th>minor</th><th>micro</th><th>qualifier</th></tr>
 * <tr><td>0</td><td>0</td><td>0</td><td><code>null</code></td></tr>
 * </table>
 * <p>
 * The factory method that creates <code>Version</code>s from <code>String</code>s accepts
 * values that conform to the grammar described in {@link UnrecognizedVersionException}.
 * <code>int</code>s are parsed and <code>String</code>s remain as given. However, for matter
 * of comparison, <code>String</code> qualifiers are treated as case- insensitives.
 * 
 */
public class VersionFactory {

    /**
     * Copyright string
     */
    private static final String COPYRIGHT = 
        "\n\n" + //$NON-NLS-1$
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-N55\n" + //$NON-NLS-1$
        "(C)Copyright Example Vendor 2006, 2007, 2012.\n" + //$NON-NLS-1$
        "All Rights Reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication \n" + //$NON-NLS-1$
        "or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

    /**
     * Groups 1 to 3 capture major, minor and micro, and group 4 the qualifier. Each part is
     * allowed only after the one before it. For "1.2", groups 3 and 4 are null and micro stays 0.
     * matches() needs the whole string, so leading spaces or "1.0.0x" are rejected.
     */
    private static final Pattern VERSION_PATTERN = Pattern
            .compile("(\\d+)(?:\\.(\\d+)(?:\\.(\\d+)(?:\\.([\\w\\-\\s]+))?)?)?"); //$NON-NLS-1$

    /**
     * Same grammar as VERSION_PATTERN but with no capturing groups, so it can be embedded in the
     * range pattern without shifting that pattern's group numbers. Both patterns must be changed
     * together.
     */
    static final Pattern VERSION_PATTERN_UNNAMED = Pattern
            .compile("(?:\\d+)(?:\\.(?:\\d+)(?:\\.(?:\\d+)(?:\\.(?:[\\w\\-\\s]+))?)?)?"); //$NON-NLS-1$

    static final String VERSION_SEPARATOR = "."; //$NON-NLS-1$

    /**
     * Parsed components are digit strings and so never negative, which keeps -1 from colliding
     * with any parsed version. Only the major component is tested for it, in compareTo and
     * toString.
     */
    private static final int INFINITE_MARKER = -1;

    private static final int COMPARE_LESSTHAN = -1;

    private static final int COMPARE_EQUAL = 0;

    private static final int COMPARE_GREATERTHAN = 1;

    /**
     * Both shared instances are created lazily under the class lock and handed to every caller, so
     * they must not be changed after creation.
     */
    private static VersionImpl defaultVersion = null;

    private static VersionImpl infiniteVersion = null;

    /**
     * Return the default {@link com.ibm.cdb.osgi.platform.version.Version} (0.0.0), always the
     * same instance.
     * 
     * @return a default <code>Version</code>.
     */
    public static synchronized Version newDefault() {
        if ( defaultVersion == null ) {
            defaultVersion = new VersionImpl();
        }
        return defaultVersion;
    }

    /**
     * Return the infinite <code>Version</code>, greater than any other, always the same instance.
     * 
     * @return the infinite <code>Version</code>.
     */
    public static synchronized Version newInfinite() {
        if ( infiniteVersion == null ) {
            infiniteVersion = new VersionImpl();
            infiniteVersion.setMajor( INFINITE_MARKER );
            infiniteVersion.setMinor( INFINITE_MARKER );
            infiniteVersion.setMicro( INFINITE_MARKER );
        }
        return infiniteVersion;
    }

    /**
     * Create a new {@link com.ibm.cdb.osgi.platform.version.Version} from the given
     * {@link java.lang.String}. The non-<code>null</code> , non-empty
     * <code>String</code> representing the desired <code>Version</code> MUST adhere to the
     * grammar given in the specification of <code>Version</code>. If a <code>null</code> or empty
     * <code>String</code> is passed, a <code>Version</code> with default values is returned.
     * 
     * @param versionString
     *            String representing the desired <code>Version</code>.
     * @return A new <code>Version</code> representing the given <code>String</code> or equivalent
     *         default.
     * @throws UnrecognizedVersionException
     *             If the given <code>String</code> does not represent a <code>Version</code>.
     */
    public static Version newInstance( String versionString ) throws UnrecognizedVersionException {

        // Null and empty input share the single default instance instead of getting a new one.
        if ( versionString == null || versionString.length() == 0 ) {
            return newDefault();
        }

        Matcher matcher = VERSION_PATTERN.matcher( versionString );
        if ( !matcher.matches() ) {
            throw new UnrecognizedVersionException();
        }

        final VersionImpl version = new VersionImpl();

        try {

            String major = matcher.group( 1 );
            if ( major != null ) {
                int mjr = Integer.parseInt( major );
                if ( mjr < 0 ) {
                    throw new UnrecognizedVersionException();
                }
                version.setMajor( mjr );
            }

            String minor = matcher.group( 2 );
            if ( minor != null ) {
                int min = Integer.parseInt( minor );
                if ( min < 0 ) {
                    throw new UnrecognizedVersionException();
                }
                version.setMinor( min );
            }

            String micro = matcher.group( 3 );
            if ( micro != null ) {
                int mic = Integer.parseInt( micro );
                if ( mic < 0 ) {
                    throw new UnrecognizedVersionException();
                }
                version.setMicro( mic );
            }

            String qualifier = matcher.group( 4 );
            if ( qualifier != null ) {
                // The qualifier keeps its original case; only comparison and equality ignore it.
                version.setQualifier( qualifier );
            }

        } catch ( NumberFormatException nfe ) {
            // Digit runs above Integer.MAX_VALUE (2147483647), such as "1.99999999999", make
            // parseInt fail and are reported the same way as a grammar mismatch.
            throw new UnrecognizedVersionException();
        }

        return version;
    }

    /**
     * Changed only through the setters, which only this factory can reach because the class is
     * private.
     */
    private static class VersionImpl implements Version, Serializable {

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
        private static final long serialVersionUID = 7588116549636295071L;

        private int major;

        private int minor;

        private int micro;

        private String qualifier;

        void setMajor( int major ) {
            this.major = major;
        }

        public int getMajor() {
            return major;
        }

        void setMinor( int minor ) {
            this.minor = minor;
        }

        public int getMinor() {
            return minor;
        }

        void setMicro( int micro ) {
            this.micro = micro;
        }

        public int getMicro() {
            return micro;
        }

        void setQualifier( String qualifier ) {
            this.qualifier = qualifier;
        }

        public String getQualifier() {
            return this.qualifier;
        }

        /**
         * Orders by infinity first, then major, minor, micro, then qualifier. A missing qualifier
         * sorts first, so 1.0.0 < 1.0.0.a. Qualifiers compare lowercased, so 1.0.0.B > 1.0.0.a.
         * The qualifier step returns the raw String.compareTo difference, not only -1, 0 or 1.
         */
        public int compareTo( Version to ) {

            // A null argument raises IllegalArgumentException, not NullPointerException.
            if ( to == null ) {
                throw new IllegalArgumentException();
            }

            // Infinity
            if ( major == INFINITE_MARKER ) {
                // Any version whose major is -1 counts as infinite, whatever its other parts, and
                // two infinite versions compare equal.
                if ( to.getMajor() == INFINITE_MARKER ) {
                    return COMPARE_EQUAL;
                }
                return COMPARE_GREATERTHAN;
            }
            if ( to.getMajor() == INFINITE_MARKER ) {
                return COMPARE_LESSTHAN;
            }

            // Major Version
            if ( this.major > to.getMajor() ) {
                return COMPARE_GREATERTHAN;
            }
            if ( this.major < to.getMajor() ) {
                return COMPARE_LESSTHAN;
            }

            // Minor Version
            if ( this.minor > to.getMinor() ) {
                return COMPARE_GREATERTHAN;
            }
            if ( this.minor < to.getMinor() ) {
                return COMPARE_LESSTHAN;
            }

            // Micro Version
            if ( this.micro > to.getMicro() ) {
                return COMPARE_GREATERTHAN;
            }
            if ( this.micro < to.getMicro() ) {
                return COMPARE_LESSTHAN;
            }

            // Qualifier
            if ( this.qualifier == null ) {
                if ( to.getQualifier() == null ) {
                    return COMPARE_EQUAL;
                }
                return COMPARE_LESSTHAN;
            }
            if ( to.getQualifier() == null ) {
                return COMPARE_GREATERTHAN;
            }

            String thisLCQualifier = this.qualifier.toLowerCase();
            String toLCQualifier = to.getQualifier().toLowerCase();
            return thisLCQualifier.compareTo( toLCQualifier );

        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals( Object object ) {
            // Accepts any Version implementation and compares it through its getters.
            if ( object == null || !(object instanceof Version) ) {
                return false;
            }
            if ( object == this ) {
                return true;
            }

            Version version = (Version) object;

            if ( version.getMajor() != this.major || version.getMinor() != this.minor
                    || version.getMicro() != this.micro ) {
                return false;
            }

            // Qualifiers match ignoring case, so 1.0.0.A equals 1.0.0.a. A qualifier never equals
            // a missing one.
            if ( version.getQualifier() != null ) {
                String lcQualifier = this.qualifier != null ? this.qualifier.toLowerCase() : null;
                String verLcQualifier = version.getQualifier().toLowerCase();
                return verLcQualifier.equals( lcQualifier );
            }
            return (this.qualifier == null);

        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // qualifiers are compared case-insensitively in equals
            return toString().toLowerCase().hashCode();
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // The infinite version prints as "INF", which VERSION_PATTERN does not accept, so this
            // output cannot be parsed back.
            if ( this.major == INFINITE_MARKER ) {
                builder.append( "INF" ); //$NON-NLS-1$
            } else {
                // Missing parts print as 0, so parsing "1" gives "1.0.0".
                builder
                        .append( this.major ).append( VersionFactory.VERSION_SEPARATOR ).append( this.minor )
                        .append( VersionFactory.VERSION_SEPARATOR ).append( this.micro );
                if ( this.qualifier != null ) {
                    builder.append( VersionFactory.VERSION_SEPARATOR ).append( this.qualifier );
                }
            }
            return builder.toString();
        }

    }
}
