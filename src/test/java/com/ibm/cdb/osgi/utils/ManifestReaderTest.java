/*
 * Drives the ManifestReader Ant task through a real Ant project: each test writes a small build
 * file, loads it into a fresh Project with bundle.dir set, runs one target, and then checks either
 * the properties the task set or the BuildException it threw.
 */
package com.ibm.cdb.osgi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cdb.osgi.platform.TestBundles;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

public class ManifestReaderTest {

    /**
     * The read target maps the manifest's version, name and symbolic name to three properties,
     * while nodir leaves out bundledir so the task's missing-directory check is reached.
     */
    private static final String BUILD = "<project default=\"read\">\n"
            + "  <taskdef name=\"manifestreader\" classname=\"com.ibm.cdb.osgi.utils.ManifestReader\"/>\n"
            + "  <target name=\"read\">\n"
            + "    <manifestreader bundledir=\"${bundle.dir}\" resultbundleversionproperty=\"bundle.version\"\n"
            + "        resultbundlenameproperty=\"bundle.name\" resultbundlesymbolicnameproperty=\"bundle.symbolicname\"/>\n"
            + "  </target>\n"
            + "  <target name=\"nodir\">\n"
            + "    <manifestreader resultbundleversionproperty=\"bundle.version\"/>\n"
            + "  </target>\n"
            + "</project>\n";

    /**
     * Order matters here: the user property must exist before the file is parsed so ${bundle.dir}
     * expands, and init must run before configureProject so built-in tasks such as taskdef are
     * defined.
     */
    private static Project run(String target, File bundleDir) throws Exception {
        // A new temp directory per call keeps each build file and its base directory apart from
        // other runs.
        File buildFile = new File(Files.createTempDirectory("ant").toFile(), "build.xml");
        TestBundles.write(buildFile, BUILD);
        Project project = new Project();
        project.setUserProperty("bundle.dir", bundleDir.getPath());
        project.init();
        ProjectHelper.configureProject(project, buildFile);
        project.executeTarget(target);
        return project;
    }

    @Test
    public void readsTheBundleManifestIntoProperties() throws Exception {
        File plugins = Files.createTempDirectory("plugins").toFile();
        // Version, name and symbolic name are expected exactly as the helper wrote them for this
        // bundle, with the symbolic name in lower case.
        Project project = run("read", TestBundles.bundle(plugins, "Com.Test.Reader", "1.2.3.beta"));
        assertEquals("1.2.3.beta", project.getProperty("bundle.version"));
        assertEquals("Com.Test.Reader bundle", project.getProperty("bundle.name"));
        assertEquals("com.test.reader", project.getProperty("bundle.symbolicname"));
    }

    @Test
    public void failsWithoutABundleDirOrAManifest() throws Exception {
        File empty = Files.createTempDirectory("empty").toFile();
        try {
            // bundle.dir is still set here, but the nodir target never passes it to the task.
            run("nodir", empty);
            fail();
        } catch (BuildException e) {
            assertEquals("Bundle directory is not specified", e.getMessage());
        }
        try {
            // The directory exists but holds no manifest, so the task fails while reading it; the
            // assertion fixes only the message prefix.
            run("read", empty);
            fail();
        } catch (BuildException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Couldn't read manifest file:"));
        }
    }
}
