/*
 * Turns wildcard filters, such as manifest include and exclude lists or the boot delegation
 * property, into compiled regular expressions. Each filter must fully match a whitelist of word
 * characters, dots, '*' and '?'. It is then rewritten so that dots become literal, '*' becomes
 * '.*' and '?' becomes '.'. Filters that fail the check are logged and dropped.
 */
package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class. Responsible for parsing filter patterns from OSGi manifest.
 * 
 *
 */
public class FilterPatternsParser {

	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final Logger LOG = LogFactory
			.getLogger(FilterPatternsParser.class);

	private static final Pattern RE_FILTER_PATTERN = Pattern
			.compile("[\\w\\.\\*\\?]+");

	/**
	 * Returns array of {@link Pattern} objects.
	 */
	public static Pattern[] getREPatterns(final String[] filters) {
		// Null input yields an empty array, never null, so callers can loop over the result
		// directly.
		if (filters == null) {
			return new Pattern[0];
		}

		final List<Pattern> patterns = new ArrayList<Pattern>(filters.length);

		for (String filter : filters) {
			LOG.debug("Compiling regular expression from pattern: <" + filter
					+ ">");
			// This is a whole-string match with no trimming, so ' b', as left by splitting 'a, b'
			// on commas, is rejected.
			final Matcher matcher = RE_FILTER_PATTERN.matcher(filter);
			if (matcher.matches()) {
				// Dots must be escaped first, because escaping after the '*' step would turn '.*'
				// into '\.*'; for example, com.foo.* becomes com\.foo\..*.
				filter = filter.replace(".", "\\.");
				filter = filter.replace("*", ".*");
				filter = filter.replace("?", ".");
				final Pattern pattern = Pattern.compile(filter);
				LOG.debug("Obtained regular expression: <" + pattern + ">");
				patterns.add(pattern);
			} else {
				LOG.debug("Pattern <" + filter + "> is not a valid pattern");
			}
		}
		if (patterns.size() == 0)
			return new Pattern[0];

		return patterns.toArray(new Pattern[0]);
	}

}
