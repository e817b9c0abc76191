package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * BundleClassLoader.<br>
 * Loads classes and resources in the context of a single bundle. Imported packages are
 * first searched in the wired bundles that export them, then the bundle's own classpath
 * is used, and finally the parent classloader. Classes in "java." packages and names
 * matching the bundle's boot-loading delegation patterns are loaded by the parent only.
 */
public class BundleClassLoader extends URLClassLoader {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    private static final Logger LOG = LogFactory.getLogger(BundleClassLoader.class);
    
    
    /**
     * The trailing dot keeps names such as "javax.swing.JPanel" from matching this prefix.
     */
    private static final String BOOTLOADER_JAVA_PREFIX = "java.";

    
    
    /**
     * The bundle which this classLoader object is associated with.
     */
    private Bundle parentBundle;

    /**
     * Reference to the wiredBundles List object to be used when searching exported classes.
     */
    private List<BundleImpl> wiredBundles;

    /**
     * Boot-loading delegation pattern
     */
    private Pattern[] bootLoadingDelegation = null;
    
    /**
     * Reference to the imported packages.
     */
    private Map<String, ImportedPackage> packageNameToImportedPackage;
    
    /**
     * Reference to the exported packages.
     */
    private Map<String, ExportedPackage> packageNameToExportedPackage;

    /**
     * Constructs a BundleClassLoader Object for the given bundle, using the bundle's
     * classpath, wiring, imported and exported packages and delegation patterns.
     *
     * @param parentBundle the parent bundle of this class loader
     */
    BundleClassLoader(BundleImpl parentBundle) {
        // The single-argument URLClassLoader constructor uses the system class loader as parent,
        // so every getParent() call below reaches the system class loader.
        super(parentBundle.getClasspath());
        this.wiredBundles = parentBundle.getWiredBundles();
        this.packageNameToImportedPackage = parentBundle.getImportedPackages();
        this.packageNameToExportedPackage = parentBundle.getExportedPackages();
        this.bootLoadingDelegation = parentBundle.getBootLoadingDelegationPatterns();
        this.parentBundle = parentBundle;
    }

    /**
     * Returns the bundle which this classloader object is associated with.
     *
     * @return parentBundle the parent bundle of this classloader
     */
    public Bundle getParentBundle() {
        return parentBundle;
    }

    /**
     * Find the resource having specified name. The name of a resource is a
     * '/'-separated path name that identifies the resource. The lookup follows
     * the same order as loadResource.
     *
     * @param resourceName the resource which is being searched by this classloader
     *
     * @return an URL object for reading the resource, or null if the resource
     *                     could not be found using this class loader.
     */
    @Override
    public URL getResource(String resourceName) {
        try {
            // loadResource signals "not found" with ClassNotFoundException even for resources.
            // getResource turns that into the null the ClassLoader contract expects.
            return loadResource(resourceName, false, false).resourceURL;
        } catch (ClassNotFoundException cnfe) {
            return null;
        }
    }

    /**
     * Opens a stream on the URL returned by getResource.
     *
     * @param resName the resource which is being searched by this classloader.
     * @return InputStream object for reading the resource, or null if the resource
     *         could not be found or opened.
     */
    @Override
    public InputStream getResourceAsStream(String resName) {
        InputStream itr = null;
        // Any failure to open the stream, checked or not, is reported as null.
        URL url = getResource(resName);
        if (url != null) {
            try {
                itr = url.openStream();
            } catch (IOException ioe) {
                itr = null;
            } catch (Throwable th) {
                itr = null;
            }
        }

        return itr;
    }

    /**
     * Loads the Class matching the passed name.<br>
     * Overrides java.lang.ClassLoader's method.
     * @param className Name of the class to be found
     * @param doResolve if true then resolve the class
     * @return Class the class of this name loaded by this classloader
     *
     */
    @Override
    protected Class<?> loadClass(String className, boolean doResolve) throws ClassNotFoundException {
        // Overriding this overload replaces ClassLoader's parent-first delegation.
        // loadClass(String) calls it with doResolve false.
        return loadResource(className, doResolve, true).clazz;
    }

    /**
     * Loads the resource or class from the context of this bundle.<br>
     *
     * @param resName the resource or class to be loaded
     * @param doResolve if true then resolve the class.
     * @param isClass if true then load as Class.
     * @return a Resource object that contains the class or an URL stream
     * @throws ClassNotFoundException
     */
    private Resource loadResource(String resName, boolean doResolve, boolean isClass) throws ClassNotFoundException {
        // A fresh visited set per top-level request; loaders visited in one request are not
        // remembered for the next.
        Set<BundleClassLoader> callStack = new HashSet<BundleClassLoader>();
        return loadResource(resName, doResolve, null, callStack, isClass);
    }

    /**
     * Loads the resource matching the passed resName.<br>
     * <br>
     * The algorithm:<br>
     * Names starting with "java." or matching a delegation pattern are loaded by the
     * parent classloader only.<br>
     * Otherwise, if the package of the name is imported, the wired bundles exporting it
     * are searched first. If that fails, the name is looked up locally and then in the
     * parent classloader.
     *
     * @param resName Name of the resource or class to be found
     * @param doResolve if true then resolve the class
     * @param packageName The package of the class to load
     * @param callStack classloaders visited so far, to avoid loops
     * @param isClass if true then load as Class
     * @return a Resource object that contains the class or an URL stream
     * @throws ClassNotFoundException
     */
    private Resource loadResource(String resName, boolean doResolve, String packageName,
        Set<BundleClassLoader> callStack, boolean isClass) throws ClassNotFoundException {
        // mark this classloader as visited to avoid loops between wired bundles
        callStack.add(this);

        if (resName.startsWith(BOOTLOADER_JAVA_PREFIX) || isDelegatedToParent(resName, isClass)) {
            if (isClass) {
                // Delegated names are never looked up in the bundle itself. A class missing from
                // the parent throws straight to the caller.
                return new Resource(getParent().loadClass(resName));
            } else {
                // delegate the resource to the parent only
                URL url = getParent().getResource(resName);
                if (url == null) {
                    throw new ClassNotFoundException();
                } else {
                    return new Resource(url);
                }
            }
        } else {
            String tmpPackageName = null;
            if (packageName == null) {
                tmpPackageName = extractPackageName(resName, isClass);
            }

            // given the package name for this resource, retrieve its imported package, if any.
            if (packageNameToImportedPackage != null && packageNameToImportedPackage.containsKey(tmpPackageName)) {
                ImportedPackage importedPackage = packageNameToImportedPackage.get(tmpPackageName);
                try {
                    // If every exporter fails, the error is swallowed so the local classpath and
                    // then the parent still get a chance.
                    return loadFromExporters(resName, doResolve, importedPackage, callStack, isClass);
                } catch (ClassNotFoundException cnfe) {
                    // not found in exporters - continue with local and parent lookup
                }
            }

            if (isClass) {
                try {
                    // Local before parent: the bundle's own classes shadow same-named classes on
                    // the system class path.
                    return new Resource(localLoadClass(resName, doResolve));
                }
                catch (ClassNotFoundException cnfe2) {
                    // not found locally - use parent classloader
                    return new Resource(getParent().loadClass(resName));
                }
            } else {
                URL url = localLoadResource(resName);
                if (url == null) {
                    // not found locally - use parent classloader
                    url = getParent().getResource(resName);
                    if (url == null) {
                        // Thrown for a resource found neither locally nor in the parent;
                        // getResource maps it back to null.
                        throw new ClassNotFoundException();
                    }
                }

                return new Resource(url);
            }
        }
    }

    /**
     * Loads the class matching the given classname from this bundle's classpath.
     *
     * @param className Name of the class to be loaded
     * @param doResolve if true then resolve the class
     * @return the loaded class
     * @throws ClassNotFoundException
     */
    private synchronized Class<?> localLoadClass(String className, boolean doResolve) throws ClassNotFoundException {
        // findLoadedClass is checked first so a repeated request returns the defined class.
        // Calling findClass twice for one name would try to define it again and fail with a
        // LinkageError.
        Class<?> loadedClass = findLoadedClass(className);
        if (loadedClass != null) {
            return loadedClass;
        }

        try {
            Class<?> clazz = findClass(className);
            if (doResolve) {
                resolveClass(clazz);
            }
            return clazz;
        }
        catch (ClassNotFoundException cnfe) {
            throw cnfe;
        }            
        catch (Throwable th) {
            LOG.debug("Unexpected error when loading class: " + className);
            LOG.trace(th);            
            // turn all exceptions to ClassNotFound
            throw new ClassNotFoundException();
        }
    }

    /**
     * Find the resource having specified name in this bundle's classpath.
     *
     * @param resName Name of the resource to be found
     * @return URL of the resource if found, else null.
     */
    private synchronized URL localLoadResource(String resName) {
        return findResource(resName);
    }

    /**
     * Search exporting bundles to find the resource matching the given name.
     *
     * @param resName Name of the resource to be found
     * @param importedPackage the imported package associated with the resName resource
     * @param doResolve if true then resolve the class
     * @param callStack classloaders visited so far
     * @param isClass if true then load as Class
     * @return the loaded Resource
     * @throws ClassNotFoundException
     */
    private Resource loadFromExporters(String resName, boolean doResolve, ImportedPackage importedPackage,
        Set<BundleClassLoader> callStack, boolean isClass) throws ClassNotFoundException {
        // The first wired bundle that answers wins, so the order of wiredBundles decides
        // precedence between exporters of the same package.
        for (BundleImpl bundle : wiredBundles) {
            try {
                return bundle.getLoader().loadExportedResource(resName, importedPackage, doResolve, callStack, isClass);
            } catch (ClassNotFoundException cnfe) {
                // not in this bundle- try the next one
            }
        }

        // cannot find it - bundle import error
        throw new ClassNotFoundException();
    }

    /**
     * Search the parent bundle to find the exported resource matching the given name.
     *
     * @param resName Name of the resource to be found
     * @param importedPackage the imported package associated with the resName resource
     * @param doResolve if true then resolve the class
     * @param callStack classloaders visited so far
     * @param isClass if true then load as Class
     * @return the loaded Resource
     * @throws ClassNotFoundException
     */
    private Resource loadExportedResource(String resName, ImportedPackage importedPackage, boolean doResolve,
        Set<BundleClassLoader> callStack, boolean isClass) throws ClassNotFoundException {
        // quit if this classloader was already on the path
        if (callStack.contains(this)) {
            // loadResource adds each loader to callStack on entry. A loader already on the path
            // refuses, which stops loops between mutually wired bundles.
            throw new ClassNotFoundException();
        }

        // no imported package given - load normally
        if (importedPackage == null) {
            // Without import constraints the exporter runs its full lookup: its own imports, then
            // local, then parent.
            return loadResource(resName, doResolve, null, callStack, isClass);
        }

        // check for required bundle-version, if any
        if (!importedPackage.isBundleMatching(parentBundle)) {
            // A bundle that fails the import's version requirement is skipped, and the caller
            // moves on to the next wired bundle.
            throw new ClassNotFoundException();
        }

        // find the specified resource in this BundleClassLoader
        String packageName = importedPackage.getName();
        if (packageNameToExportedPackage != null && packageNameToExportedPackage.containsKey(packageName)) {
            ExportedPackage exportedPackage = packageNameToExportedPackage.get(packageName);
            if (exportedPackage.matchesWithImport(resName, isClass, importedPackage)) {
                // the import filters match: we have a resource match to the import filter.
                return loadResource(resName, doResolve, packageName, callStack, isClass);
            }
        }

        // import filters didn't match, or no such exported package in this classloader;
        // the caller continues with the next bundles
        throw new ClassNotFoundException();
    }

    /**
     * Extracts the package name from a full resource name, e.g.
     * "myCompany.myApp.sensors.mySensorApp" in class names or
     * "myCompany/myApp/sensors/mySensorApp" in resource names.<br>
     *
     * @param resName the resource name
     * @param isClass is the given resName a class or resource
     * @return the package name of the resource
     */
    private static String extractPackageName(String resName, boolean isClass) {
        if (isClass) {
            int lastDotIndex = resName.lastIndexOf('.');

            // no '.' in resName - it is in the default package.
            if (lastDotIndex < 0) {
                // For example, "MyClass" gives "" and "a.b.MyClass" gives "a.b".
                return "";
            } else {
                return resName.substring(0, lastDotIndex);
            }
        } else {
            int lastSlashIndex = resName.lastIndexOf("/");

            // no '/' in resName - then its not in a package.
            if (lastSlashIndex < 0) {
                return "";
            }

            // strip a heading slash.
            int start = 0;
            if (resName.startsWith("/")) {
                    // For example, "/a/b/c.txt" gives start 1 and "a.b". "/c.txt" has its only
                    // slash at 0, so start stays 0 and the result is "".
                    start = lastSlashIndex < 1 ? 0 : 1;
            }

            String packageName = resName.substring(start, lastSlashIndex);
            // The regex "/" matches a literal slash, so "a/b" becomes "a.b" to match package names
            // in the import and export maps.
            return packageName.replaceAll("/", ".");
        }        
    }

    @Override
    public String toString() {
        return super.toString() + "::" + parentBundle.getSymbolicName();
    }
    
    private boolean isDelegatedToParent(String resName, boolean isClass) {
        if (bootLoadingDelegation == null) {
            return false;
        }
        
        // in delegation method, we always use the format where packages are separated with '.'
        String name = null;
        if (isClass) {
            name = resName;
        } else {
            // For example, "org/x/y.properties" is matched as "org.x.y.properties".
            name = resName.replaceAll("/", ".");
        }

        for (Pattern pattern : bootLoadingDelegation) {
            // matches() requires the pattern to cover the whole name, not just a part of it.
            if (pattern.matcher(name).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resource is an inner class simply to allow the "weak" return type of 2 distinct objects.
     */
    private static class Resource {
        private static final String COPYRIGHT =
            "\n\nLicensed Materials - Property of Sample Vendor\n" +
            "5724-N55\n" +
            "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
            "All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication \n"+
            "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

        /**
         * Exactly one field is set per instance and the other stays null; class lookups read clazz
         * and resource lookups read resourceURL.
         */
        public URL resourceURL;
        public Class<?> clazz;

        /**
         * Constructs a Resource object.
         * @param resourceURL resource's URL
         */
        public Resource(URL resourceURL) {
            this.resourceURL = resourceURL;
        }

        /**
         * Constructs a resource with a Class rather than a URL.
         * @param clazz resource's class
         */
        public Resource(Class<?> clazz) {
            this.clazz = clazz;
        }
    }
}
