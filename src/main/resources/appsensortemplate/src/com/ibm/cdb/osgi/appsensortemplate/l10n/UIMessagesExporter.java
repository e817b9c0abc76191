//TemplateComment: template of the exporter of the UI texts in OSGI-INF/l10n/resources*.properties.
package com.ibm.cdb.osgi.appsensortemplate.l10n;

/**
 * The UI texts of the sensor: their base name in OSGI-INF/l10n and their keys.
 */
public class UIMessagesExporter {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Base name of the locale files, as in resources.properties and resources_de.properties.
     */
    public static final String BASE_NAME = "resources";

    public static final String SENSOR_LABEL = "sensor.label";

    public static final String SEED_HOST = "seed.host";

    public static final String SEED_PORT = "seed.port";
}
