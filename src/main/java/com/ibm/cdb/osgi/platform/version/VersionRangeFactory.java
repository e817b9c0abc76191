package com.ibm.cdb.osgi.platform.version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main source for VersionRange creation. The factory provides methods that return a
 * VersionRange from booleans and <code>Version</code>s, from <code>String</code>s, as well as a
 * default method for both floor and ceiling.
 *
 */
public class VersionRangeFactory {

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
     * Groups are 1 left bracket, 2 floor, 3 ceiling and 4 right bracket. This numbering holds only
     * because the embedded version pattern has no capturing groups. Spaces are allowed inside the
     * brackets and around the comma. Spaces right after a qualifier are taken into that qualifier:
     * in "[1.0.0.a ,2.0.0]" the floor qualifier is "a ".
     */
    public static final Pattern INTERVAL_RANGE_PATTERN = Pattern
            .compile( "(\\[|\\()\\s*(" + VersionFactory.VERSION_PATTERN_UNNAMED + ")\\s*,\\s*(" //$NON-NLS-1$ //$NON-NLS-2$
                    + VersionFactory.VERSION_PATTERN_UNNAMED + ")\\s*(\\]|\\))" ); //$NON-NLS-1$

    /**
     * Created lazily under the class lock and shared by every caller of newDefault, so it must not
     * be changed after creation.
     */
    private static VersionRangeImpl defaultVersionRange = null;

    /**
     * Return the default {@link com.ibm.cdb.osgi.platform.version.VersionRange}, always the same
     * instance. A default <code>VersionRange</code> is defined as containing all versions from
     * 0.0.0 (inclusive) to the infinite version (exclusive).
     * 
     * @return a default <code>VersionRange</code>
     */
    public static synchronized VersionRange newDefault() {
        if ( defaultVersionRange == null ) {
            defaultVersionRange = new VersionRangeImpl();
            defaultVersionRange.setFloor( VersionFactory.newDefault() );
            defaultVersionRange.setFloorOpen( false );
            defaultVersionRange.setCeiling( VersionFactory.newInfinite() );
            defaultVersionRange.setCeilingOpen( true );
        }
        return defaultVersionRange;
    }

    /**
     * Creates a new <code>VersionRange</code> from the given floor and ceiling. If a
     * <code>null</code> floor or ceiling is passed, the default value is assumed.
     * 
     * @param floor
     *            The lower bound of the desired <code>VersionRange</code>.
     * @param isFloorOpen
     *            Whether the floor must be excluded from the range.
     * @param ceiling
     *            The upper bound of the desired <code>VersionRange</code>.
     * @param isCeilingOpen
     *            Whether the ceiling must be excluded from the range.
     * @return A new <code>VersionRange</code> representing the given parameters or equivalent
     *         default.
     * @throws UnrecognizedVersionRangeException
     *             If the floor is greater than the ceiling.
     */
    public static VersionRange newInstance( Version floor, boolean isFloorOpen, Version ceiling,
            boolean isCeilingOpen ) throws UnrecognizedVersionRangeException {

        VersionRangeImpl versionRange = new VersionRangeImpl();

        // Checked before defaults are applied, and only when both ends are given. Equal ends pass
        // even when open, so (1.0.0,1.0.0) is accepted and contains no version.
        if ( floor != null && ceiling != null && floor.compareTo( ceiling ) > 0 ) {
            throw new UnrecognizedVersionRangeException();
        }

        // A null floor ignores isFloorOpen and always becomes closed at 0.0.0. A null ceiling
        // likewise always becomes open at the infinite version.
        if ( floor == null ) {
            versionRange.setFloor( VersionFactory.newDefault() );
            versionRange.setFloorOpen( false );
        } else {
            versionRange.setFloor( floor );
            versionRange.setFloorOpen( isFloorOpen );
        }

        if ( ceiling == null ) {
            versionRange.setCeiling( VersionFactory.newInfinite() );
            versionRange.setCeilingOpen( true );
        } else {
            versionRange.setCeiling( ceiling );
            versionRange.setCeilingOpen( isCeilingOpen );
        }

        return versionRange;

    };

    /**
     * Creates a new <code>VersionRange</code> from the given range <code>String</code> params . The
     * non-<code>null</code> , non-empty <code>String</code> representing the desired
     * <code>VersionRange</code> MUST adhere to the grammar given in the specification of
     * <code>VersionRange</code>.
     * 
     * @param range
     *            String representing the desired <code>VersionRange</code>.
     * @return A new <code>VersionRange</code> representing the given <code>String</code> or
     *         equivalent default.
     * @throws UnrecognizedVersionRangeException
     *             If the given <code>String</code> does not represent a
     *             <code>VersionRange</code>.
     */
    public static VersionRange newInstance( String range ) throws UnrecognizedVersionRangeException {

        VersionRangeImpl versionRange = new VersionRangeImpl();

        // An empty string fails this pattern and reaches the single-version branch, where it
        // yields [0.0.0,INF).
        Matcher matcher = INTERVAL_RANGE_PATTERN.matcher( range );
        if ( matcher.matches() ) {

            String leftBracket = matcher.group( 1 );
            // Both ends start closed because the fields default to false, so only an open bracket
            // has to change them.
            if ( leftBracket.equals( "(" ) ) { //$NON-NLS-1$

                versionRange.setFloorOpen( true );
            }
            String rightBracket = matcher.group( 4 );
            if ( rightBracket.equals( ")" ) ) { //$NON-NLS-1$
                versionRange.setCeilingOpen( true );
            }

            try {

                // The pattern makes each group at least one digit, so the null or empty default of
                // VersionFactory never applies here. An int overflow still fails inside
                // newInstance and is rethrown as a range error.
                Version floor = VersionFactory.newInstance( matcher.group( 2 ) );
                Version ceiling = VersionFactory.newInstance( matcher.group( 3 ) );

                // A floor above the ceiling is rejected; equal ends are allowed.
                if ( floor.compareTo( ceiling ) > 0 ) {
                    throw new UnrecognizedVersionRangeException();
                }

                versionRange.setFloor( floor );
                versionRange.setCeiling( ceiling );

            } catch ( UnrecognizedVersionException uve ) {
                throw new UnrecognizedVersionRangeException();
            }

        } else {
            try {
                // Any string that is not a well-formed interval ends up here. A malformed interval
                // such as "[1.0,2.0" is therefore rejected only because it is not a single version
                // either.
                Version floor = VersionFactory.newInstance( range );
                versionRange.setFloor( floor );
                versionRange.setFloorOpen( false );
                versionRange.setCeiling( VersionFactory.newInfinite() );
                versionRange.setCeilingOpen( true );
            } catch ( UnrecognizedVersionException uve ) {
                throw new UnrecognizedVersionRangeException();
            }

        }

        return versionRange;
    }

    /**
     * Every factory path sets floor and ceiling, so neither is null once a factory method returns.
     */
    private static class VersionRangeImpl implements VersionRange {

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

        private Version ceiling;

        private Version floor;

        private boolean isFloorOpen = false;

        private boolean isCeilingOpen = false;

        void setFloor( Version floor ) {
            this.floor = floor;
        }

        public Version getFloor() {
            return this.floor;
        }

        void setCeiling( Version ceiling ) {
            this.ceiling = ceiling;
        }

        public Version getCeiling() {
            return this.ceiling;
        }

        void setFloorOpen( boolean isOpen ) {
            isFloorOpen = isOpen;
        }

        public boolean isFloorOpen() {
            return isFloorOpen;
        }

        void setCeilingOpen( boolean isOpen ) {
            isCeilingOpen = isOpen;
        }

        public boolean isCeilingOpen() {
            return isCeilingOpen;
        }

        /**
         * With [1.0.0,2.0.0), both 1.0.0 and 1.5.0 are inside and 2.0.0 is not. The default range
         * holds every finite version but not the infinite one.
         */
        public boolean isVersionInRange( Version version ) {
            // first check if the version is in range based on floor value
            int floorCompare = floor.compareTo( version );
            if ( floorCompare > 0 ) {
                return false;
            }
            // equal, so will return false IFF the floor is open (exclusive)
            if ( floorCompare == 0 && isFloorOpen() ) {
                return false;
            }

            // now check if the version is in range based on the ceiling value
            int ceilingCompare = ceiling.compareTo( version );
            // the supplied version is larger than the ceiling
            if ( ceilingCompare < 0 ) {
                return false;
            }
            // equal, so will return false IFF the ceiling is open (exclusive)
            if ( ceilingCompare == 0 && isCeilingOpen() ) {
                return false;
            }
            return true;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals( Object object ) {
            if ( object == null || !(object instanceof VersionRange) ) {
                return false;
            }
            if ( object == this ) {
                return true;
            }

            VersionRange range = (VersionRange) object;
            // Ends compare with Version.equals, so qualifier case is ignored: [1.0.0.A,2.0.0]
            // equals [1.0.0.a,2.0.0].
            if ( range.isFloorOpen() != this.isFloorOpen() || range.isCeilingOpen() != this.isCeilingOpen()
                    || !range.getFloor().equals( this.getFloor() ) || !range.getCeiling().equals( this.getCeiling() ) ) {
                return false;
            }

            return true;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // version qualifiers are compared case-insensitively in equals
            return this.toString().toLowerCase().hashCode();
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if ( isFloorOpen ) {
                builder.append( "(" ); //$NON-NLS-1$
            } else {
                builder.append( "[" ); //$NON-NLS-1$
            }
            // Output is always in interval form. The single version "2.3.1" prints as
            // "[2.3.1,INF)", which newInstance cannot parse back because INF is not a version.
            builder.append( this.floor.toString() ).append( "," ).append( this.ceiling.toString() ); //$NON-NLS-1$ 
            if ( isCeilingOpen ) {
                builder.append( ")" ); //$NON-NLS-1$
            } else {
                builder.append( "]" ); //$NON-NLS-1$
            }
            return builder.toString();
        }
    }

}
