package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to parse headers like Import-Packages, Require-Bundle and others.
 *
 * @param <T>
 *            type produced by {@link Clause#toType()}
 */
public abstract class AbstractManifestHeadersParser<T> {

    /**
     * Copyright info
     */
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Logger for this class. The name for logger is the class name.
     */
    private static final Logger LOG = LogFactory
            .getLogger(AbstractManifestHeadersParser.class);
    /**
     * Used to parse manifest header attrubutes.
     */
    private static final Pattern RE_ATTR =
        Pattern.compile("((?:(?:[^\",]*)|(?:\"[^\"]*\"))*)(?:,|$)");
    /**
     * Used to parse manifest header clauses inside attributes.
     */
    private static final Pattern RE_CLAUSE =
        Pattern.compile("((?:(?:[^\";]*)|(?:\"[^\"]*\"))*)(?:;|$)");
    /**
     * Used to parse manifest header parameters inside clauses.
     */
    private static final Pattern RE_PARAM =
        Pattern.compile("([^\"]+)=(.*)");
    /**
     * Pattern to extract information from strings enclosed with '"'.
     */
    private static final Pattern RE_QUOTED =
        Pattern.compile("\"([^\"]*)\"");

    /**
     * Parsed dependencies
     */
    private Map<String, T> pathToObject = new HashMap<String, T>();

    /**
     * Factory method for {@link Clause}.
     *
     * @return new clause
     */
    protected abstract Clause<T> newClause();

    /**
     * Get name of the parsed header.
     *
     * @return Name of the header to parse.
     */
    protected abstract String getHeaderName();

    /**
     * Get backup name for header.
     *
     * @return backup name for header or null if none
     */
    protected abstract String getSecondaryHeaderName();

    /**
     * Parse supplied headers.
     *
     * @param attributes
     *            attributes retrieved from bundle manifest
     * @throws WrongManifestHeaderFormatException
     *             in case of wrong header format.
     * @return parsed map or null if neither headers found.
     */
    public Map<String, T> parse(final Attributes attributes)
    throws WrongManifestHeaderFormatException {
        // The primary and secondary header names are alternatives, and at most one may be present.
        // Missing both, or missing the primary with no secondary name defined, returns null rather
        // than an empty map.
        String headerName = this.getHeaderName();
        String secondaryHeaderName = this.getSecondaryHeaderName();
        String headerValue = attributes.getValue(headerName);
        if (null == headerValue) {
            LOG.debug("Header " + headerName + " not found");
            if (null == secondaryHeaderName) {
                return null;
            }
            LOG.debug("Looking for " + secondaryHeaderName);
            headerValue = attributes.getValue(secondaryHeaderName);
            if (null == headerValue) {
                LOG.debug(
                    "Neither header " + headerName
                        + " nor " + secondaryHeaderName
                        + " are found"
                    );
                return null;
            }
        } else {
            if (null != secondaryHeaderName) {
                if (null != attributes.getValue(secondaryHeaderName)) {
                    LOG.debug("Manifest cannot contain both "
                            + headerName + " and " + secondaryHeaderName
                            + " headers at the same time");
                    // Having both headers is a format error even when their values are identical.
                    throw new WrongManifestHeaderFormatException();
                }
            }
        }
        //
        // Parse the attribute into clauses
        //
        LOG.trace("Parsing attribute: <" + headerValue + ">");
        // RE_ATTR splits on commas outside double quotes, so 'a;version="[1,2)",b' yields the
        // clauses 'a;version="[1,2)"' and 'b'. The zero-length match at the end of input gives an
        // empty clause, which is skipped.
        Matcher matcher = RE_ATTR.matcher(headerValue);
        while (matcher.find()) {
            final String clauseString = unQuote(matcher.group(1));
            if (clauseString.length() > 0) {
                //
                // We have a clause to parse
                //
                LOG.trace("Found clause: <" + clauseString + ">");
                final Clause<T> parsedClause = this
                .parseClause(clauseString);
                // Clauses are keyed by path in a HashMap. A later clause with the same path
                // replaces the earlier one, and entries accumulate across parse calls on the same
                // instance.
                this
                .pathToObject
                .put(
                    parsedClause.getPath(),
                    parsedClause.toType()
                );
            } else {
                LOG.trace("Found empty clause");
            }
        }
        LOG
        .trace(
            "Parsing completed "
            + this.pathToObject.size()
            + " clauses found"
        );
        // The instance's own map is returned, not a copy.
        return this.pathToObject;
    }

    /**
     * Parse clause string and return internal representation.
     *
     * @param clauseString
     *            supplied clause
     * @return Internal clause representation
     * @throws WrongManifestHeaderFormatException
     * 		   in case of wrong header format
     */
    private Clause<T> parseClause(
            final String clauseString)
    throws WrongManifestHeaderFormatException {
        // A clause is at most one path followed by parameters. 'pkg;version=1.0' is accepted,
        // while 'version=1.0;pkg' and 'a;b' are rejected.
        final Clause<T> clause = this.newClause();
        LOG.trace("Parsing clause: <" + clauseString + ">");
        final Matcher matcher = RE_CLAUSE.matcher(clauseString);
        boolean wasParam = false;
        while (matcher.find()) {
            final String clausePart = unQuote(matcher.group(1));
            if (clausePart.length() > 0) {
                LOG.trace("Found clause part: <" + clausePart + ">");
                if (this
                        .parseParameter(
                            clausePart,
                            clause,
                            clauseString
                        )
                    ) {
                    wasParam = true;
                    LOG.trace("Adding parameter: <" + clausePart + ">");
                } else {
                    //
                    // Add path of dependency.
                    //
                    if (!wasParam) {
                        //
                        // Path was not yet specified.
                        //
                        if (clause.getPath() == null) {
                            LOG.trace("Adding path: <" + clausePart + ">");
                            clause.setPath(clausePart);
                        } else {
                            LOG.debug("More than one path: <" + clausePart
                                    + "> in clause: <"
                                    + clauseString + ">");
                            throw new WrongManifestHeaderFormatException();
                        }
                    } else {
                        LOG
                        .trace(
                                "Path <"
                                + clausePart
                                + "> appeared after parameter definition."
                                );
                        throw new WrongManifestHeaderFormatException();
                    }
                }
            } else {
                LOG.trace("Empty clause part found");
            }
        }
        // Runs only after every part is read, so the implementation can insist on required
        // parameters or a path.
        clause.verify();
        return clause;
    }

    /**
     * Parse supplied parameter string and return parameter instance.
     *
     * @param clausePart
     *            supplied clause part string possibly containing a dependency
     *            parameter definition
     * @param clause
     *            dependency clause
     * @param clauseString
     *            full clause string
     * @return true if clause part contains parameter definition
     * @throws WrongManifestHeaderFormatException
     * 			   in case of wrong header format.
     */
    private boolean parseParameter(
            final String clausePart,
            final Clause<T> clause,
            final String clauseString)
    throws WrongManifestHeaderFormatException {
        LOG.trace("Parsing clause part: <" + clausePart + ">");
        // Any quote-free text before an '=' is taken as the name, and the greedy name ends at the
        // last '=' outside quotes. 'resolution:=optional' gives name 'resolution:', and 'a=b=c'
        // gives name 'a=b' with value 'c'. The name is not trimmed.
        Matcher matcher = RE_PARAM.matcher(clausePart);
        if (matcher.matches()) {
            String paramName = matcher.group(1);
            // Quoted values are unwrapped, so version="1.0" stores 1.0.
            String paramValue = unQuote(matcher.group(2));
            LOG.trace(
                    "Recognized parameter <" + paramName
                        + "> with value <" + paramValue + ">"
                    );
            clause.addParameter(paramName, paramValue, clauseString);
            return true;
        }
        LOG.trace("Clause part: <" + clausePart
                + "> not recognized as parameter");
        return false;
    }

    /**
     * This method removes leading and trailing " from passed string.
     *
     * @param text
     *            text to unquote
     * @return without trailing and leading spaces and unquoted
     */
    private static String unQuote(final String text) {
        //
        // Reduce possible spaces.
        //
        String trimmed = text.trim();
        //
        // Catch possible quotes inside the clause.
        //
        Matcher matcher = RE_QUOTED.matcher(trimmed);
        // Only text that is one quoted run with no inner quotes is unwrapped, and its content is
        // trimmed. '" x "' gives 'x', while '"a"b' is kept as is.
        if (matcher.matches()) {
            return matcher.group(1).trim();
        }
        return trimmed;
    }

    /**
     * Clause of manifest dependencies header.
     *
     * @param <T> type produced by {@link #toType()}
     */
    protected interface Clause<T> {

        /**
         * Get internal representation of clause.
         *
         * @return Internal representation
         */
        T toType();

        /**
         * Add parameter to the dependency clause.
         *
         * @param name parameter name
         * @param value parameter value
         * @param clauseString clause string where this parameter is defined
         * @throws WrongManifestHeaderFormatException in case of wrong header format.
         */
        void addParameter(String name, String value, String clauseString)
        throws WrongManifestHeaderFormatException;

        /**
         * Set dependency path.
         *
         * @param path dependency path
         */
        void setPath(String path);

        /**
         * Get path for dependency.
         *
         * @return dependency path
         */
        String getPath();

        /**
         * Verify that clause contains all obligatory parameters.
         *
         * @throws WrongManifestHeaderFormatException in case of wrong header format.
         */
        void verify() throws WrongManifestHeaderFormatException;

    }

}
