package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to parse bundle manifest headers like Import-Packages, Require-Bundle and others.
 *
 *
 */
public class BundleManifestHeaderParser {

    /**
     * Copyright info.
     */
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Logger for this class. The name for logger is the class name.
     */
    private static final Logger LOG = LogFactory
            .getLogger(BundleManifestHeaderParser.class);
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
     * Utility class, not to be instantiated.
     */
    private BundleManifestHeaderParser() {
    }

    /**
     * Parse supplied attribute and return parsed manifest header.
     *
     * @param attr
     *            attribute to parse
     * @return Parsed manifest header
     * @throws WrongManifestHeaderFormatException
     * 		   in case of wrong header format.
     */
    public static HeaderClause[] parse(final String attr)
    throws WrongManifestHeaderFormatException {
        // Parse the attribute into clauses
        LOG.trace("Parsing attribute: <" + attr + ">");
        // Unlike AbstractManifestHeadersParser, clauses keep input order and clauses with the same
        // path are not merged. An empty attribute gives an empty array, and a null attribute fails
        // inside the matcher.
        List<HeaderClause> clausesList = new ArrayList<HeaderClause>();
        // Commas inside double quotes do not split clauses. The final zero-length match yields an
        // empty clause, which is skipped.
        Matcher matcher = RE_ATTR.matcher(attr);
        while (matcher.find()) {
            String clause = unQuote(matcher.group(1));
            if (clause.length() > 0) {
                LOG.trace("Found clause: <" + clause + ">");
                // parse the clause into parts and build up the attribute
                // clause
                HeaderClause attrClause = parseClause(clause);
                clausesList.add(attrClause);
            } else {
                LOG.trace("Found empty clause");
            }
        }
        HeaderClause[] clauses = clausesList.toArray(new HeaderClause[0]);

        LOG.trace("Parsing completed " + clauses.length + " clauses found");
        return clauses;
    }

    /**
     * Parse clause string and return internal representation.
     *
     * @param clause
     *            clause string
     * @return Internal clause representation
     *
     * @throws WrongManifestHeaderFormatException
     * 		   in case of wrong header format.
     */
    private static HeaderClause parseClause(final String clause)
    throws WrongManifestHeaderFormatException {
        LOG.trace("Parsing clause: <" + clause + ">");
        Matcher matcher = RE_CLAUSE.matcher(clause);
        // create an empty attribute clause
        HeaderClauseImpl attrClause = new HeaderClauseImpl();
        // Several paths may come before the parameters: 'a;b;version=1' gives paths a and b. A
        // path after any parameter is rejected, and a clause made only of parameters has no paths.
        boolean wasParam = false;
        while (matcher.find()) {
            String part = unQuote(matcher.group(1));
            if (part.length() > 0) {
                LOG.trace("Found clause part: <" + part + ">");
                // Null means the part has no '=' outside quotes, so it is treated as a path.
                ClauseParameter param = parseParameter(part);
                if (param != null) {
                    wasParam = true;
                    // we got a parameter
                    LOG.trace("Adding parameter: <" + param + ">");
                    attrClause.addParameter(param);
                } else {
                    // Add path of dependency.
                    if (!wasParam) {
                        LOG.trace("Adding path: <" + part + ">");
                        attrClause.addPath(part);
                    } else {
                        LOG.trace(
                                "Path <" + part
                                + "> appeared after parameter definition."
                                );
                        throw new WrongManifestHeaderFormatException();
                    }
                }
            } else {
                LOG.trace("Empty clause part found");
            }
        }
        return attrClause;
    }

    /**
     * Parse supplied parameter string and return parameter instance.
     *
     * @param part
     *            clause part string possibly containing a parameter definition
     * @return parameter instance, or null if the part is not a parameter
     */
    private static ClauseParameter parseParameter(final String part) {
        LOG.trace("Parsing clause part: <" + part + ">");
        Matcher matcher = RE_PARAM.matcher(part);
        if (matcher.matches()) {
            String name = matcher.group(1);
            String value = unQuote(matcher.group(2));

            LOG.trace("Recognized parameter <" + name + "> with value <"
                    + value + ">");
            return new ClauseParameterImpl(name, value);
        }
        LOG.trace("Clause part: <" + part + "> not recognized as parameter");
        return null;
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
        if (matcher.matches()) {
            return matcher.group(1).trim();
        }
        return trimmed;
    }

    /**
     * Header clause holding paths and parameters.
     *
     */
    static class HeaderClauseImpl implements HeaderClause {

        /**
         * Copyright info.
         */
        private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
        /** The list of clause parameters. */
        private List<ClauseParameter> parameters = new ArrayList<ClauseParameter>();
        /** The list of clause paths. */
        private List<String> paths = new ArrayList<String>();

        /**
         * Null arguments are ignored rather than stored.
         */
        public void addParameter(final ClauseParameter param) {
            if (null != param) {
                this.parameters.add(param);
            }
        }

        public void addPath(final String path) {
            if (null != path) {
                this.paths.add(path);
            }
        }

        /**
         * Returns new arrays, so callers cannot change the clause's lists.
         */
        public ClauseParameter[] getParameters() {
            return this.parameters.toArray(new ClauseParameter[0]);
        }

        public String[] getPaths() {
            return this.paths.toArray(new String[0]);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Object#toString()
         */
        public String toString() {
            // Each path and each parameter is followed by ';', including the last, for example
            // 'a;version=1;'.
            StringBuilder builder = new StringBuilder();
            // Add paths.
            Iterator<String> iter = this.paths.iterator();
            while (iter.hasNext()) {
                String path = iter.next();
                builder.append(path).append(";");
            }
            //
            // Add parameters
            //
            Iterator<ClauseParameter> iterParam = this.parameters.iterator();
            while (iterParam.hasNext()) {
                ClauseParameter param = iterParam.next();
                builder.append(param.toString()).append(";");
            }
            return builder.toString();
        }

    }

    /**
     * Name/value parameter of a header clause.
     *
     */
    private static class ClauseParameterImpl implements ClauseParameter {

        private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
        /** The name of the parameter. */
        private String name;
        /** The value of the parameter. */
        private String value;

        /**
         * Both parts are required. parseParameter passes only groups that matched, which are never
         * null.
         */
        ClauseParameterImpl(final String name, final String value) {
            if (name != null && value != null) {
                this.name = name;
                this.value = value;
            } else {
                throw new IllegalArgumentException();
            }
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Quotes removed during parsing are not restored, so version="[1,2)" prints as
         * version=[1,2).
         */
        public String toString() {
            return this.name + "=" + this.value;
        }

    }

}
