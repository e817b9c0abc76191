/*
 * Maps template Java source paths onto the configured package directory and the configured sensor
 * class name.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaSourceFileNameUpdater extends AbstractUpdater implements FileNameUpdater {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * The three groups capture the text before the template package directory, the subpath up to
     * the template class name, and the rest of the name, such as ".java".
     */
    private static final Pattern pattern = Pattern.compile("(.*)com/ibm/cdb/osgi/appsensortemplate(.*)ExampleAppSensor(.*)");

    private String packageDir = null;

    public JavaSourceFileNameUpdater(Properties props) {
        super(props);
        // Dots become '/', so package com.acme.x maps to directory com/acme/x.
        packageDir = packageName.replace('.', '/');
    }

    /**
     * With package com.acme.x and sensor Foo, "src/" + template directory +
     * "/ExampleAppSensor.java" becomes "src/com/acme/x/Foo.java". A path without the class name
     * only has its package directory swapped.
     */
    public String updateFileName(String fileName) {
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            String prePath = matcher.group(1);
            String subDirs = matcher.group(2);
            String nameEnd = matcher.group(3);

            return prePath + packageDir + subDirs + sensorName + nameEnd;
        } else {
            return fileName.replace("com/ibm/cdb/osgi/appsensortemplate", packageDir);
        }
    }

}
