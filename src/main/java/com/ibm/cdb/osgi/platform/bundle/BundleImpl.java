package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.Bundle;
import com.ibm.cdb.osgi.platform.BundleType;
import com.ibm.cdb.osgi.platform.OSGiException;
import com.ibm.cdb.osgi.platform.bundle.manifest.BundleManifestParser;
import com.ibm.cdb.osgi.platform.version.Version;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.regex.Pattern;

/**
 * The default implementation of the Bundle interface.
 * 
 */
public class BundleImpl implements com.ibm.cdb.osgi.platform.Bundle,
		Serializable {

	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor"
			+ "\n5724-N55"
			+ "\n(C)Copyright Example Vendor 2006, 2007, 2012."
			+ "\nAll Rights Reserved."
			+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule"
			+ " Contract with Example Vendor.\n\n";

	/**
	 * Changing this value makes BundleImpl instances serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 5160113289092998586L;

	/**
	 * Logger associated to this class.
	 */
	public static final Logger LOG = LogFactory
			.getLogger(BundleImpl.class);

	/**
	 * Base protocol used to access bundle home directory.
	 */
	private static final String URL_PROTOCOL = "file";

	/**
	 * Base host to access bundle home directory.
	 */
	private static final String URL_HOST = "localhost";
	
	
	/**
	 * String used as separator within the bundle name
	 */
	static final String BUNDLE_FILE_NAME_UNDERSCORE = "_";
	
    private static final String BUNDLE_FILE_NAME_DOT = ".";

	/**
	 * The default base name of the message bundle.
	 */
	private static final String DEFAULT_L10N_MSG_BASE_NAME = "messages";

	/**
	 * The default base name of the resource bundle.
	 */
	private static final String DEFAULT_L10N_RESOURCE_BASE_NAME = "resources";

	private String id;

	/**
	 * The bundle name.
	 */
	private String name;

	/**
	 * The bundle symbolic name.
	 */
	private String symbolicName;

	/**
	 * The bundle version.
	 */
	private Version version;

	/**
	 * The bundle vendor.
	 */
	private String vendor;

	/**
	 * The bundle localization URL
	 */
	private URL localizationURL;

	/**
	 * The bundle localization loader
	 */
	private ClassLoader localizationLoader;

	/**
	 * The bundle description.
	 */
	private String description;

	/**
	 * The copyright information.
	 */
	private String copyright;

	/**
	 * The contact address of the bundle.
	 */
	private String contactAddress;

	/**
	 * The documentation URL of the bundle.
	 */
	private URL docURL;

	/**
	 * The bundle category.
	 */
	private BundleType category;

	/**
	 * The bundle classpath URLs.
	 */
	private URL[] classPath;

	/**
	 * The bundle required plug-ins
	 */
	private RequiredBundle[] requiredBundles;

	/**
	 * The bundle imported packages.
	 */
	private Map<String, ImportedPackage> nameToImportedPackage;

	/**
	 * The bundle exported packages.
	 */
	private Map<String, ExportedPackage> nameToExportedPackage;
	
	/*
	 * boolean flag to indicate whether this is the "latest version" copy of the 
	 * specific bundle.
	 */
	private boolean isLatestVersionBundle = false;

	/**
	 * The Pattern[] used to auto-bootdelegate classes.
	 */
	private Pattern[] bootLoadingDelegation = null;

	/**
	 * the bundle root directory
	 */
	private File bundleRoot = null;

	/**
	 * Bundles wired to this bundle.
	 */
	private List<BundleImpl> wiredBundles = new ArrayList<BundleImpl>();

	/**
	 * The bundle ClassLoader.
	 */
	private BundleClassLoader classLoader = null;

	/**
	 * The names of the dependencies
	 */
	private Set<String> dependencies = null;
	
	private List<Bundle> shallowWiring = null;
	
	private BundleImpl lightCopy = null;

	/**
	 * C-tor
	 */
	BundleImpl() {
	}

	/**
	 * Instantiates a new bundle impl.
	 * 
	 * @param bundleRoot
	 *            the bundle root directory
	 * @param bootLoadingDelegation
	 *            the approved classes for boot delegation
	 * 
	 * @return the bundle impl
	 * 
	 * @throws OSGiException
	 *             the OSGi exception
	 */
	static BundleImpl newInstance(File bundleRoot,
			Pattern[] bootLoadingDelegation) throws OSGiException {
		// Order matters: bundleRoot must be set before validateBundleSymbolicName and
		// readLocalization/readClassPath use it, and symbolicName and version must be read before
		// the directory name check. Only IOException is wrapped; every other failure from the
		// steps below propagates unchanged.
		BundleImpl bundle = new BundleImpl();
		try {
			bundle.bundleRoot = bundleRoot;
			Attributes attributes = BundleManifestParser
					.readManifestFile(bundleRoot.getAbsolutePath());
			BundleManifestParser.readManifestVersion(attributes);
			// Required capabilities are checked before the rest of the manifest is read, so a
			// bundle whose environment lacks them fails early.
			validatePlatformPrerequistes(attributes);
			bundle.symbolicName = BundleManifestParser
					.readSymbolicName(attributes);
			bundle.version = BundleManifestParser.readVersion(attributes);
			// Uses symbolicName, version and bundleRoot, all set above.
			bundle.validateBundleSymbolicName();
			bundle.name = BundleManifestParser.readName(attributes);
			bundle.vendor = BundleManifestParser.readVendor(attributes);
			bundle.description = BundleManifestParser
					.readDescription(attributes);
			bundle.bootLoadingDelegation = bootLoadingDelegation;
			bundle.copyright = BundleManifestParser.readCopyright(attributes);
			bundle.contactAddress = BundleManifestParser
					.readContactAddress(attributes);
			bundle.docURL = BundleManifestParser.readDocURL(attributes);

			bundle.localizationURL = BundleManifestParser.readLocalization(
					attributes, bundleRoot);
			bundle.classPath = BundleManifestParser
					.readClassPath(attributes, bundleRoot);
			bundle.category = BundleManifestParser.readCategory(attributes);
			bundle.requiredBundles = BundleManifestParser
					.readRequiredBundles(attributes);
			bundle.nameToExportedPackage = BundleManifestParser
					.readExportedPackage(attributes);
			bundle.nameToImportedPackage = BundleManifestParser
					.readImportedPackage(attributes);
			return bundle;
		} catch (IOException ioe) {
			throw new OSGiException(ioe);
		}
	}

	/**
	 * Validate platform prerequistes.
	 * 
	 * @param attributes
	 *            the attributes
	 * 
	 * @throws OSGiException
	 *             the OSGi exception
	 */
	private static void validatePlatformPrerequistes(Attributes attributes)
			throws OSGiException {
		// A null map means the manifest declares no required capabilities. Every capability is
		// checked, and the missing ones are gathered into one exception instead of stopping at the
		// first.
		Map<String, RequiredCapability> nameToCapability = BundleManifestParser
				.readRequiredCapabilities(attributes);
		if (nameToCapability != null) {
			List<String> missedCaps = new ArrayList<String>();
			for (RequiredCapability capability : nameToCapability.values()) {
				try {
					capability.checkEnvironment();
				} catch (MissingCapabilitiesException mce) {
					missedCaps.addAll(mce.toList());
				}
			}
			if (missedCaps.size() > 0) {
				throw new MissingCapabilitiesException(missedCaps);
			}
		}
	}

	/**
	 * Validates the name from the bundle manifest file and the name of the
	 * bundle root directory in the bundle repository.
	 * 
	 * @throws WrongBundleDirNameException
	 *             exception is thrown if the name from the bundle manifest file
	 *             is not compliant with the bundle root directory name
	 */
	private void validateBundleSymbolicName() throws WrongBundleDirNameException {

		LOG.debug("Validating bundle symbolic name.");
		// The directory must be named symbolicName_major.minor.micro[.qualifier], compared
		// case-insensitively. For example, symbolic name "com.foo" at 1.2.3 with qualifier "v1"
		// must sit in "com.foo_1.2.3.v1", and without a qualifier in "com.foo_1.2.3".
		String dirName = bundleRoot.getName();
		StringBuilder fullName = new StringBuilder(symbolicName);
		fullName.append(BUNDLE_FILE_NAME_UNDERSCORE);
		fullName.append(version.getMajor());
		fullName.append(BUNDLE_FILE_NAME_DOT);
		fullName.append(version.getMinor());
		fullName.append(BUNDLE_FILE_NAME_DOT);
		fullName.append(version.getMicro());
		String qualifier = version.getQualifier();
		if (qualifier != null) {
			fullName.append(BUNDLE_FILE_NAME_DOT);
			fullName.append(qualifier);
		}
		String dirNameLC = dirName.toLowerCase();
		String fullNameLC = fullName.toString().toLowerCase();
		if (dirNameLC.equals(fullNameLC)) {
			LOG.debug("Bundle symbolic name validation completed");
			return;
		}
		LOG.debug("Bundle symbolic name and version: <" + fullNameLC
				+ "> is not matching with bundles directory name: <" + dirNameLC
				+ ">. Validation failed");
		throw new WrongBundleDirNameException(symbolicName, version, dirName);
	}

	/**
	 * Retrieves the bundle ClassLoader.
	 * 
	 * @return the bundle ClassLoader
	 */
	synchronized BundleClassLoader getLoader() {
		// Created lazily under the instance lock, so each bundle gets exactly one class loader.
		if (classLoader == null) {
			classLoader = new BundleClassLoader(this);
		}
		return classLoader;
	}

	/**
	 * Adds the wire to. The source is this bundle.
	 * 
	 * @param bundle
	 *            the bundle
	 */
	void addWiredBundle(BundleImpl bundle) {
		// Null and repeated bundles are ignored. Wires keep insertion order.
		if ((bundle != null) && (!wiredBundles.contains(bundle))) {
			LOG.debug("Adding wire from: <" + this.toString() + "> to: <"
					+ bundle.toString() + ">");
			wiredBundles.add(bundle);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#loadClass(java.lang.String)
	 */
	public Class<?> loadClass(String className) throws ClassNotFoundException {
		return getLoader().loadClass(className);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#loadResource(java.lang.String)
	 */
	public URL loadResource(String resourceName) {
		return getLoader().getResource(resourceName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.cdb.osgi.platform.Bundle#loadSystemResource(java.lang.String)
	 */
	public URL loadSystemResource(String resourceName) {
		try {

			// Resolves against the bundle root on disk rather than through the class loader. Gives
			// null when the file does not exist.
			StringBuilder filename = new StringBuilder(bundleRoot
					.getAbsolutePath());
			filename.append("/");
			filename.append(resourceName);
			File file = new File(filename.toString());
			if (!file.exists()) {
				return null;
			}
			return new URL(URL_PROTOCOL, URL_HOST, file.getAbsolutePath());
		} catch (MalformedURLException e) {
			// can never happen
			return null;
		}
	}

	/**
	 * Only objects whose class this bundle's loader resolves to the very same Class are accepted;
	 * anything else, including null, gives ClassNotFoundException. The stream holds a BundleId
	 * followed by the object, in the order bytesToObject reads them.
	 */
	public byte[] objectToBytes(Object object) throws ClassNotFoundException,
			IOException {

		if (object == null) {
			throw new ClassNotFoundException();
		}
		Class<?> classFromObject = object.getClass();
		Class<?> classFromBundle = this.loadClass(classFromObject
				.getCanonicalName());
		if (classFromObject != classFromBundle) {
			throw new ClassNotFoundException();
		}
		// serialize the object
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);

			// the bundle id is saved and restored along with the object to be
			// sure the right version of the
			// object is restored each time
			oos.writeObject(new BundleId(this.getId()));

			oos.writeObject(object);
			return baos.toByteArray();
		} finally {
			if (oos != null) {
				oos.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}

	/**
	 * Accepts only bytes written by objectToBytes of a bundle with the same id (symbolic name plus
	 * version). Data written by any other version of the bundle gives ClassNotFoundException.
	 */
	public Object bytesToObject(byte[] bytes) throws IOException,
			ClassNotFoundException {

		ByteArrayInputStream bais = null;
		BundleObjectInputStream ois = null;

		try {
			// de-serialize the object
			bais = new ByteArrayInputStream(bytes);
			// Classes in the stream are resolved through this bundle's class loader.
			ois = new BundleObjectInputStream(bais, getLoader());

			// at first the id is restored
			Object serializerIdObject = ois.readObject();

			// the first object has to be a BundleId instance
			if (!(serializerIdObject instanceof BundleId)) {

				throw new ClassNotFoundException();
			}
			// the bundle version has to be valid
			String serializerId = ((BundleId) serializerIdObject).getId();
			if (!serializerId.equals(this.getId())) {

				throw new ClassNotFoundException();
			}
			return ois.readObject();
		} finally {
			// Close failures are swallowed so they cannot replace the returned object or an
			// exception already in flight.
			try {
				if (ois != null) {
					ois.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException ioException) {
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#isLatestVersionBundle()
	 */
	public boolean isLatestVersionBundle() {
		return isLatestVersionBundle;
	}
	
	void setLatestVersionBundle(boolean isLatestVersion) {
		this.isLatestVersionBundle = isLatestVersion;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.cdb.osgi.platform.Bundle#getMessagesBundle(java.util.Locale)
	 */
	public ResourceBundle getMessagesBundle(Locale locale) {
		return loadLocalizedEntry(DEFAULT_L10N_MSG_BASE_NAME, locale);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.cdb.osgi.platform.Bundle#getResourcesBundle(java.util.Locale)
	 */
	public ResourceBundle getResourcesBundle(Locale locale) {
		return loadLocalizedEntry(DEFAULT_L10N_RESOURCE_BASE_NAME, locale);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.ibm.cdb.osgi.platform.Bundle#loadLocalizedEntry(java.lang.String,
	 * java.util.Locale)
	 */
	public ResourceBundle loadLocalizedEntry(String baseName, Locale locale) {

		// The localization loader is built once under the instance lock. Its parent is null, so
		// only the localization URL is searched. Without a localization URL, every call throws
		// MissingResourceException.
		synchronized (BundleImpl.this) {
			if (localizationLoader == null) {
				if (localizationURL == null) {
					LOG.debug("Bundle " + this.toString()
							+ " has no localization directory set");
					throw new java.util.MissingResourceException(baseName, null,
							null);
				}
				localizationLoader = new URLClassLoader(new URL[] { localizationURL },
						null);
			}
		}
		// A null locale means the JVM default locale.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			return ResourceBundle.getBundle(baseName, locale, localizationLoader);
		} catch (java.util.MissingResourceException mre) {
			// Falls back to the class loader of this class. If that also fails, the
			// MissingResourceException reaches the caller.
			return ResourceBundle.getBundle(baseName, locale);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Same "symbolicName_version" form as getId. getDependencies collects these strings.
		return this.getSymbolicName() + BUNDLE_FILE_NAME_UNDERSCORE + this.getVersion();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getName()
	 */
	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getSymbolicName()
	 */
	public String getSymbolicName() {
		return symbolicName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getId()
	 */
	synchronized public String getId() {
		// Cached on first call. Symbolic name and version do not change after construction, so the
		// cached value stays correct. Light copies get it assigned directly.
		if (id == null) {
			StringBuilder builder = new StringBuilder();
			builder.append(symbolicName);
			builder.append(BUNDLE_FILE_NAME_UNDERSCORE);
			builder.append(version);
			id = builder.toString();
		}
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getVersion()
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Gets the classpath.
	 * 
	 * @return the classpath
	 */
	URL[] getClasspath() {
		return classPath;
	}

	/**
	 * Gets the wired bundles.
	 * 
	 * @return the wired bundles
	 */
	List<BundleImpl> getWiredBundles() {
		// Returns the live list, not a copy, so changes by callers alter this bundle's wiring.
		return wiredBundles;
	}

	/**
	 * Gets the exported packages.
	 * 
	 * @return the exported packages
	 */
	Map<String, ExportedPackage> getExportedPackages() {
		return nameToExportedPackage;
	}

	/**
	 * Gets the imported packages.
	 * 
	 * @return the imported packages
	 */
	Map<String, ImportedPackage> getImportedPackages() {
		return nameToImportedPackage;
	}

	/**
	 * Gets the required bundles.
	 * 
	 * @return the required bundles
	 */
	RequiredBundle[] getRequiredBundles() {
		// Never returns null: a manifest without required bundles yields an empty array.
		if (requiredBundles == null) {
			return new RequiredBundle[0];
		}
		return requiredBundles;
	}

	/**
	 * Gets the boot loading delegation patterns.
	 * 
	 * @return the boot loading delegation patterns
	 */
	Pattern[] getBootLoadingDelegationPatterns() {

		return bootLoadingDelegation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getCategory()
	 */
	public BundleType getCategory() {
		return category;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getCopyright()
	 */
	public String getCopyright() {
		return copyright;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getDescription()
	 */
	public String getDescription() {
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getVendor()
	 */
	public String getVendor() {
		return vendor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getContactAddress()
	 */
	public String getContactAddress() {
		return contactAddress;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getDocURL()
	 */
	public URL getDocURL() {
		return docURL;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getBundleHomeDir()
	 */
	public URL getBundleHomeDir() throws UnknownHomeDirectoryException {
		// Only bundles built by newInstance have a root. Light copies and bare instances throw
		// here.
		if (bundleRoot == null) {
			throw new UnknownHomeDirectoryException();
		}
		String dirName = bundleRoot.getAbsolutePath();

		try {
			return new URL(URL_PROTOCOL, URL_HOST, dirName);
		} catch (MalformedURLException e) {
			LOG.debug(e);
			throw new UnknownHomeDirectoryException();
		}
	}

	/**
	 * Builds the dependencies.
	 * 
	 * @param wiredBundles
	 *            the stack of bundles currently being visited
	 * 
	 * @return the set
	 */
	private Set<String> buildDependencies(List<BundleImpl> wiredBundles) {
		// Depth-first walk over the wires. The list holds only the current path, so a cycle stops
		// when it reaches a bundle already on it, and that revisit contributes an empty set. The
		// result holds the toString of every transitively wired bundle.
		LOG.debug("Building dependencies for: " + this.toString());
		Set<String> dependencies = new HashSet<String>();
		if (!wiredBundles.contains(this)) {
			wiredBundles.add(this);
			for (BundleImpl wiredOne : this.wiredBundles) {
				dependencies.addAll(wiredOne.buildDependencies(wiredBundles));
				dependencies.add(wiredOne.toString());
			}
			// Pops this bundle so the list stays the current path. A bundle reachable through two
			// branches is therefore walked on each branch.
			wiredBundles.remove(wiredBundles.size() - 1);
			this.dependencies = dependencies;
		}
		return dependencies;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cdb.osgi.platform.Bundle#getDependencies()
	 */
	public Set<String> getDependencies() {
		// Computed once and cached. Wires added afterwards are not reflected.
		if (dependencies == null) {
			// not yet calculated
			List<BundleImpl> stack = new ArrayList<BundleImpl>();
			this.buildDependencies(stack);
		}
		return dependencies;
	}

	/**
	 * Same path-based cycle guard as buildDependencies. Each wired bundle is replaced by its light
	 * copy, and the result is cached.
	 */
	private void createShallowWiring(List<BundleImpl> wiredBundles) {
		LOG.debug("Creating shallow wiring for bundle: " + this.toString());
		if (this.shallowWiring != null) {
			// shallow based upon already created
			return;
		}
		List<Bundle> shallowWires = new ArrayList<Bundle>();
		if (!wiredBundles.contains(this)) {
			wiredBundles.add(this);
			for (BundleImpl wiredOne : this.wiredBundles) {
				wiredOne.createShallowWiring(wiredBundles);
				shallowWires.add(wiredOne.getLightCopy());
			}
			wiredBundles.remove(wiredBundles.size() - 1);
			this.shallowWiring = shallowWires;
		}
	}

	List<Bundle> getShallowWiring() {
		return this.shallowWiring;
	}

	/**
	 * A light copy carries only symbolic name, version, id and shallow wiring; every other field
	 * stays at its default. It is cached, so every call returns the same instance.
	 */
	Bundle getLightCopy() {
		if (lightCopy != null) {
			return lightCopy;
		}
		// Cached before the shallow wiring is built. A cycle leading back here then receives this
		// same copy instead of recursing without end.
		lightCopy = new BundleImpl();
		lightCopy.symbolicName = this.getSymbolicName();
		lightCopy.version = this.getVersion();
		lightCopy.id = this.getId();
		if (shallowWiring == null) {
			List<BundleImpl> stack = new ArrayList<BundleImpl>();
			createShallowWiring(stack);
		}
		// Assigned after the wiring is complete. The copy shares the list with this bundle.
		lightCopy.shallowWiring = this.getShallowWiring();
		return lightCopy;
	}

	/**
	 * Written ahead of every serialized object so bytesToObject can check which bundle and version
	 * produced it.
	 */
	static class BundleId implements Serializable {

		private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor"
				+ "\n5724-N55"
				+ "\n(C)Copyright Example Vendor 2006, 2007, 2012."
				+ "\nAll Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule"
				+ " Contract with Example Vendor.\n\n";

		private static final long serialVersionUID = 3877482075546204389L;

		String bundleId;

		public BundleId(String id) {
			bundleId = id;
		}

		public String getId() {
			return bundleId;
		}
	}
}
