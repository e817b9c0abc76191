package com.ibm.cdb.osgi.utils.generator;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Writes an application sensor project by copying each template file and rewriting its path and
 * content from the properties.
 */
public class AppSensorProjectGenerator {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    // Must be a subdirectory of osgi.tools root directory
    private static final String TEMPLATE_SUBDIR = "appsensortemplate";

    private Properties properties = null;
    private File projectRoot = null;
    private SourceReader sourceReader = null;

    public AppSensorProjectGenerator(SourceReader reader, File projectRoot, Properties properties) {
        this.properties = properties;
        this.projectRoot = projectRoot;
        this.sourceReader = reader;
    }

    public void generateProject() throws IOException {
        // Output goes to projectRoot/<project.name>/, and templates are read from under
        // TEMPLATE_SUBDIR through the given reader.
        FileContentGenerator generator = new FileContentGenerator(sourceReader, properties, projectRoot.getAbsolutePath(), TEMPLATE_SUBDIR);
        
        JavaSourceFileNameUpdater fileNameUpdater = new JavaSourceFileNameUpdater(properties);
        BuildXMLFileNameUpdater buildNameUpdater = new BuildXMLFileNameUpdater(properties);
        
        JavaSourceUpdater sourceUpdater = new JavaSourceUpdater(properties);
        BuildXMLUpdater buildUpdater = new BuildXMLUpdater(properties);
        ManifestUpdater manifestUpdater = new ManifestUpdater(properties);
        PropertiesUpdater propsUpdater = new PropertiesUpdater(properties);
        
        // Java sources get a renamed path, covering both the package directory and the class name,
        // as well as rewritten content.
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/sensor/ExampleAppSensor.java", fileNameUpdater, sourceUpdater);
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/seed/ExampleAppSensorSeed.java", fileNameUpdater, sourceUpdater);
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/result/ExampleAppSensorResult.java", fileNameUpdater, sourceUpdater);
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/convertor/ExampleAppSensorConvertor.java", fileNameUpdater, sourceUpdater);
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/configuration/ExampleAppSensorConfiguration.java", fileNameUpdater, sourceUpdater);
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/l10n/ServerMessagesExporter.java", fileNameUpdater, sourceUpdater);
        generator.generate("src/com/ibm/cdb/osgi/appsensortemplate/l10n/UIMessagesExporter.java", fileNameUpdater, sourceUpdater);
        
        // Properties files keep their path, because a null name updater writes them to the same
        // relative location.
        generator.generate("OSGI-INF/l10n/messages.properties", null, propsUpdater);
        generator.generate("OSGI-INF/l10n/messages_en.properties", null, propsUpdater);

        generator.generate("OSGI-INF/l10n/resources.properties", null, propsUpdater);
        generator.generate("OSGI-INF/l10n/resources_en.properties", null, propsUpdater);

        generator.generate("META-INF/MANIFEST.MF", null, manifestUpdater);
        
        // plugin.xml goes through the Java updater because its removeComments also drops lines
        // starting with the XML template comment marker. The package and class tokens are replaced
        // as well.
        generator.generate("plugin.xml", null, sourceUpdater);
        // This template is read as build-template.xml but written as build.xml.
        generator.generate("build-template.xml", buildNameUpdater, buildUpdater);
        generator.generate("build.properties", null, propsUpdater);
    }
}
