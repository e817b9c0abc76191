//TemplateComment: template of the exporter of the server messages in OSGI-INF/l10n/messages*.properties.
package com.ibm.cdb.osgi.appsensortemplate.l10n;

/**
 * The server messages of the sensor: their base name in OSGI-INF/l10n and their keys.
 */
public class ServerMessagesExporter {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Base name of the locale files, as in messages.properties and messages_de.properties.
     */
    public static final String BASE_NAME = "messages";

    public static final String APP_FOUND = "app.found";

    public static final String APP_NOT_FOUND = "app.notFound";
}
