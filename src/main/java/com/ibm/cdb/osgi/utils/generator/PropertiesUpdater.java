/*
 * Filters template lines for a properties-file generator, turning any line that starts with the
 * template-comment marker into an empty string and returning all others unchanged.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.util.Properties;

public class PropertiesUpdater extends AbstractUpdater implements
        FileContentUpdater {

    private static final String COPYRIGHT = SourceReader.COPYRIGHT;

    public PropertiesUpdater(Properties props) {
        super(props);
    }

    public String updateContent(String line) {
        return removeComments(line);
    }

    private String removeComments(String line) {
        // The match is case-sensitive and anchored at the first character, so an indented marker
        // is kept; a null line throws here.
        if (line.startsWith("#TemplateComment")) {
            return "";
        }
        return line;
    }

}
