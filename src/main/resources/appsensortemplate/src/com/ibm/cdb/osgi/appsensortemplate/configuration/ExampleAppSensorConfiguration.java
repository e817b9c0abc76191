//TemplateComment: template of the sensor configuration.
package com.ibm.cdb.osgi.appsensortemplate.configuration;

/**
 * The configuration of ExampleAppSensor.
 */
public class ExampleAppSensorConfiguration {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * The default connection timeout in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Used as the connect timeout by ExampleAppSensor. The default 5000 is five seconds.
     */
    private int timeout = DEFAULT_TIMEOUT;

    public int getTimeout() {
        return timeout;
    }

    /**
     * No check here. With 0, connect waits without limit, and with a negative value Socket.connect
     * throws IllegalArgumentException.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
