/*
 * Entry points that build a new sensor project from templates. Each entry point picks a
 * SourceReader, either the classpath reader or the source-tree reader. Properties come from a file
 * or from the caller. The target directory is then checked, and an AppSensorProjectGenerator runs
 * only when sensor.type equals AppSensor. Errors are printed to stderr and the methods return
 * instead of throwing.
 */
package com.ibm.cdb.osgi.utils.generator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ProjectGenerator {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * args[0] is the script name shown in the usage text; the workspace directory and the
     * properties path follow it.
     */
    public static void main(String[] args) {
        String rootDirName = null;
        String propsFileName = null;

        // With one argument, the usage is printed and generation still runs into "." with default
        // properties. With two, the usage is printed and args[1] is the workspace. Only three
        // arguments run without the usage text. Zero or more than three arguments stop without
        // generating.
        switch (args.length) {
            case 0:
                System.err.println("ERROR: Wrong number of arguments");
                return;
            case 1:
                printUsage(args[0]);
                rootDirName = ".";
                break;
            case 2:
                printUsage(args[0]);
                rootDirName = args[1];
                break;
            case 3:
                rootDirName = args[1];
                propsFileName = args[2];
                break;
            default:
                printUsage(args[0]);
                return;
        }

        generate(new JarSourceReader(), rootDirName, propsFileName);
    }
    
    public static void generateFromEclipse(String rootDirName, String propsFileName) {
        generate(new EclipseSourceReader(), rootDirName, propsFileName);
    }
    
    /**
     * Unlike the file-based paths, this takes Properties as given and skips readProps, so missing
     * keys get no defaults here.
     */
    public static void generateFromBuilder(String rootDirName, Properties props) {
        generate(new JarSourceReader(), rootDirName, props);
    }
    
    /**
     * A null propsFileName is allowed and yields all defaults. For an unreadable file, readProps
     * and this method both print an error, and nothing is generated.
     */
    private static void generate(SourceReader reader, String rootDirName, String propsFileName) {
        System.out.println("Using properties file: " + propsFileName);
        try {
            generate(reader, rootDirName, readProps(propsFileName));
        } catch (IOException e) {
            System.err.println("ERROR: Cannot read props file" + propsFileName);
        }
    }


    private static void generate(SourceReader reader, String rootDirName, Properties props) {

        System.out.println("Generating project to directory (workspace): " + rootDirName);

        try {
            File root = readRoot(rootDirName);

            // Any other sensor.type is only reported, including null when caller-supplied
            // Properties lack the key.
            String projectType = props.getProperty(AbstractUpdater.SENSOR_TYPE);
            if (AbstractUpdater.APP_SENSOR.equals(projectType)) {
                AppSensorProjectGenerator generator = new AppSensorProjectGenerator(reader, root, props);
                generator.generateProject();
            } else {
                System.err.println("ERROR: Unrecognized project type: " + projectType);
            }

        } catch (IOException e) {
            // readRoot reports its own errors
        }

    }

    /**
     * Rejects a path that is missing, not a directory or not writable. It prints the reason before
     * throwing an IOException with no message, so the caller need not print again.
     */
    private static File readRoot(String rootPath) throws IOException {
        File file = new File(rootPath);
        if (!file.exists()) {
            System.err.println("ERROR: Directory " + rootPath + " does not exist");
            throw new IOException();
        } else if (!file.isDirectory()) {
            System.err.println("ERROR: " + rootPath + " is not a directory");
            throw new IOException();
        } else if (!file.canWrite()) {
            System.err.println("ERROR: Unable to write to directory: " + rootPath);
            throw new IOException();
        }
        return file;
    }

    private static Properties readProps(String propsPath) throws IOException {
        Properties props = new Properties();
        // Without a path, the Properties start empty and every key below receives its default.
        if (propsPath != null) {
            File propsFile = new File(propsPath);
            if (!propsFile.exists() || !propsFile.canRead()) {
                System.err.println("ERROR: Cannot read property file: " + propsPath);
                throw new IOException();
            }

            FileInputStream fis = null;

            try {
                fis = new FileInputStream(propsFile);
                props.load(fis);
            } finally {
                // Closing in finally releases the file even when load fails on malformed input.
                if (fis != null) {
                    fis.close();
                }
            }
        }

        // Each missing key gets a default value and a warning. A key that is present with an empty
        // value is kept as it is, because only null triggers a default.
        if (props.getProperty(AbstractUpdater.SENSOR_TYPE) == null) {
            String defaultValue = AbstractUpdater.APP_SENSOR;
            System.out.println("WARNING: property " + AbstractUpdater.SENSOR_TYPE + " is not set. Using default value: " + defaultValue);
            props.setProperty(AbstractUpdater.SENSOR_TYPE, defaultValue);
        }

        if (props.getProperty(AbstractUpdater.PROJECT_NAME) == null) {
            String defaultValue = "ExampleAppSensorPlugin";
            System.out.println("WARNING: property " + AbstractUpdater.PROJECT_NAME + " is not set. Using default value: " + defaultValue);
            props.setProperty(AbstractUpdater.PROJECT_NAME, defaultValue);
        }

        if (props.getProperty(AbstractUpdater.SENSOR_NAME) == null) {
            String defaultValue = "ExampleAppSensor";
            System.out.println("WARNING: property " + AbstractUpdater.SENSOR_NAME + " is not set. Using default value: " + defaultValue);
            props.setProperty(AbstractUpdater.SENSOR_NAME, defaultValue);
        }

        if (props.getProperty(AbstractUpdater.PACKAGE_NAME) == null) {
            String defaultValue = "com.ibm.cdb.discover.app.exampleapp";
            System.out.println("WARNING: property " + AbstractUpdater.PACKAGE_NAME + " is not set. Using default value: " + defaultValue);
            props.setProperty(AbstractUpdater.PACKAGE_NAME, defaultValue);
        }

        if (props.getProperty(AbstractUpdater.SENSOR_JAR) == null) {
            String defaultValue = "exampleapp-sensor.jar";
            System.out.println("WARNING: property " + AbstractUpdater.SENSOR_JAR + " is not set. Using default value: " + defaultValue);
            props.setProperty(AbstractUpdater.SENSOR_JAR, defaultValue);
        }

        return props;
    }

    /**
     * Prints one usage line built from scriptName, followed by a blank line.
     */
    public static void printUsage(String scriptName) {
        System.out.println("Usage:");
        System.out.println(scriptName + " [workspace dir] [properties path]");

        System.out.println();
    }
}
