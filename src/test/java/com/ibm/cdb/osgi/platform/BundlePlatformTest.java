/*
 * These tests exercise BundlePlatform against one plugins folder that is written once in
 * writePlugins. The folder holds two versions of a library bundle, a sensor bundle wired to the
 * older library, and a bundle whose requirement cannot be met. Every test reads the same static
 * platform state. addsOneBundleLater also adds a folder to that shared directory.
 */
package com.ibm.cdb.osgi.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of BundlePlatform, on one plugins folder: BundlePlatform keeps static state.
 */
public class BundlePlatformTest {

    /**
     * This is a format template: %s becomes "v" plus the version. Each library copy's greet()
     * therefore reports which copy was actually loaded, for example "v1.0.0".
     */
    private static final String GREETER = "package com.test.lib;\n"
            + "public class Greeter { public static String greet() { return \"%s\"; } }\n";

    private static File plugins;

    @BeforeClass
    public static void writePlugins() throws Exception {
        // The folder sits at osgi/plugins inside a fresh temporary directory and is kept in a
        // static field so every test can reach it.
        plugins = new File(Files.createTempDirectory("home").toFile(), "osgi/plugins");
        // Both copies share the symbolic name com.test.lib. This lets tests check the
        // latest-version flag and that a range picks the older copy.
        for (String version : new String[] { "1.0.0", "2.0.0" }) {
            File lib = TestBundles.bundle(plugins, "com.test.lib", version,
                    "Export-Package: com.test.lib;version=" + version);
            TestBundles.compile(lib, "com.test.lib.Greeter", String.format(GREETER, "v" + version));
            TestBundles.write(new File(lib, "com/test/lib/greeting.txt"), "from " + version);
        }
        // The sensor's Require-Bundle and Import-Package ranges are [1.0.0,2.0.0). That range
        // includes 1.0.0 and excludes 2.0.0, so the sensor must wire to lib 1.0.0 even though
        // 2.0.0 is the latest.
        File sensor = TestBundles.bundle(plugins, "com.test.sensor", "1.0.0", "Bundle-Category: Sensor",
                "Require-Bundle: com.test.lib;bundle-version=\"[1.0.0,2.0.0)\"",
                "Import-Package: com.test.lib;version=\"[1.0.0,2.0.0)\"");
        // The sensor is compiled with lib 1.0.0's folder on the classpath, because its toString
        // calls Greeter.greet().
        TestBundles.compile(sensor, "com.test.sensor.Sensor", "package com.test.sensor;\n"
                + "public class Sensor implements java.io.Serializable {\n"
                + "  public String state = \"new\";\n"
                + "  public String toString() { return state + \" \" + com.test.lib.Greeter.greet(); }\n"
                + "}\n", new File(plugins, "com.test.lib_1.0.0"));
        // A base file and a German variant let the localized lookup show that the locale picks the
        // _de file.
        TestBundles.write(new File(sensor, "OSGI-INF/l10n/messages.properties"), "hello=Hello\n");
        TestBundles.write(new File(sensor, "OSGI-INF/l10n/messages_de.properties"), "hello=Hallo\n");
        TestBundles.write(new File(sensor, "OSGI-INF/l10n/resources.properties"), "label=Test sensor\n");
        // Nothing in the folder provides com.test.missing, so this bundle is expected among the
        // failed GENERAL bundles and nowhere else.
        TestBundles.bundle(plugins, "com.test.broken", "1.0.0", "Require-Bundle: com.test.missing");
        BundlePlatform.setHome(plugins.getPath());
        BundlePlatform.getBundles(BundleType.GENERAL);
    }

    @Test
    public void listsBundlesAndFailedBundlesByCategory() throws Exception {
        // Keys are bundle ids in the form name_version; values are each bundle's latest-version
        // flag.
        Map<String, Boolean> general = new HashMap<String, Boolean>();
        for (Bundle bundle : BundlePlatform.getBundles(BundleType.GENERAL)) {
            general.put(bundle.getId(), bundle.isLatestVersionBundle());
        }
        Map<String, Boolean> expected = new HashMap<String, Boolean>();
        expected.put("com.test.lib_1.0.0", false);
        expected.put("com.test.lib_2.0.0", true);
        assertEquals(expected, general);
        // The Bundle-Category: Sensor header puts the sensor under SENSOR and not under GENERAL.
        assertEquals("com.test.sensor_1.0.0", BundlePlatform.getBundles(BundleType.SENSOR)[0].getId());
        assertEquals(1, BundlePlatform.getBundles(BundleType.SENSOR).length);
        Bundle[] failed = BundlePlatform.getFailedBundles(BundleType.GENERAL);
        assertEquals("com.test.broken_1.0.0", failed[0].getId());
        assertEquals(1, failed.length);
        assertEquals(0, BundlePlatform.getFailedBundles(BundleType.SENSOR).length);
    }

    @Test
    public void findsBundleById() throws Exception {
        Bundle sensor = BundlePlatform.getBundleById("com.test.sensor_1.0.0");
        // The name comes from the Bundle-Name header that TestBundles.bundle writes as the
        // symbolic name plus " bundle".
        assertEquals("com.test.sensor bundle", sensor.getName());
        try {
            BundlePlatform.getBundleById("com.test.unknown_1.0.0");
            fail();
        } catch (MissingOSGiBundleException e) {
            // The exception message carries the id that was looked up.
            assertEquals("com.test.unknown_1.0.0", e.getMessage());
        }
    }

    @Test
    public void loadsImportedClassesAndResourcesFromTheWiredExporter() throws Exception {
        Bundle sensor = BundlePlatform.getBundleById("com.test.sensor_1.0.0");
        Object instance = sensor.loadClass("com.test.sensor.Sensor").newInstance();
        // The suffix "v1.0.0" shows that Greeter was resolved through the import range, not taken
        // from the latest lib copy.
        assertEquals("new v1.0.0", instance.toString());
        // The resource lives in the imported package, so it is read from lib 1.0.0's folder, as
        // "from 1.0.0" confirms.
        URL greeting = sensor.loadResource("com/test/lib/greeting.txt");
        InputStream in = greeting.openStream();
        assertEquals("from 1.0.0", new Scanner(in, "UTF-8").nextLine());
        in.close();
        // Getting the identical Class object shows that the sensor delegates to the library
        // bundle's loader rather than defining its own copy.
        assertSame(BundlePlatform.getBundleById("com.test.lib_1.0.0").loadClass("com.test.lib.Greeter"),
                sensor.loadClass("com.test.lib.Greeter"));
    }

    @Test
    public void givesLocalizedMessagesAndTextResources() throws Exception {
        // Locale.GERMAN selects messages_de.properties. The English lookup has no _en file, so it
        // reads the base resources.properties.
        assertEquals("Hallo", BundlePlatform.getLocalizedMessageString("com.test.sensor_1.0.0", "hello", Locale.GERMAN));
        assertEquals("Test sensor",
                BundlePlatform.getLocalizedTextResourceString("com.test.sensor_1.0.0", "label", Locale.ENGLISH));
    }

    @Test
    public void serializesAndDeserializesPerBundle() throws Exception {
        Bundle sensor = BundlePlatform.getBundleById("com.test.sensor_1.0.0");
        Object instance = sensor.loadClass("com.test.sensor.Sensor").newInstance();
        // The field is set by reflection because the Sensor class exists only inside the bundle
        // and not on the test classpath.
        instance.getClass().getField("state").set(instance, "saved");
        // The copy must come back with the very same Class object, and its toString must still
        // reach Greeter v1.0.0. That means deserialize resolved the class through the sensor
        // bundle.
        Object copy = BundlePlatform.deserialize(sensor.objectToBytes(instance));
        assertSame(instance.getClass(), copy.getClass());
        assertEquals("saved v1.0.0", copy.toString());
    }

    @Test
    public void addsOneBundleLater() throws Exception {
        // This folder is written after setup; addBundle then registers it by its name_version id.
        TestBundles.bundle(plugins, "com.test.extra", "1.0.0");
        BundlePlatform.addBundle("com.test.extra_1.0.0");
        assertEquals("com.test.extra bundle", BundlePlatform.getBundleById("com.test.extra_1.0.0").getName());
    }

    @Test
    public void makesLightCopiesAndRewiresThem() throws Exception {
        Bundle sensor = BundlePlatform.getBundleById("com.test.sensor_1.0.0");
        // The light copy is a different object with the same id. Rewiring it returns the
        // registered original, whose only dependency is lib 1.0.0.
        Bundle light = BundlePlatform.getLightCopy(sensor);
        assertNotSame(sensor, light);
        assertEquals(sensor.getId(), light.getId());
        assertSame(sensor, BundlePlatform.recreateWiringForBundle(light));
        assertArrayEquals(new Object[] { "com.test.lib_1.0.0" }, sensor.getDependencies().toArray());
        assertFalse(light.getDependencies().contains("com.test.lib_2.0.0"));
        assertTrue(Arrays.asList(BundlePlatform.getBundles(BundleType.SENSOR)).contains(sensor));
    }
}
