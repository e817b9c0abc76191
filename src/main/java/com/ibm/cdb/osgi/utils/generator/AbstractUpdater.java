/*
 * Holds the property keys and the four substitution values that its subclasses use to rewrite
 * templates. The values are read once from a Properties object at construction time.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.util.Properties;

public abstract class AbstractUpdater {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public static final String SENSOR_TYPE = "sensor.type";
    public static final String PACKAGE_NAME = "package.name";
    public static final String SENSOR_NAME = "sensor.name";
    public static final String PROJECT_NAME = "project.name";
    public static final String SENSOR_JAR = "sensor.jar";
    
    public static final String APP_SENSOR = "AppSensor";

    protected String packageName = null;
    protected String sensorName = null;
    protected String projectName = null;
    protected String sensorJar = null;

    /**
     * A key absent from props leaves its field null. When the Properties come through
     * ProjectGenerator.readProps, every key already has a default filled in.
     */
    protected AbstractUpdater(Properties props) {
        packageName = props.getProperty(PACKAGE_NAME);
        sensorName = props.getProperty(SENSOR_NAME);
        projectName = props.getProperty(PROJECT_NAME);
        sensorJar = props.getProperty(SENSOR_JAR);
    }

}
