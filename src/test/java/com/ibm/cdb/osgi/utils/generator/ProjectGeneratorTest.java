/*
 * Checks the sensor-plugin project generator end to end: ProjectGenerator.main is given a
 * workspace and a properties file naming the sensor type, project, sensor, package and jar, and
 * the tests then read the files it wrote. Generated sources are compiled with the system Java
 * compiler, and the manifest is parsed with BundleManifestParser. A separate test runs
 * MakePluginProject in a child JVM against a symlinked source layout. The last test confirms that
 * an unknown sensor type or a missing workspace leaves the disk untouched.
 */
package com.ibm.cdb.osgi.utils.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cdb.osgi.platform.BundleType;
import com.ibm.cdb.osgi.platform.TestBundles;
import com.ibm.cdb.osgi.platform.bundle.manifest.BundleManifestParser;
import com.ibm.cdb.osgi.utils.generator.tools.MakePluginProject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;

import javax.tools.ToolProvider;

import org.junit.Test;

public class ProjectGeneratorTest {

    private static final String SRC = "src/com/acme/discover/shop/";

    /**
     * Paths, relative to the generated project, that must each exist after generation; reading a
     * missing one throws and fails the test.
     */
    private static final String[] FILES = { SRC + "sensor/ShopSensor.java", SRC + "seed/ShopSensorSeed.java",
            SRC + "result/ShopSensorResult.java", SRC + "convertor/ShopSensorConvertor.java",
            SRC + "configuration/ShopSensorConfiguration.java", SRC + "l10n/ServerMessagesExporter.java",
            SRC + "l10n/UIMessagesExporter.java", "OSGI-INF/l10n/messages.properties",
            "OSGI-INF/l10n/messages_en.properties", "OSGI-INF/l10n/resources.properties",
            "OSGI-INF/l10n/resources_en.properties", "META-INF/MANIFEST.MF", "plugin.xml", "build.xml",
            "build.properties" };

    private static File workspace(String type) throws Exception {
        File dir = Files.createTempDirectory("workspace").toFile();
        // Only AppSensor is expected to produce output, and DatabaseSensor is used below to check
        // that nothing is written.
        TestBundles.write(new File(dir, "shop.properties"), "sensor.type=" + type + "\nproject.name=ShopSensorPlugin\n"
                + "sensor.name=ShopSensor\npackage.name=com.acme.discover.shop\nsensor.jar=shop-sensor.jar\n");
        return dir;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writesTheProjectFromTheTemplatesInTheJar() throws Exception {
        File workspace = workspace("AppSensor");
        // The arguments are the command name, the workspace that receives the project directory,
        // and the properties file.
        ProjectGenerator.main(new String[] { "genproject", workspace.getPath(),
                new File(workspace, "shop.properties").getPath() });

        File project = new File(workspace, "ShopSensorPlugin");
        List<String> sources = new ArrayList<String>();
        for (String name : FILES) {
            String text = read(new File(project, name));
            // None of these template placeholders may survive in any generated file, which shows
            // that every substitution was applied.
            for (String template : new String[] { "TemplateComment", "appsensortemplate", "ExampleAppSensor",
                    "Example Application Sensor", "exampleapp" }) {
                assertFalse(name + " holds " + template, text.contains(template));
            }
            if (name.endsWith(".java")) {
                assertTrue(name, text.contains("package com.acme.discover.shop."));
                // Each generated Java file is collected so that all of them can be compiled
                // together at the end.
                sources.add(new File(project, name).getPath());
            }
        }
        assertTrue(read(new File(project, "build.xml")).contains("name=\"ShopSensorPlugin\""));
        assertTrue(read(new File(project, "build.xml")).contains("value=\"shop-sensor.jar\""));
        assertTrue(read(new File(project, "plugin.xml")).contains("com.acme.discover.shop.sensor.ShopSensor"));

        Attributes manifest = BundleManifestParser.readManifestFile(project.getPath());
        // Its result is not checked; the call only has to parse the manifest without throwing.
        BundleManifestParser.readManifestVersion(manifest);
        assertEquals("com.acme.discover.shop", BundleManifestParser.readSymbolicName(manifest));
        assertEquals(BundleType.SENSOR, BundleManifestParser.readCategory(manifest));
        assertEquals("ShopSensor", BundleManifestParser.readName(manifest));

        // Putting -d and a fresh directory first sends the class files outside the project, and
        // run returns 0 only when every collected source compiles.
        sources.add(0, "-d");
        sources.add(1, Files.createTempDirectory("classes").toString());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, sources.toArray(new String[0])));
    }

    @Test
    public void makePluginProjectWritesIntoTheParentOfTheWorkspace() throws Exception {
        File parent = Files.createTempDirectory("eclipse").toFile();
        // The test builds workspace/polaris/src and links osgi.tools and com in it to this
        // module's resources and Java sources, both resolved against the current directory.
        File src = new File(parent, "workspace/polaris/src");
        src.mkdirs();
        Files.createSymbolicLink(new File(src, "osgi.tools").toPath(), new File("src/main/resources").getAbsoluteFile().toPath());
        Files.createSymbolicLink(new File(src, "com").toPath(), new File("src/main/java/com").getAbsoluteFile().toPath());
        // The classpath for the child JVM is the location from which MakePluginProject was loaded.
        String classes = new File(MakePluginProject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // A child process lets the tool run with workspace as its working directory, which cannot
        // be changed inside this JVM; inheritIO sends its output to the test log.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                classes, MakePluginProject.class.getName()).directory(new File(parent, "workspace")).inheritIO().start();
        assertEquals(0, process.waitFor());

        // The project lands beside workspace, in its parent, and uses the built-in example sensor
        // names.
        File manifest = new File(parent, "ExampleAppSensorPlugin/META-INF/MANIFEST.MF");
        assertTrue(read(manifest).contains("Bundle-SymbolicName: com.ibm.cdb.discover.app.exampleapp\n"));
        assertTrue(new File(parent, "ExampleAppSensorPlugin/src/com/ibm/cdb/discover/app/exampleapp/sensor/ExampleAppSensor.java").isFile());
    }

    @Test
    public void writesNothingForAnUnknownSensorTypeOrWorkspace() throws Exception {
        File workspace = workspace("DatabaseSensor");
        String props = new File(workspace, "shop.properties").getPath();
        ProjectGenerator.main(new String[] { "genproject", workspace.getPath(), props });
        // The workspace still holds only shop.properties, so no project directory was created for
        // DatabaseSensor.
        assertEquals(1, workspace.list().length);
        File missing = new File(workspace, "missing");
        // main returns normally for a workspace that does not exist, and it must not create that
        // directory.
        ProjectGenerator.main(new String[] { "genproject", missing.getPath(), props });
        assertFalse(missing.exists());
        assertEquals(1, workspace.list().length);
    }
}
