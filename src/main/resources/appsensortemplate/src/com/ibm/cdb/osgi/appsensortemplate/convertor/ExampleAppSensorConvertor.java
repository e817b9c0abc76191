//TemplateComment: template of the convertor, which turns the sensor result into model attributes.
package com.ibm.cdb.osgi.appsensortemplate.convertor;

import com.ibm.cdb.osgi.appsensortemplate.result.ExampleAppSensorResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts the result of ExampleAppSensor into the attributes of the discovered application.
 */
public class ExampleAppSensorConvertor {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Returns the attributes of the application found, or an empty map if none was found.
     *
     * @param result the result of the sensor
     * @return the attributes by name
     */
    public Map<String, String> convert(ExampleAppSensorResult result) {
        // LinkedHashMap keeps host before port in the returned map.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // A result that was not found gives an empty map, never null. A null result throws
        // NullPointerException.
        if (result.isFound()) {
            attributes.put("host", result.getSeed().getHost());
            // The port is stored as text, for example 8080 becomes "8080".
            attributes.put("port", String.valueOf(result.getSeed().getPort()));
        }
        return attributes;
    }
}
