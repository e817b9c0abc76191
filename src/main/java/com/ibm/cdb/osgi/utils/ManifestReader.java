/*
 * Reads an OSGi bundle manifest from a configured directory during an Ant build and publishes the
 * bundle's version, name and symbolic name as new project properties. Ant calls the setters from
 * task attributes before execute runs. execute parses the manifest once into an Attributes object
 * and hands that same object to each BundleManifestParser reader. I/O errors and both manifest
 * header exceptions are rethrown as BuildException, so the build stops at the first failure.
 */
package com.ibm.cdb.osgi.utils;

import com.ibm.cdb.osgi.platform.bundle.manifest.BundleManifestParser;
import com.ibm.cdb.osgi.platform.bundle.manifest.MissingRequiredManifestHeaderException;
import com.ibm.cdb.osgi.platform.bundle.manifest.WrongManifestHeaderFormatException;
import com.ibm.cdb.osgi.platform.version.Version;

import java.io.IOException;
import java.util.jar.Attributes;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ManifestReader extends Task {
    
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corporation 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Directory passed to BundleManifestParser.readManifestFile; execute fails before any reading
     * when this was never set.
     */
    private String bundleDir;
    
    private String resultBundleVersionProperty;
    
    private String resultBundleSymbolicNameProperty;
    
    private String resultBundleNameProperty;
    
    /**
     * Ant matches task attribute names to setter names without regard to case, so these method
     * names define the attributes: bundledir, resultbundleversionproperty,
     * resultbundlenameproperty and resultbundlesymbolicnameproperty.
     */
    public void setBundledir(String bundledir) {
        bundleDir = bundledir;
    }

    public void setResultbundleversionproperty(String resultBundleVersionProperty) {
        this.resultBundleVersionProperty = resultBundleVersionProperty;
    }

    public void setResultbundlenameproperty(String resultBundleNameProperty) {
        this.resultBundleNameProperty = resultBundleNameProperty;
    }

    public void setResultbundlesymbolicnameproperty(String resultBundleSymbolicNameProperty) {
        this.resultBundleSymbolicNameProperty = resultBundleSymbolicNameProperty;
    }

    public void execute() throws BuildException {
        log("-- Starting ManifestReader");
        if (bundleDir == null) {
            throw new BuildException("Bundle directory is not specified");
        }
        try {
            Attributes attributes = BundleManifestParser.readManifestFile(bundleDir);
            Version version = BundleManifestParser.readVersion(attributes);
            // The null check runs before toString, so a manifest without a version fails with a
            // clear build message rather than a NullPointerException.
            if (version == null) {
                throw new BuildException("Bundle version is null");
            }
            String bundleVersion = version.toString();
            log("-- Got bundleVersion: " + bundleVersion);
            // setNewProperty leaves an Ant property that is already defined unchanged, so a value
            // set earlier in the build wins over the manifest value.
            getProject().setNewProperty(resultBundleVersionProperty, bundleVersion);

            String bundleName = BundleManifestParser.readName(attributes);
            log("-- Got bundleName: " + bundleName);
            getProject().setNewProperty(resultBundleNameProperty, bundleName);

            String bundleSymbolicName = BundleManifestParser.readSymbolicName(attributes);
            log("-- Got bundleSymbolicName: " + bundleSymbolicName);
            getProject().setNewProperty(resultBundleSymbolicNameProperty, bundleSymbolicName);

        } catch (IOException e) {
            throw new BuildException("Couldn't read manifest file:" + e.getMessage(), e);
        } catch (WrongManifestHeaderFormatException e) {
            throw new BuildException("Couldn't read manifest file." + e.getMessage(), e);
        } catch (MissingRequiredManifestHeaderException e) {
            throw new BuildException("Couldn't read manifest file." + e.getMessage(), e);
        }

    }

}
