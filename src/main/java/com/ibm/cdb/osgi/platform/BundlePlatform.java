package com.ibm.cdb.osgi.platform;

import com.collation.platform.util.Props;
import com.ibm.cdb.osgi.platform.bundle.BundleImpl;
import com.ibm.cdb.osgi.platform.bundle.BundleRewiringException;
import com.ibm.cdb.osgi.platform.bundle.BundlesLoader;
import com.ibm.cdb.osgi.platform.bundle.TaddmBundle;
import com.ibm.cdb.osgi.platform.bundle.UnknownHomeDirectoryException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Bundle platform.<br>
 * This class exposes public static methods, which provide direct access to the currently
 * installed OSGi bundles. The underlying work is done by a BundlesLoader.<br>
 * Here we maintain several HashMap objects: <br>
 * - The bundleTypeToBundles map key is the bundle type (Sensor or general) and value is a
 * list of Bundle objects all of this type. It is rebuilt on every call to initialize()
 * and extended by addBundle().<br>
 * - The failedBundleTypeToBundles map is the same as bundleTypeToBundles but
 * holds only the failed bundles.<br>
 * - The bundleIdToBundle map key is the bundle ID and value
 * is the Bundle object associated with this ID.
 */
public class BundlePlatform {
    private static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Sample Vendor\n" +
        "5724-N55\n" +
        "(C)Copyright Sample Vendor 2006, 2007, 2012.\n" +
        "All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication \n"+
        "or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /**
     * The plugins location inside the home dir.
     */
    private static final String BUNDLES_LOCATION = "/osgi/plugins";

    /**
     * The default path of the osgi plugins in the filesystem.
     */
    private static final String defaultPluginsHome = Props.getHome() + BUNDLES_LOCATION;

    /**
     * The plugins location in the file system.
     */
    private static String pluginsHome = defaultPluginsHome;

    /**
     * A BundlesLoader object, created lazily.
     */
    private static BundlesLoader loader = null;

    /**
     * Set if a problem was encountered while trying to initialize the BundlePlatform.
     * Once set, every later initialization attempt rethrows it.
     */
    private static OSGiException initializationFailException = null;

    /**
     * A map of BundleType->bundle (one to many).<br>
     * The type	is the key and list of
     * Bundle objects is the value.
     */
    private static Map<BundleType, List<Bundle>> bundleTypeToBundles = new HashMap<BundleType, List<Bundle>>();

    /**
     * A map of BundleType->failed bundle (one to many).<br>
     * The type	is the key and list of
     * failed Bundle objects is the value.
     */
    private static Map<BundleType, List<Bundle>> failedBundleTypeToBundles = null;

    /**
     * A map of bundlesId->bundle (one to one).<br>
     * The id is the key and the
     * Bundle object itself is the value.<br>
     * Note that there may be bundle
     * objects in here that are not in the bundleTypeToBundles map.
     */
    private static Map<String, Bundle> bundleIdToBundle = new HashMap<String, Bundle>();

    /**
     * Return an existing Bundle object by its Id.
     *
     * @param bundleId the Id of bundle you wish to retrieve
     * @return a Bundle object
     * @throws MissingOSGiBundleException if no bundle was found with such ID
     */
    public static synchronized Bundle getBundleById(String bundleId) throws MissingOSGiBundleException {
        // Only bundleIdToBundle is consulted here and initialize() is not called. Until
        // getBundles, getFailedBundles or addBundle has filled the map, every ID throws, and there
        // is no latest-available fallback.
        Bundle bundle = bundleIdToBundle.get(bundleId);
        if (bundle == null) {
            throw new MissingOSGiBundleException(bundleId);
        }
        return bundle;
    }

    /**
     * Return a localized message string from the given bundle's messages bundle.
     *
     * @param bundleId the ID string of the bundle which owns this message
     * @param messageId the key of this message string in the messages bundle
     * @param locale The locale to be used when looking up the message
     * @return a localized string in the language defined by locale
     * @throws MissingOSGiBundleException if no bundle was found with such ID
     */
    public static synchronized String getLocalizedMessageString(String bundleId, String messageId, Locale locale)
            throws MissingOSGiBundleException {
        // IDs missing from the map fall back to the loader's latest available version. While the
        // loader is null, a missing ID throws immediately.
        Bundle bundle = bundleIdToBundle.get(bundleId);
        if (bundle == null) {
            // try also to find the bundle in the latest version map
            bundle = loader == null ? null : loader.getLatestAvailable(bundleId);
            if (bundle == null) {
                throw new MissingOSGiBundleException(bundleId);
            }
        }

        // ResourceBundle.getString throws the unchecked MissingResourceException for an unknown
        // key, so callers can see that as well as MissingOSGiBundleException.
        ResourceBundle rb = bundle.getMessagesBundle(locale);
        return rb.getString(messageId);
    }

    /**
     * Return a localized resource string from this bundle's resources.
     *
     * @param bundleId the ID string of the bundle which contains the required resource
     * @param resourceId the key of this resource string in the resources bundle
     * @param locale The locale to be used when looking up the resource
     * @return a localized string in the language defined by locale
     * @throws MissingOSGiBundleException if no bundle was found with such ID
     */
    public static synchronized String getLocalizedTextResourceString(String bundleId, String resourceId, Locale locale)
            throws MissingOSGiBundleException {
        Bundle bundle = bundleIdToBundle.get(bundleId);
        if (bundle == null) {
            // try also to find the bundle in the latest version map
            bundle = loader == null ? null : loader.getLatestAvailable(bundleId);
            if (bundle == null) {
                throw new MissingOSGiBundleException(bundleId);
            }
        }

        // Same lookup order as getLocalizedMessageString, but reads the text resources bundle
        // instead of the messages bundle.
        ResourceBundle rb = bundle.getResourcesBundle(locale);
        return rb.getString(resourceId);
    }

    /**
     * Return the bundles that belong to a specific BundleType (Sensor or general).
     *
     * @param type the type of bundle you wish to retrieve.
     * @return array of bundle objects (may be zero length - but not null)
     * @throws OSGiException
     */
    public static synchronized Bundle[] getBundles(BundleType type) throws OSGiException {
        // Runs on every call, so the type maps are rebuilt from the loader each time. The loader
        // itself is created only once.
        initialize();

        if (type == null) {
            // A null type is answered with an empty array rather than an exception, keeping the
            // "never null" return rule.
            return new Bundle[0]; // empty
        }

        List<Bundle> bundles = bundleTypeToBundles.get(type);

        if (bundles == null) {
            return new Bundle[0];
        }

        // toArray builds a new array, so callers cannot change the internal list through the
        // result.
        return bundles.toArray(new Bundle[0]);
    }

    /**
     * Return the failed bundles that belong to a specific BundleType (Sensor or general).
     *
     * @param type the type of bundle you wish to retrieve.
     * @return array of bundle objects (may be zero length - but not null)
     * @throws OSGiException
     */
    public static synchronized Bundle[] getFailedBundles(BundleType type) throws OSGiException {
        initialize();

        if (type == null) {
            return new Bundle[0]; // empty
        }

        // This map stays null until initialize() has run once. The call above always assigns it
        // before this line is reached.
        List<Bundle> bundles = failedBundleTypeToBundles.get(type);

        if (bundles == null) {
            return new Bundle[0];
        }

        return bundles.toArray(new Bundle[0]);
    }

    /**
     * Creates the loader if needed and rebuilds the bundle maps from it:<br>
     * 1) Group bundles and failed bundles by type<br>
     * 2) Add bundles to bundleIdToBundle
     */
    private static synchronized void initialize() throws OSGiException {
        // a previous initialization failure is rethrown
        if (initializationFailException != null) {
            // The failure is sticky: after one failed construction, getBundles and
            // getFailedBundles keep throwing the same exception instance.
            throw initializationFailException;
        }

        // If addBundle, recreateWiringForBundle, getLightCopy or deserialize ran first, a loader
        // built without pluginsHome already exists and is reused here.
        if (loader == null) {
            try {
                loader = new BundlesLoader(pluginsHome);
            } catch (OSGiException osgie) {
                initializationFailException = osgie;
                throw initializationFailException;
            } catch (Throwable th) {
                initializationFailException = new OSGiException(th);
                throw initializationFailException;
            }
        }

        // create the mapping of bundle types to bundles
        BundleImpl[] bundles = loader.getBundles();
        // The whole map is replaced, so bundles added through addBundle stay in it only if
        // loader.getBundles() also returns them.
        bundleTypeToBundles = groupBundlesByType(bundles);
        failedBundleTypeToBundles = groupBundlesByType(loader.getFailedBundles());

        // finally fill the bundleIdToBundle map
        for (Bundle bundle : bundles) {
            // bundleIdToBundle is only ever added to, never cleared, so IDs outlive rebuilds of
            // the type maps. A later bundle with a duplicate ID replaces the earlier one.
            bundleIdToBundle.put(bundle.getId(), bundle);
        }
    }

    /**
     * Returns a mapping between bundle type (bundle, sensor) and bundles of that type
     *
     * @param bundles array of all bundles
     * @return mapping between bundle type and bundles of that type
     */
    private static Map<BundleType, List<Bundle>> groupBundlesByType(BundleImpl[] bundles) {
        // group by type.
        Map<BundleType, List<Bundle>> bundleTypeToBundleList = new HashMap<BundleType, List<Bundle>>();
        // Each list keeps the order of the input array. Types with no bundles get no key, which
        // the getters turn into an empty array.
        for (BundleImpl bundle : bundles) {
            BundleType type = bundle.getCategory();
            List<Bundle> bundlesList = null;
            if (bundleTypeToBundleList.containsKey(type)) {
                bundlesList = bundleTypeToBundleList.get(type);
            } else {
                bundlesList = new ArrayList<Bundle>();
                bundleTypeToBundleList.put(type, bundlesList);
            }
            bundlesList.add(bundle);
        }
        return bundleTypeToBundleList;
    }

    /**
     * Add a bundle. It must reside in the plugins directory.
     * @param bundleDir the name of bundle's home directory
     * @throws OSGiException
     */
    public static synchronized void addBundle(String bundleDir) throws OSGiException {
        if (bundleDir == null) {
            throw new UnknownHomeDirectoryException();
        }

        if (loader == null) {
            loader = new BundlesLoader();
        }

        // For example, pluginsHome "/opt/t/osgi/plugins" and bundleDir "foo" give
        // "/opt/t/osgi/plugins/foo" on a '/' separator platform.
        String fullPath = pluginsHome + File.separator + bundleDir;
        File homeDir = new File(fullPath);
        Bundle bundle = loader.loadSingleBundle(homeDir);
        BundleType type = bundle.getCategory();
        List<Bundle> bundlesOfType = null;
        // Appends into the live type map without calling initialize(). The failed-bundles map is
        // not touched.
        if (bundleTypeToBundles.containsKey(type)) {
            bundlesOfType = bundleTypeToBundles.get(type);
        } else {
            bundlesOfType = new ArrayList<Bundle>();
            bundleTypeToBundles.put(type, bundlesOfType);
        }
        bundlesOfType.add(bundle);
        // Replaces any bundle already registered under the same ID.
        bundleIdToBundle.put(bundle.getId(), bundle);
    }

    /**
     * This method recreates all the wiring of a given light bundle.
     * It goes depth-first over all the bundles wired to the light bundle and
     * wires the full version of the bundle param to the full version of each wired bundle.
     *
     * @param bundle a lighted bundle on which to attach the wiring
     * @return Bundle Full bundle with the recreated wiring
     * @throws OSGiException
     */
    public static synchronized Bundle recreateWiringForBundle(Bundle bundle) throws OSGiException {
        if (loader == null) {
            loader = new BundlesLoader();
        }

        // Holds the IDs on the current recursion path only. Meeting an ID that is already present
        // means a wiring cycle.
        List<String> stack = new ArrayList<String>();
        return recreateWiringForBundle(bundle, stack);
    }

    /**
     * Not synchronized itself; it is reached only from the synchronized public method, so the
     * class lock is held throughout.
     */
    private static Bundle recreateWiringForBundle(Bundle bundle, List<String> stack) throws OSGiException {
        if (bundle == null) {
            throw new BundleRewiringException();
        }

        if (!stack.contains(bundle.getId())) {
            stack.add(bundle.getId());
            // The wired set is read from the given, possibly light, bundle, but the wiring is
            // applied to the full instance registered under the same ID.
            Bundle fullBundle = bundleIdToBundle.get(bundle.getId());
            if (fullBundle == null) {
                throw new BundleRewiringException();
            }
    
            List<Bundle> wiredBundles = loader.getWiredBundles(bundle);
    
            for (Bundle b : wiredBundles) {
                Bundle wiredBundle = bundleIdToBundle.get(b.getId());
                if (wiredBundle == null) {
                    // One unregistered wired bundle aborts the whole call. Wiring already applied
                    // to earlier bundles is kept.
                    throw new BundleRewiringException();
                }
                // keep searching depth-first for loops
                recreateWiringForBundle(b, stack);
                // add wiring to the current processed bundle
                loader.wireBundles(fullBundle, wiredBundle);
            }
            // Removing the ID after processing makes this a path stack, not a visited set. A
            // bundle reached along two paths is rewired each time; only cycles are cut.
            stack.remove(bundle.getId());
            return fullBundle;
        } else {
            // ignore the recursion where we are trying to access a bundle
            // already being processed
            return null;
        }
    }

    /**
     * This method returns a light version of the original bundle given.
     * By light version we mean that no wiring information from or to this bundle is
     * passed along with the resulted bundle.
     *
     * @param bundle the original bundle
     * @return Bundle light version of the original bundle
     * @throws OSGiException
     */
    public static synchronized Bundle getLightCopy(Bundle bundle) throws OSGiException {
        if (loader == null) {
            loader = new BundlesLoader();
        }

        return loader.getLightCopy(bundle);
    }

    /**
     * Deserializes an object using the bundle that serialized it. If the serializer
     * ID cannot be read, a default bundle is used.
     *
     * @param serialized bytes of the object to be deserialized
     * @return an object as resulted from the serialized bytes
     * @throws OSGiException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static synchronized Object deserialize(byte[] serialized)
        throws OSGiException, IOException, ClassNotFoundException {
        if (loader == null) {
            loader = new BundlesLoader();
        }

        Bundle bundle;
        try {
            // Any failure to read the ID or find the bundle other than an OSGiException falls back
            // to the default serializer bundle. An ID that is read but not registered throws
            // MissingOSGiBundleException instead.
            String bundleId = loader.getSerializerId(serialized);
            bundle = getBundleById(bundleId);
        } catch (OSGiException e) {
            throw e;
        } catch (Exception e) {
            // dummy bundle used for the default serializer
            bundle = new TaddmBundle(null);                    
        }

        return bundle.bytesToObject(serialized);
    }

    /**
     * sets the location of the plugins directory in the file system.
     */
    static void setHome(String newHome) {
        // Affects only loaders that initialize() creates afterwards and every later addBundle
        // path. defaultPluginsHome is not restored automatically.
        pluginsHome = newHome;
    }

    static int getBundlesMapSize() {
        // Counts the ID map, which keeps growing across initialize() and addBundle calls.
        return bundleIdToBundle.size();
    }
}
