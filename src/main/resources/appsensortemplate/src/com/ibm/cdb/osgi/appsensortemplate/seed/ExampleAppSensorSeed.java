//TemplateComment: template of the seed class, the input of the sensor.
package com.ibm.cdb.osgi.appsensortemplate.seed;

import java.io.Serializable;

/**
 * The seed of ExampleAppSensor: the host and port where the application is looked for.
 */
public class ExampleAppSensorSeed implements Serializable {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Seeds are serialized along with their results.
     */
    private static final long serialVersionUID = 1L;

    private final String host;

    private final int port;

    /**
     * No checks here. A null host or a port outside 0 to 65535 fails only when the sensor builds
     * its socket address.
     */
    public ExampleAppSensorSeed(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
