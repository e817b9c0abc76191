//TemplateComment: template of the sensor class. ProjectGenerator puts in the package and sensor name and removes these lines.
package com.ibm.cdb.osgi.appsensortemplate.sensor;

import com.ibm.cdb.osgi.appsensortemplate.configuration.ExampleAppSensorConfiguration;
import com.ibm.cdb.osgi.appsensortemplate.result.ExampleAppSensorResult;
import com.ibm.cdb.osgi.appsensortemplate.seed.ExampleAppSensorSeed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * ExampleAppSensor discovers the application listening at the host and port of its seed.
 */
public class ExampleAppSensor {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private final ExampleAppSensorConfiguration configuration;

    public ExampleAppSensor(ExampleAppSensorConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Discovers the application of the given seed.
     *
     * @param seed where to look for the application
     * @return what was found
     */
    public ExampleAppSensorResult discover(ExampleAppSensorSeed seed) {
//TemplateComment: replace this connection check with the discovery of your application.
        Socket socket = new Socket();
        try {
            // Any IOException here counts as "not found", not as an error. That covers refusal,
            // timeout and an unresolved host.
            socket.connect(new InetSocketAddress(seed.getHost(), seed.getPort()), configuration.getTimeout());
            // Returning from try still runs finally, so the socket is closed on success too.
            return new ExampleAppSensorResult(seed, true);
        } catch (IOException e) {
            return new ExampleAppSensorResult(seed, false);
        } finally {
            // Closing in finally releases the socket whichever branch returned.
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to release
            }
        }
    }
}
