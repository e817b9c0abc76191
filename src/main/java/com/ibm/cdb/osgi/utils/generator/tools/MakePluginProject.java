/*
 * Runs plugin project generation once with a fixed workspace directory and properties file, taking
 * no input from the command line.
 */
package com.ibm.cdb.osgi.utils.generator.tools;

import com.ibm.cdb.osgi.utils.generator.ProjectGenerator;

public class MakePluginProject {

    private static final String WORKSPACE_DIR = "..";
    private static final String PROPS_FILE = "polaris/src/com/ibm/cdb/osgi/utils/generator/tools/examplesensor.properties";

    public static void main(String[] args) {
        ProjectGenerator.generateFromEclipse(WORKSPACE_DIR, PROPS_FILE);
    }
}
