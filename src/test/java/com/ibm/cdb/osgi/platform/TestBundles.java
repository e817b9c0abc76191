package com.ibm.cdb.osgi.platform;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Writes plug-in folders for the tests: manifests, files and compiled classes.
 */
public final class TestBundles {

    private TestBundles() {
    }

    /**
     * Writes the folder &lt;name&gt;_&lt;version&gt; under plugins with a valid manifest
     * holding the required headers and the given extra header lines.
     */
    public static File bundle(File plugins, String name, String version, String... headers) throws IOException {
        File dir = new File(plugins, name + "_" + version);
        // The six headers every loadable bundle carries. BundleRulesTest drops or changes one of
        // them to get a rejection.
        List<String> lines = new ArrayList<String>(Arrays.asList(
                "Bundle-ManifestVersion: 2.1", "Bundle-SymbolicName: " + name, "Bundle-Version: " + version,
                "Bundle-Name: " + name + " bundle", "Bundle-Vendor: Test", "Bundle-Description: A test bundle"));
        lines.addAll(Arrays.asList(headers));
        manifest(dir, lines.toArray(new String[0]));
        return dir;
    }

    /** Writes META-INF/MANIFEST.MF of dir with exactly the given header lines. */
    public static void manifest(File dir, String... headers) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String header : headers) {
            // One header per line, each ending in a newline, with no continuation lines.
            text.append(header).append('\n');
        }
        write(new File(dir, "META-INF/MANIFEST.MF"), text.toString());
    }

    public static void write(File file, String text) throws IOException {
        // Creates missing parent folders, so nested paths such as META-INF/MANIFEST.MF can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Compiles the given source of className into dir, with the given classpath entries. */
    public static void compile(File dir, String className, String source, File... classpath) throws IOException {
        // Sources go to a separate temp folder, so only class files end up in the bundle.
        File src = Files.createTempDirectory("src").toFile();
        File file = new File(src, className.replace('.', '/') + ".java");
        write(file, source);
        // dir comes first, so classes already compiled into the bundle resolve.
        StringBuilder cp = new StringBuilder(dir.getPath());
        for (File entry : classpath) {
            cp.append(File.pathSeparator).append(entry.getPath());
        }
        // Null streams mean the compiler uses System.in, System.out and System.err.
        // getSystemJavaCompiler returns null without a JDK, so these tests need one.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", dir.getPath(), "-cp", cp.toString(), file.getPath());
        // A nonzero return code means compilation failed, which fails the calling test.
        assertTrue("compiling " + className, rc == 0);
    }
}
