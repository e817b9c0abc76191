package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.util.Props;
import com.ibm.cdb.osgi.platform.Bundle;
import com.ibm.cdb.osgi.platform.BundleType;
import com.ibm.cdb.osgi.platform.version.Version;
import com.ibm.cdb.osgi.platform.version.VersionFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Bundle class for TADDM programmatic bundles. These bundles are not true OSGi
 * bundles in a sense that these type of bundles do not have manifest file.
 * 
 * Bundle object is used for identifying actual services, that are provided by
 * the bundle.
 */
public final class TaddmBundle implements Bundle, Serializable {

    /**
     * Fixed so serialized bundles stay readable across builds while the field layout stays
     * compatible; all four instance fields are written by default serialization.
     */
    private static final long serialVersionUID = -3793377067568541498L;
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-N55\n(C)Copyright Example Corp 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final String RE_SYMBOLICNAME_FROM_ID = "_.*";
    private static final String URL_PROTOCOL = "file";
    private static final String URL_HOST = "localhost";

    /* Name of bundle */
    private String name = null;
    
    /* Id of the bundle */
    private String id = null;
    
    /* Symbolic name of bundle */
    private String symbolicName = null;
    
    /* Homie dir URL for bundle */
    private URL homeDir = null;

    /**
     * Constructor for bundle object.
     * 
     * @param homeDir directory name of the bundle under osgi/plugins of the
     *            product home, or null if the bundle has no home directory
     * 
     */
    public TaddmBundle(String homeDir) {

        // A null directory leaves homeDir null, and getBundleHomeDir then returns null.
        if (null != homeDir) {
            try {
                // The path is resolved under the product home. For example, home /opt/app and
                // "x_1.0" give /opt/app/osgi/plugins/x_1.0. File.toURL adds a trailing slash when
                // that directory exists.
                this.homeDir = new File(Props.getHome() + "/osgi/plugins/"
                        + homeDir).toURL();
            } catch (MalformedURLException e) {
                // The checked URL exception is rethrown unchecked, so construction fails instead
                // of yielding a bundle without its home directory.
                throw new IllegalArgumentException(e);
            }
        }

    }

    /**
     * Set bundle name.
     * 
     * @param name
     *            bundle name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set bundle id.
     * 
     * @param id
     *            bundle id
     */
    public void setId(String id) {
        // id must not be null. replaceFirst would throw after this field was already overwritten,
        // leaving id and symbolicName out of step.
        this.id = id;
        // Everything from the first underscore on is dropped, so "com.foo_1.0.0" gives "com.foo".
        // An id without an underscore is used unchanged.
        this.symbolicName = id.replaceFirst(RE_SYMBOLICNAME_FROM_ID, "");
    }

    /**
     * Convert the given byte array to an object.
     * 
     * @param bytes
     *            the object byte representation
     * @return the object
     * @throws IOException
     *             could not convert the object
     * @throws ClassNotFoundException
     *             could not find the object's class
     */
    public Object bytesToObject(final byte[] bytes) throws IOException,
            ClassNotFoundException {
        // Null bytes fail in the ByteArrayInputStream constructor. An empty array fails with
        // EOFException, because ObjectInputStream reads a stream header when it is constructed.
        Object obj = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();

        } finally {
            // Close failures are swallowed so they never replace an exception thrown by
            // readObject. Closing bais after ois is harmless.
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                // ignore streams closing exceptions
            }
        }

        return obj;
    }

    /**
     * Obtains the URL to the HOME directory of this bundle or null if this
     * bundle has no HOME directory.
     * 
     * @return URL to the HOME directory of this bundle
     * 
     * 
     */
    public URL getBundleHomeDir() throws UnknownHomeDirectoryException {
        // Returns null without throwing when the constructor got null and setBundleHomeDir was
        // never called.
        return this.homeDir;
    }

    /**
     * Set Home directory for bundle
     * 
     * @param hdir
     *            Path string
     * @throws MalformedURLException
     *             if problem w/ homedir string
     */
    public void setBundleHomeDir(String hdir) throws MalformedURLException {
        this.homeDir = new URL(URL_PROTOCOL, URL_HOST, hdir);
    }

    /**
     * Returns the type of this bundle.
     * 
     * @return the type of this bundle
     * 
     */
    public BundleType getCategory() {

        return BundleType.SENSOR;
    }

    /**
     * Returns the contact address - email, phone, etc. of the provider of this
     * bundle or null if none is available.
     * 
     * @return the contact address of the provider of this bundle or null
     * 
     */
    public String getContactAddress() {

        return null;
    }

    /**
     * Returns the intellectual property indicator - a copyright notice - of
     * this bundle or null if none is available.
     * 
     * @return the copyright notice for this bundle or null
     * 
     */
    public String getCopyright() {
        return COPYRIGHT;
    }

    /**
     * Returns the set of bundles that this bundle requires. This bundle
     * requires none, so the returned set is empty.
     * 
     */
    public Set<String> getDependencies() {

        // A fresh empty set on each call, so callers may add to it without affecting other
        // callers.
        return new HashSet<String>();
    }

    /**
     * Returns the description of this bundle.
     * 
     * @return the description of this bundle
     * 
     */
    public String getDescription() {

        return "";
    }

    /**
     * Returns a URL to the documentation (if any) for this bundle.
     * 
     * @return a URL to the documentation for this bundle or null if none is
     *         available
     * 
     */
    public URL getDocURL() {

        return null;
    }

    /**
     * Returns a unique identifier consisting of symbolic name and version of
     * this bundle.
     * 
     * @return Bundle identifier
     */
    public String getId() {
        return this.id;
    }

    /**
     * Returns this bundle's Messages Bundle for the specified Locale. This
     * bundle has none, so null is always returned.
     * 
     * @param loc
     *            the requested locale
     * @return null
     * 
     */
    public ResourceBundle getMessagesBundle(Locale loc) {

        return null;
    }

    /**
     * Returns the name of this bundle.
     * 
     * @return the name of this bundle
     * 
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns this bundle's Localizable Resources Bundle for the specified
     * Locale. This bundle has none, so null is always returned.
     * 
     * @param loc
     *            the requested locale
     * @return null
     * 
     */
    public ResourceBundle getResourcesBundle(Locale loc) {

        return null;
    }

    /**
     * Returns the symbolic name of this bundle.
     * 
     * @return the symbolic name of this bundle
     */
    public String getSymbolicName() {

        return symbolicName;
    }

    /**
     * Returns the vendor name of this bundle.
     * 
     * @return the vendor name
     * 
     */
    public String getVendor() {

        return "Example Corp";
    }

    /**
     * Returns the version of this bundle.
     * 
     * @return the version of this bundle
     * 
     */
    public Version getVersion() {

        return VersionFactory.newDefault();
    }

    /**
     * This flag is used to designate bundle as the latest or only existing
     * bundle version.
     */
    public boolean isLatestVersionBundle() {
        return true;
    }

    /**
     * Loads the class with the specified name from this bundle.
     * 
     * @param className
     *            the name of a class to load from this bundle
     * @return the loaded class
     * @throws ClassNotFoundException
     *             If the class could not be found in this bundle or any of its
     *             required bundles
     * 
     */
    public Class<?> loadClass(String className) throws ClassNotFoundException {

        // Uses the loader that loaded TaddmBundle itself, so any class visible to that loader is
        // found, not only classes of this bundle.
        return this.getClass().getClassLoader().loadClass(className);

    }

    /**
     * Returns a resource bundle resource for a locale. This bundle has no
     * localized entries, so null is always returned.
     * 
     * @see ResourceBundle
     * @return null
     * 
     */
    public ResourceBundle loadLocalizedEntry(
            String baseName, Locale locale) {

        return null;

    }

    /**
     * Returns the URL of the entry at the given path within this bundle. This
     * bundle has no resources, so null is always returned.
     * 
     */
    public URL loadResource(String name) {

        return null;

    }

    /**
     * Returns the URL of the entry at the given path within this bundle system.
     * This bundle has no resources, so null is always returned.
     * 
     */
    public URL loadSystemResource(String name) {

        return null;

    }

    /**
     * Convert an object to a byte array.
     * 
     * @param object
     *            the object
     * @return the object's byte representation
     * @throws IOException
     *             could not convert the object
     * @throws ClassNotFoundException
     *             could not find the object's class
     */
    public byte[] objectToBytes(final Object object) throws IOException,
            ClassNotFoundException {
        // Throws NotSerializableException, an IOException, when the object or anything it
        // references is not Serializable.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ObjectOutputStream stream = new ObjectOutputStream(output);

        stream.writeObject(object);

        return output.toByteArray();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // String.valueOf gives "null" instead of throwing when setId was never called.
        return String.valueOf(id);
    }
}
