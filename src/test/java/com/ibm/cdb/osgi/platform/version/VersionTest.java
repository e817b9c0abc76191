/*
 * These tests check that VersionFactory parses version strings and orders them, and that
 * VersionRangeFactory builds inclusive and exclusive ranges. Both factories are expected to throw
 * on malformed input.
 */
package com.ibm.cdb.osgi.platform.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VersionTest {

    private static Version v(String text) throws UnrecognizedVersionException {
        return VersionFactory.newInstance(text);
    }

    @Test
    public void parsesVersions() throws Exception {
        // Anything after the third dot is the qualifier, digits and underscores included.
        Version version = v("12.131.31.1st_Qualifier_");
        assertEquals(12, version.getMajor());
        assertEquals(131, version.getMinor());
        assertEquals(31, version.getMicro());
        assertEquals("1st_Qualifier_", version.getQualifier());
        // Missing minor and micro parts become 0, and there is no qualifier.
        assertEquals("2.0.0", v("2").toString());
        assertNull(v("2").getQualifier());
        assertEquals(VersionFactory.newDefault(), v(""));
        // Rejected inputs: letters, a non-numeric segment, negative parts, a trailing dot with an
        // empty qualifier, and a number larger than an int can hold.
        for (String bad : new String[] { "blahblah", "1._.3", "-2.-3.-4", "1.0.0.", "99999999999" }) {
            try {
                v(bad);
                fail(bad);
            } catch (UnrecognizedVersionException e) {
                // expected
            }
        }
    }

    @Test
    public void comparesVersions() throws Exception {
        // Parts compare as numbers, so minor 10 beats minor 9.
        assertTrue(v("1.10.0").compareTo(v("1.9.9")) > 0);
        // No qualifier sorts before any qualifier. Qualifiers compare without regard to case, and
        // equal and hashCode agree with that.
        assertTrue(v("1.0.0").compareTo(v("1.0.0.a")) < 0);
        assertTrue(v("1.0.0.a").compareTo(v("1.0.0.B")) < 0);
        assertEquals(0, v("1.0.0.ABC").compareTo(v("1.0.0.abc")));
        assertEquals(v("1.0.0.ABC"), v("1.0.0.abc"));
        assertEquals(v("1.0.0.ABC").hashCode(), v("1.0.0.abc").hashCode());
        assertFalse(v("1.0.0").equals(v("1.0.0.abc")));
        // The infinite version sorts above any finite one, from either side of the comparison.
        assertTrue(VersionFactory.newInfinite().compareTo(v("999.0.0")) > 0);
        assertTrue(v("999.0.0").compareTo(VersionFactory.newInfinite()) < 0);
    }

    @Test
    public void parsesAndMatchesRanges() throws Exception {
        // A square bracket includes its bound and a parenthesis excludes it. 2.0.0.a sorts above
        // 2.0.0, so it falls outside even an inclusive upper bound of 2.0.0.
        VersionRange halfOpen = VersionRangeFactory.newInstance("[1.0.0, 2.0.0)");
        assertTrue(halfOpen.isVersionInRange(v("1.0.0")));
        assertTrue(halfOpen.isVersionInRange(v("1.9.9.z")));
        assertFalse(halfOpen.isVersionInRange(v("2.0.0")));
        VersionRange otherHalf = VersionRangeFactory.newInstance("(1.0.0,2.0.0]");
        assertFalse(otherHalf.isVersionInRange(v("1.0.0")));
        assertTrue(otherHalf.isVersionInRange(v("2.0.0")));
        assertFalse(otherHalf.isVersionInRange(v("2.0.0.a")));
        // A bare version means "at least": 1.5 becomes [1.5.0,INF).
        VersionRange from = VersionRangeFactory.newInstance("1.5");
        assertFalse(from.isVersionInRange(v("1.4.9")));
        assertTrue(from.isVersionInRange(v("99.0.0")));
        assertEquals("[1.5.0,INF)", from.toString());
        assertTrue(VersionRangeFactory.newDefault().isVersionInRange(v("0.0.0")));
        // Null bounds on both sides give the same range as newDefault.
        assertEquals(VersionRangeFactory.newInstance(null, false, null, false), VersionRangeFactory.newDefault());
        // Rejected ranges: reversed bounds, a missing closing bracket, a bad version, and plain
        // text.
        for (String bad : new String[] { "[2.0.0,1.0.0]", "[1.0.0", "[1.0.0,x)", "abc" }) {
            try {
                VersionRangeFactory.newInstance(bad);
                fail(bad);
            } catch (UnrecognizedVersionRangeException e) {
                // expected
            }
        }
        try {
            // The object-based factory also rejects a lower bound above the upper bound.
            VersionRangeFactory.newInstance(v("2.0.0"), false, v("1.0.0"), false);
            fail();
        } catch (UnrecognizedVersionRangeException e) {
            // expected
        }
    }
}
