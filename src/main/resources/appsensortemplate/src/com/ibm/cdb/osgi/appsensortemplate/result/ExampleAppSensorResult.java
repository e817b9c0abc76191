//TemplateComment: template of the result class, the output of the sensor.
package com.ibm.cdb.osgi.appsensortemplate.result;

import com.ibm.cdb.osgi.appsensortemplate.seed.ExampleAppSensorSeed;

import java.io.Serializable;

/**
 * The result of ExampleAppSensor: whether the application was found at the seed's host and port.
 */
public class ExampleAppSensorResult implements Serializable {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * The seed is a field, so it must stay serializable for a result to serialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as given. The convertor reads host and port from it when found is true.
     */
    private final ExampleAppSensorSeed seed;

    private final boolean found;

    public ExampleAppSensorResult(ExampleAppSensorSeed seed, boolean found) {
        this.seed = seed;
        this.found = found;
    }

    public ExampleAppSensorSeed getSeed() {
        return seed;
    }

    public boolean isFound() {
        return found;
    }
}
