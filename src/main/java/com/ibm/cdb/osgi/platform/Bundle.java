package com.ibm.cdb.osgi.platform;

import com.ibm.cdb.osgi.platform.bundle.UnknownHomeDirectoryException;
import com.ibm.cdb.osgi.platform.version.Version;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * An OSGi bundle object.
 * Each implementation of this interface is associated with exactly one bundle.
 */
public interface Bundle {
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * Returns the bundle's ID.
     *
     * @return the bundle's ID
     */
    String getId();

    /**
     * Returns the bundle's category, i.e. Sensor or general bundle.
     *
     * @return the bundle's category, BundleType.SENSOR or BundleType.GENERAL
     */
    BundleType getCategory();

    /**
     * Returns the bundle's developer contact address.
     *
     * @return the bundle's developer contact address
     */
    String getContactAddress();

    /**
     * Returns the bundle's copyright information.
     *
     * @return the bundle's copyright information
     */
    String getCopyright();

    /**
     * Returns the bundle's description.
     *
     * @return the bundle's description
     */
    String getDescription();

    /**
     * Returns the bundle's documentation url.
     *
     * @return the bundle's documentation url
     */
    URL getDocURL();

    /**
     * Returns the bundle's name.
     *
     * @return the bundle's name
     */
    String getName();

    /**
     * Returns the bundle's symbolic name.
     *
     * @return the bundle's symbolic name
     */
    String getSymbolicName();

    /**
     * Returns the bundle's vendor information.
     *
     * @return the bundle's vendor information.
     */
    String getVendor();

    /**
     * Returns the bundle's version.
     *
     * @return version of this bundle.
     */
    Version getVersion();

    /**
     * Was this bundle instance loaded as the latest available version?
     *
     * @return true - yes, false - otherwise
     */
    boolean isLatestVersionBundle();

    /**
     * Loads a specified class from within the scope of this bundle.
     *
     * @param name Name of the class to load. Should be in the format
     *             "pkg1.pkg2.className".
     * @return loaded class object
     * @throws ClassNotFoundException if the requested class was not found.
     */
    Class<?> loadClass(String name) throws ClassNotFoundException;

    /**
     * Loads a named resource in the context of this bundle.
     *
     * @param name Name of the resource to load.
     * @return An URL to the location where the bundle's resource was found
     */
    URL loadResource(String name);

    /**
     * Loads a named system resource.
     *
     * @param name Name of the resource to load.
     * @return An URL to the location where the system's resource was found
     */
    URL loadSystemResource(String name);

    /**
     * Loads a localized entry from within this bundle.
     *
     * @param name Name of the requested resource (without the locale specific extension).
     * @param locale The locale to be used when loading this resource.
     * @return the locale specific version of this resource
     */
    ResourceBundle loadLocalizedEntry(String name, Locale locale);

    /**
     * Returns a locale specific version of this bundle's messages bundle.
     *
     * @param locale The desired locale.
     * @return java.util.ResourceBundle object containing
     * the requested locale specific version of this bundle's messages file.
     */
    ResourceBundle getMessagesBundle(Locale locale) ;

    /**
     * Returns a locale specific version of this bundle's text resources bundle.
     *
     * @param locale The desired locale.
     * @return java.util.ResourceBundle object containing the requested locale
     * specific version of this bundle's text resources file.
     */
    ResourceBundle getResourcesBundle(Locale locale) ;

    /**
     * Serializes a given Java object.
     *
     * @param obj the object to be serialized
     * @return a byte array with the serialized object
     * @throws IOException if IO error occurred
     * @throws ClassNotFoundException if one of the requested classes was not found
     */
    byte[] objectToBytes(Object obj) throws IOException, ClassNotFoundException;

    /**
     * Converts the given byte array to Java Object.
     *
     * @param objectBytes the byte array to be unserialized
     * @return the unserialized object
     * @throws IOException if IO error occured
     * @throws ClassNotFoundException if one of the requested classes was not found
     */
    Object bytesToObject(byte[] objectBytes) throws IOException, ClassNotFoundException;

    /**
     * Returns the URL to bundle's home location.
     *
     * @return the URL to bundle's home location
     * @throws UnknownHomeDirectoryException if unable to retrieve URL to bundle's home dir
     */
    URL getBundleHomeDir() throws UnknownHomeDirectoryException;
    
    /**
     * Returns a set of dependencies ID's
     * 
     * @return a set of dependencies ID's
     */
    public Set<String> getDependencies();
}
