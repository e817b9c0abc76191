package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.collation.platform.util.Props;
import com.ibm.cdb.osgi.platform.Bundle;
import com.ibm.cdb.osgi.platform.OSGiException;
import com.ibm.cdb.osgi.platform.messages.BundlePlatformLocalizedMessages;
import com.ibm.cdb.osgi.platform.version.VersionRange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class responsible for loading all bundles from bundle home directory.<br>
 * 
 *
 */
public class BundlesLoader {
	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final Logger LOG = LogFactory
			.getLogger(BundlesLoader.class);

	/**
	 * Accepts bundle directory names of the form name_x.y.z[.qualifier]. For example,
	 * "com.example.core_1.2.0.final" matches, and "core_1.2" does not because three numeric parts
	 * are required. The qualifier may contain word characters, hyphens and whitespace.
	 */
	private static final Pattern BUNDLE_NAME_PATTERN = Pattern
			.compile("\\w+(?:\\.\\w+)*_\\d+\\.\\d+\\.\\d+(\\.[\\w\\-\\s]+)?");

	private static final String BOOT_DELEGATION_SPLITTER = ",";

	private static final String BOOT_DELEGATION_PROPERTY = "org.osgi.framework.bootdelegation";

	private File homeDir = null;

	/**
	 * Static, so every construction recompiles it from the property and shares the result with all
	 * instances. It stays null when the property was never set, and null is then passed on to
	 * BundleImpl.newInstance.
	 */
	private static Pattern[] bootLoadingDelegation = null;

	private BundlesCollection allBundles = new BundlesCollection();

	private List<BundleImpl> failedBundles = new ArrayList<BundleImpl>();
	
	
	/**
	 * OSGi model loading
	 * 
	 * @throws OSGiException when bundle home is unknown
	 */
	public BundlesLoader(final String home) throws OSGiException {
		// Must run before loadManifests, because each bundle is created with the boot delegation
		// patterns compiled here.
		this();
		if (home != null) {
			setupHome(home);
			// Every manifest is loaded before wiring starts, because wiring looks up required
			// bundles in the fully populated collection.
			loadManifests();
			wireBundles();
		} else {
			throw new UnknownHomeDirectoryException();
		}
	}
	
	public BundlesLoader() {
		prepareBootDelegation();
	}

	/**
	 * Returns all bundles found in bundle home.<br>
	 * In case of {@link UnknownHomeDirectoryException} it returns empty array
	 * of bundles instead of throwing exception.
	 * 
	 * @return array of fully initialized bundles
	 */
	public BundleImpl[] getBundles() {
		// The no-argument constructor leaves homeDir null, so this returns an empty array instead
		// of failing.
		if (homeDir == null) {
			return new BundleImpl[] {};
		}
		return allBundles.toArray();
	}
	
	public BundleImpl[] getFailedBundles() {
		return failedBundles.toArray(new BundleImpl[] {});
	}
	
	/**
	 * Reads from configuration property defining all packages
	 * that should be loaded from boot loader and compiles regular expressions
	 * from them. 
	 * */
	private void prepareBootDelegation() {
		LOG.debug(
				"Reading boot delegation filters property "
						+ BOOT_DELEGATION_PROPERTY);
		final String bootDelegation = Props.getStringProperty(BOOT_DELEGATION_PROPERTY);
		if(bootDelegation != null) {
			LOG.debug("Compiling boot delegation filters");
			// Entries are not trimmed. "a, b" yields " b", which the filter syntax rejects, so
			// that entry is dropped.
			final String[] filters = bootDelegation.split(BOOT_DELEGATION_SPLITTER);
			bootLoadingDelegation = FilterPatternsParser.getREPatterns(filters);
			LOG.debug("Compiling of boot delegation filters completed\n");
		} else {
			LOG.debug("No boot delegation filters found\n");
		}
	}

	/**
	 * Validates inputted home directory.
	 * 
	 * @param home
	 *            path to plugins home
	 * @throws UnknownHomeDirectoryException
	 *             when inputted path is not a path to directory
	 */
	private void setupHome(String home) throws UnknownHomeDirectoryException {
		homeDir = new File(home);
		if (!homeDir.exists() || !homeDir.isDirectory()) {
			LOG.error(BundlePlatformLocalizedMessages
					.getFormattedString("BundlesLoader.E.0", //$NON-NLS-1$
							new Object[] { home }));
			throw new UnknownHomeDirectoryException();
		}
		LOG.debug("Bundles home set to: <" + homeDir.getAbsolutePath() + ">\n");
	}

	/**
	 * Loads bundle model objects from manifest files.<br
	 * /> Skips bundle manifest file when {@link OSGiException} is thrown during
	 * loading.
	 */
	private void loadManifests() {
		// HashMap iteration order is unspecified, so bundles are not loaded in name order.
		final Map<String, File> fileNameToFile = prereadBundleNames();
		for (final File file : fileNameToFile.values()) {
			final String fileName = file.getName();
			try {

				LOG.info(BundlePlatformLocalizedMessages.getFormattedString(
						"BundlesLoader.I.1", new Object[] { fileName })); //$NON-NLS-1$
				final BundleImpl bundle = BundleImpl.newInstance(file,
						bootLoadingDelegation);
				allBundles.addBundle(bundle);
				LOG.debug("Bundle: " + fileName + " loaded\n");

			} catch (UnrecognizedManifestVersionException e) {
				// nothing to do
				LOG.debug("Loading bundle " + file + " failed\n");
			} catch (MissingCapabilitiesException e) {
				LOG.error(BundlePlatformLocalizedMessages
						.getFormattedString("BundlesLoader.E.3", //$NON-NLS-1$
								new Object[] { file, e }));

			} catch (OSGiException e) {
				final Throwable cause = e.getCause();
				// An I/O failure while reading the manifest is logged only at debug level. Any
				// other cause is reported as an error.
				if (cause != null && cause instanceof IOException) {
					LOG.debug("Reading manifest file failed: " + file);
				} else {
					LOG.debug("OSGI exception", e);
					LOG.error(BundlePlatformLocalizedMessages
							.getFormattedString("BundlesLoader.E.2", //$NON-NLS-1$
									new Object[] { file }));
				}
			}
		}
		final int size = allBundles.size();
		LOG.debug("Loading bundle completed with " + size + " bundles loaded\n");
	}

	/**
	 * Reads list of bundles directories wchich names conforms to OSGi bundle
	 * naming policy: <b>name_x.y.z[.qualifier]</b>
	 */
	private Map<String, File> prereadBundleNames() {
		LOG.debug("Pre-reading bundle directories");
		final Map<String, File> fileNameToFile = new HashMap<String, File>();
		// listFiles returns null when the directory cannot be read, so the result is an empty map
		// and no bundles are loaded.
		final File[] files = homeDir.listFiles();
		if(files == null) {
			LOG.debug("Unable to list bundles directories");
			return fileNameToFile;
		}
		for (File file : files) {
			final String fileName = file.getName();
			LOG.debug("Checking file: <" + file.getName() + ">");
			if (!file.isDirectory()) {
				LOG.debug("File: <" + fileName + "> is not a directory. Skipping it.");
				continue;
			} 
			final Matcher matcher = BUNDLE_NAME_PATTERN.matcher(fileName);
			if(matcher.matches()) {
				// The key is lowercased, so directories differing only in case collapse to one.
				// The one listed first wins, and listFiles does not guarantee an order.
				final String lowerFileName = fileName.toLowerCase();
				LOG.debug("Correct bundle directory found: " + lowerFileName);
				if(!fileNameToFile.containsKey(lowerFileName)) {
					fileNameToFile.put(lowerFileName, file);
				} else {
					LOG.debug("Duplicated (case insensitive) bundle directory: <" + fileName + ">. Skipping it.");
				}
			} else {
				LOG.debug("Directory: <" + fileName + "> is not following bundle naming format: packageName_x.y.z.[qualifier]. Skipping it.");
			}			
		}
		final int size = fileNameToFile.size();
		LOG.debug("Pre-read of bundles directories completed with: " + size + " directories found\n");
		return fileNameToFile;
	}
	
	/**
	 * Creates soft links between bundles - wirings them to proper dependencies
	 * <br>
	 * /> Skips bundle if dependencies are missing, leaving other correct bundles unchanged. <br
	 * />
	 */
	private void wireBundles() {
		LOG.debug("Wiring bundles");
		boolean foundFailedBundle = false;
		// Removing a failed bundle can break bundles that were wired to it earlier in the same
		// pass. Passes therefore repeat until one removes nothing. For example, if A requires B
		// and B requires a missing C, and A is checked first, A wires to B in pass 1. B is then
		// removed, and A fails in pass 2.
		do {
			foundFailedBundle = false;
			final Iterator<BundleImpl> iterator = allBundles.iterator();
			
			while (iterator.hasNext()) {			
				final BundleImpl bundleToWire = iterator.next();
				if (!wireBundle(bundleToWire)) {
					failedBundles.add(bundleToWire);
					// Removing through the iterator takes the bundle out of allBundles at once, so
					// later lookups in the same pass no longer find it.
					iterator.remove();
					foundFailedBundle = true;
				}
			}
		} while (foundFailedBundle);

		final int wiredNum = allBundles.size();
		final int failedNum = failedBundles.size();
		LOG.debug("Wiring bundles completed\n" + "Correctly wired: " + wiredNum
				+ "\n" + "Failed: " + failedNum);
	}

	/**
	 * Wire bundle to dependencies (other required bundles)
	 * 
	 * @return false when a required bundle cannot be found
	 */
	private boolean wireBundle(final BundleImpl bundle) {
		LOG.info(BundlePlatformLocalizedMessages.getFormattedString(
				"BundlesLoader.I.3", new Object[] { bundle })); //$NON-NLS-1$
		final RequiredBundle[] reqBundles = bundle.getRequiredBundles();
		for (final RequiredBundle reqBundle : reqBundles) {
			final String reqName = reqBundle.getBundleName();
			final VersionRange reqRange = reqBundle.getVersionRange();

			LOG.debug("Looking for required bundle: "
					+ reqBundle);
			final BundleImpl bundleToWire = allBundles.getBestMatching(reqName,
					reqRange);
			if (bundleToWire == null) {
				LOG.error(BundlePlatformLocalizedMessages
						.getFormattedString("BundlesLoader.E.5", //$NON-NLS-1$
								new Object[] { reqName, reqRange.toString() }));
				return false;
			}
			LOG.debug("Wired with bundle: " + bundleToWire);
			bundle.addWiredBundle(bundleToWire);
		}
		LOG.info(BundlePlatformLocalizedMessages.getFormattedString(
				"BundlesLoader.I.4", new Object[] { bundle })); //$NON-NLS-1$
		return true;
	}

	/**
	 * Returns bundle model loaded from bundle manifest file inside of
	 * <b>bundleDir</b>.
	 * 
	 * @throws OSGiException
	 *             when error occurs during bundle parsing
	 */
	public Bundle loadSingleBundle(final File bundleDir)
			throws OSGiException {
		LOG.info(BundlePlatformLocalizedMessages.getFormattedString(
				"BundlesLoader.I.6", new Object[] { bundleDir })); //$NON-NLS-1$
		if (bundleDir == null)
			throw new UnknownHomeDirectoryException();
		// A null directory and a non-directory both map to UnknownHomeDirectoryException. The
		// bundle returned is neither added to this loader's collection nor wired.
		if (!bundleDir.exists() || !bundleDir.isDirectory())
			throw new UnknownHomeDirectoryException();
		return BundleImpl.newInstance(bundleDir, bootLoadingDelegation);
	}

	/**
	 * Get all bundles wired to this bundle (directly).
	 * 
	 * @param bundle
	 *            {@link Bundle}
	 * @return list of bundles
	 * @throws InvalidBundleException
	 *             when bundle is not an instance of {@link BundleImpl} or passed
	 *             as null
	 */
	public List<Bundle> getWiredBundles(final Bundle bundle)
			throws OSGiException {
		LOG.debug("Getting wired bundles for: " + bundle);
		// isAssignableFrom also accepts subclasses of BundleImpl.
		if ((bundle == null)
				|| !BundleImpl.class.isAssignableFrom(bundle.getClass())) {
			throw new InvalidBundleException();
		}
		List<Bundle> bundles = ((BundleImpl) bundle).getShallowWiring();
		// Callers always get a list, never null.
		if (bundles == null)
			bundles = new ArrayList<Bundle>();
		return bundles;
	}

	/**
	 * Wire rootBundle with bundle
	 * 
	 * @param rootBundle
	 *            {@link Bundle}
	 * @param bundle
	 *            {@link Bundle}
	 * @throws BundleRewiringException
	 *             when bundles is null
	 * @throws InvalidBundleException
	 *             when one bundle is not {@link BundleImpl}
	 */
	public void wireBundles(final Bundle rootBundle, final Bundle bundle)
			throws OSGiException {
		if ((rootBundle == null) || (bundle == null))
			throw new BundleRewiringException();

		if (!BundleImpl.class.isAssignableFrom(rootBundle.getClass()))
			throw new InvalidBundleException();

		if (!BundleImpl.class.isAssignableFrom(bundle.getClass()))
			throw new InvalidBundleException();

		((BundleImpl) rootBundle).addWiredBundle((BundleImpl) bundle);
	}

	/**
	 * Create bundle without wiring
	 * 
	 * @param bundle
	 *            {@link Bundle}
	 * @return {@link Bundle}
	 * @throws OSGiException
	 */
	public Bundle getLightCopy(final Bundle bundle) throws OSGiException {
		if (bundle == null)
			throw new InvalidBundleException();
		if (!BundleImpl.class.isAssignableFrom(bundle.getClass()))
			throw new InvalidBundleException();
		return ((BundleImpl) bundle).getLightCopy();
	}

	/**
	 * Restores serialized bundle id.
	 */
	public String getSerializerId(byte[] serialized)
			throws ClassNotFoundException, IOException {
		// The first object in the stream must be a BundleImpl.BundleId. Any other type is reported
		// as ClassNotFoundException.
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		LOG.debug("Trying to read id.");
		try {
			bais = new ByteArrayInputStream(serialized);
			ois = new ObjectInputStream(bais);

			final Object serializerIdObject = ois.readObject();
			LOG.debug("Got object:" + serializerIdObject);
			if (!(serializerIdObject instanceof BundleImpl.BundleId))
				throw new ClassNotFoundException();

			final String serializerId = ((BundleImpl.BundleId) serializerIdObject)
					.getId();
			LOG.debug("Read id: " + serializerId);

			return serializerId;
		} finally {
			// Errors while closing are swallowed so they cannot replace the returned id or the
			// original exception.
			try {
				if (ois != null)
					ois.close();
				if (bais != null)
					bais.close();
			} catch (IOException e) {
			}
		}
	}

	public Bundle getLatestAvailable(String osgiId) {
		// Strips a trailing _x.y.z[.qualifier], for example "com.example.core_1.2.0.final" becomes
		// "com.example.core". An id without that suffix is used whole, and case is left unchanged.
		String symbolicName = osgiId.replaceFirst("_\\d+\\.\\d+\\.\\d+(\\.[\\w\\-\\s]+)?$", "");
		return allBundles.getLatestAvailable(symbolicName);
	}
}
