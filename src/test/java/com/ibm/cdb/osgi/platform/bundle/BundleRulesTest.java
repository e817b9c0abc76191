/*
 * These tests check the rules that decide whether a bundle folder loads: manifest validation,
 * export include/exclude filters with version ranges, required capabilities and boot delegation.
 * Each test writes its bundles into its own temporary folder. Rejections are checked by calling
 * BundleImpl.newInstance directly. BundlesLoader shows that rejected folders are skipped while the
 * good ones still load.
 */
package com.ibm.cdb.osgi.platform.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cdb.osgi.platform.OSGiException;
import com.ibm.cdb.osgi.platform.TestBundles;
import com.ibm.cdb.osgi.platform.bundle.manifest.BundleManifestParser;
import com.ibm.cdb.osgi.platform.bundle.manifest.MissingRequiredManifestHeaderException;
import com.ibm.cdb.osgi.platform.bundle.manifest.WrongManifestHeaderFormatException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.jar.Attributes;

import org.junit.Test;

/**
 * The rules that loading a bundle rests on: manifest errors, export filters,
 * required capabilities and boot delegation.
 */
public class BundleRulesTest {

    /** A class of the platform's environment that exposes two capabilities. */
    @Capability({ "ssh", "wmi" })
    public static class Provider {
    }

    private static File plugins() throws Exception {
        // A fresh folder per test keeps one test's bundles out of another test's loader.
        return Files.createTempDirectory("plugins").toFile();
    }

    /**
     * The test passes only if newInstance throws exactly the expected class. A subclass or another
     * OSGiException fails the getClass comparison.
     */
    private static void assertRejected(File dir, Class<? extends OSGiException> expected) {
        try {
            BundleImpl.newInstance(dir, null);
            fail("expected " + expected.getSimpleName());
        } catch (OSGiException e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void rejectsBadManifestsAndTheLoaderSkipsThem() throws Exception {
        File plugins = plugins();
        File version = new File(plugins, "com.test.v_1.0.0");
        // The manifest version here is "2", not the "2.1" that TestBundles.bundle writes, so it is
        // rejected as unrecognized.
        TestBundles.manifest(version, "Bundle-ManifestVersion: 2", "Bundle-SymbolicName: com.test.v");
        assertRejected(version, UnrecognizedManifestVersionException.class);
        File vendor = new File(plugins, "com.test.n_1.0.0");
        // Bundle-Vendor is left out; every other required header is present.
        TestBundles.manifest(vendor, "Bundle-ManifestVersion: 2.1", "Bundle-SymbolicName: com.test.n",
                "Bundle-Version: 1.0.0", "Bundle-Name: n", "Bundle-Description: d");
        assertRejected(vendor, MissingRequiredManifestHeaderException.class);
        File renamed = new File(plugins, "com.test.r_1.0.0");
        // The folder is written for version 1.0.1 and then renamed to _1.0.0, so its name
        // disagrees with the manifest.
        TestBundles.bundle(plugins, "com.test.r", "1.0.1").renameTo(renamed);
        assertRejected(renamed, WrongBundleDirNameException.class);
        // Declaring both Export-Package and Provide-Package for one package is rejected as a
        // header format error.
        File both = TestBundles.bundle(plugins, "com.test.e", "1.0.0", "Export-Package: com.test.e",
                "Provide-Package: com.test.e");
        assertRejected(both, WrongManifestHeaderFormatException.class);
        // A qualifier such as "Final" is accepted, so this is the only folder expected to load.
        TestBundles.bundle(plugins, "com.test.good", "1.0.0.Final");

        // The loader scans the same folder, which holds four rejected bundles and one good one.
        // Only the good one comes back, so bad folders are skipped rather than aborting the scan.
        BundleImpl[] loaded = new BundlesLoader(plugins.getPath()).getBundles();
        assertEquals(1, loaded.length);
        assertEquals("com.test.good_1.0.0.Final", loaded[0].getId());
    }

    @Test
    public void exportFiltersAndVersionsDecideWhatAnImportSees() throws Exception {
        Attributes attributes = new Attributes();
        // Traces: PubThing matches "Pub*" and not "*Impl", so it is visible. PubImpl matches
        // "Pub*" but is excluded by "*Impl". Other matches no include, so it is hidden.
        attributes.putValue("Provide-Package", "com.a;version=1.2.0;include=\"Pub*,Api\";exclude=\"*Impl\"");
        attributes.putValue("Import-Package", "com.a;version=\"[1.0.0,2.0.0)\",com.b;version=2.0.0");
        ExportedPackage exported = BundleManifestParser.readExportedPackage(attributes).get("com.a");
        Map<String, ImportedPackage> imports = BundleManifestParser.readImportedPackage(attributes);
        ImportedPackage imported = imports.get("com.a");
        // The flag pairs with the name form: true goes with a dotted class name and false with a
        // slash path.
        assertTrue(exported.matchesWithImport("com.a.PubThing", true, imported));
        assertTrue(exported.matchesWithImport("com/a/Api", false, imported));
        assertFalse(exported.matchesWithImport("com.a.PubImpl", true, imported));
        assertFalse(exported.matchesWithImport("com.a.Other", true, imported));
        // com.b's import asks for version 2.0.0 and up, and the export is 1.2.0, so the match
        // fails on version even though the name filters would pass.
        assertFalse(exported.matchesWithImport("com.a.PubThing", true, imports.get("com.b")));
    }

    @Test
    public void requiredCapabilitiesAreCheckedAgainstTheCapabilityAnnotation() throws Exception {
        File plugins = plugins();
        String provider = Provider.class.getName();
        BundleImpl.newInstance(TestBundles.bundle(plugins, "com.test.ok", "1.0.0",
                "Require-Capability: " + provider + ";capabilities=\"ssh, wmi\""), null);
        try {
            BundleImpl.newInstance(TestBundles.bundle(plugins, "com.test.snmp", "1.0.0",
                    "Require-Capability: " + provider + ";capabilities=\"ssh,snmp\""), null);
            fail();
        } catch (MissingCapabilitiesException e) {
            assertEquals(Arrays.asList("snmp"), e.toList());
        }
        try {
            BundleImpl.newInstance(TestBundles.bundle(plugins, "com.test.none", "1.0.0",
                    "Require-Capability: com.test.NoSuchClass;capabilities=ssh"), null);
            fail();
        } catch (MissingCapabilitiesException e) {
            assertEquals(Arrays.asList("ssh"), e.toList());
        }
        assertRejected(TestBundles.bundle(plugins, "com.test.empty", "1.0.0",
                "Require-Capability: " + provider), WrongManifestHeaderFormatException.class);
    }

    @Test
    public void bootDelegatedNamesAreLoadedByTheParentOnly() throws Exception {
        File plugins = plugins();
        File dir = TestBundles.bundle(plugins, "com.test.boot", "1.0.0");
        TestBundles.compile(dir, "deleg.Local", "package deleg; public class Local {}");
        TestBundles.compile(dir, "other.Local", "package other; public class Local {}");
        BundleImpl bundle;
        // The property is set only while the loader builds the bundle and is cleared in finally,
        // so later tests see no boot delegation.
        System.setProperty("org.osgi.framework.bootdelegation", "deleg.*");
        try {
            bundle = new BundlesLoader(plugins.getPath()).getBundles()[0];
        } finally {
            System.clearProperty("org.osgi.framework.bootdelegation");
        }
        // other.Local is outside deleg.*, so it loads from the bundle's own folder.
        assertEquals("other.Local", bundle.loadClass("other.Local").getName());
        assertTrue(bundle.loadResource("other/Local.class") != null);
        // Names under deleg.* go to the parent only: the bundle's own deleg/Local.class is never
        // returned, and loading deleg.Local throws because the parent has no such class.
        assertEquals(null, bundle.loadResource("deleg/Local.class"));
        try {
            bundle.loadClass("deleg.Local");
            fail();
        } catch (ClassNotFoundException e) {
            // expected: the parent has no such class
        }
    }
}
