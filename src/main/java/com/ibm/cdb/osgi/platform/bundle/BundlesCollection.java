package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.logger.Log;
import com.ibm.cdb.osgi.platform.version.Version;
import com.ibm.cdb.osgi.platform.version.VersionRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Collection which manages all existing bundles. Ever configured bundle has a
 * symbolic name and a version.Collection can contains multiple bundles with the
 * same symbolic name but with different versions. The API of the class allows to
 * retrieve specific version of bundle with the symbolic name.
 */
public class BundlesCollection {

	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor"
			+ "\n5724-N55"
			+ "\n(C)Copyright Example Vendor 2006, 2007, 2012."
			+ "\nAll Rights Reserved."
			+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule"
			+ " Contract with Example Vendor.\n\n";

	/**
	 * Bundles collection
	 */
	Map<String, List<BundleImpl>> bundleNameToBundleVersions = new HashMap<String, List<BundleImpl>>();

	/**
	 * Number of bundles within the object
	 */
	int size = 0;

	/**
	 * Adds the bundle.
	 * 
	 * @param newBundle
	 *            the new bundle
	 * 
	 * @throws DuplicatedBundleException
	 *             the bundle duplicated exception. Exception is raised when the
	 *             same version of the bundle is used
	 */
	public void addBundle(BundleImpl newBundle)
			throws DuplicatedBundleException {
		// Each list holds one entry per version, ordered newest first. getLatestAvailable,
		// getBestMatching and toArray rely on that order.
		String symbolicName = newBundle.getSymbolicName();
		Version version = newBundle.getVersion();
		List<BundleImpl> sameTypeBundles = null;

		if (!bundleNameToBundleVersions.containsKey(symbolicName)) {
			sameTypeBundles = new ArrayList<BundleImpl>();
			bundleNameToBundleVersions.put(symbolicName, sameTypeBundles);
		} else {
			sameTypeBundles = bundleNameToBundleVersions.get(symbolicName);
		}

		// must insert bundle in appropriate place

		int i = 0;
		boolean wasAdded = false;
		
		for (BundleImpl currentBundle : sameTypeBundles) {
			Version currentVersion = currentBundle.getVersion();
			// An equal version throws before anything is inserted, leaving the list and size
			// unchanged. In a sorted list, an equal version is always met before the insertion
			// point.
			if (currentVersion.compareTo(version) == 0) {
				throw new DuplicatedBundleException();
			}

			// Inserted before the first older version. For example, adding 2.0 to [3.0, 1.0] gives
			// [3.0, 2.0, 1.0].
			if (currentVersion.compareTo(version) < 0) {
				sameTypeBundles.add(i, newBundle);
				wasAdded = true;
				break;
			}
			i++;
		}
		
		if (!wasAdded) {
			// new version < than any previous one
			sameTypeBundles.add(newBundle);
		}
		// Counts every version, not every symbolic name.
		size++;
		
		Log.debug("Added bundle: " + newBundle + " under symbolicName: "
				+ symbolicName);
	}

	/**
	 * Get the number bundles within the object
	 * 
	 * @return the number of bundles
	 */
	public int size() {
		return size;
	}

	/**
	 * Retrieves best matching bundle for the symbolicName and version range.
	 * 
	 * @param name
	 *            the bundle symbolic name
	 * @param range
	 *            the version range
	 * @return the best matching bundle or null if no such bundle was found
	 */

	public BundleImpl getBestMatching(String name, VersionRange range) {
		// Scanning newest first means the first version in range is the highest one that matches.
		// Returns null when nothing matches.
		if (bundleNameToBundleVersions.containsKey(name)) {
			List<BundleImpl> bundles = bundleNameToBundleVersions.get(name);
			// iterate over available version

			for (BundleImpl bundle : bundles) {
				Log.debug("Found bundle to match: "
						+ bundle);
				Version version = bundle.getVersion();
				if (range.isVersionInRange(version)) {
					return bundle;
				}
			}
		} else {
			Log.debug("No matching bundle name found for: " + name
					+ " within " + bundleNameToBundleVersions);
		}
		return null;
	}

	/**
	 * Retrieves latest available version of a bundle for the given symbolic
	 * name
	 * 
	 * @param name
	 *            the bundle symbolic name
	 * @return the latest version of the bundle or null if no such symbolic name
	 *         is present
	 */

	public BundleImpl getLatestAvailable(String name) {
		if (bundleNameToBundleVersions.containsKey(name)) {

			// Lists in the map are never empty: addBundle always adds one entry, and the iterator
			// removes a list once it is emptied.
			List<BundleImpl> bundles = bundleNameToBundleVersions.get(name);
			// the 1st of bundles is the latest version
			return bundles.get(0);
		} else {
			Log.debug("No matching bundle name found for: " + name
					+ " within " + bundleNameToBundleVersions);
		}
		return null;
	}

	public Iterator<BundleImpl> iterator() {
		return new InternalIterator();
	}

	public BundleImpl[] toArray() {
		List<BundleImpl> allBundles = new ArrayList<BundleImpl>();
		for (List<BundleImpl> sameBundles : bundleNameToBundleVersions.values()) {
			// Besides building the array, this sets the latest-version flag on every bundle. Names
			// appear in HashMap order, which is unspecified; within a name, versions run newest
			// first.
			BundleImpl bundle = sameBundles.get(0);
			bundle.setLatestVersionBundle(true);
			allBundles.add(bundle);
			// now add the rest
			for (int i = 1; i < sameBundles.size(); i++) {
				bundle = sameBundles.get(i);
				bundle.setLatestVersionBundle(false);
				allBundles.add(bundle);
			}
			
		}
		return allBundles.toArray(new BundleImpl[0]);
	}

	private class InternalIterator implements Iterator<BundleImpl> {

		private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor"
				+ "\n5724-N55"
				+ "\n(C)Copyright Example Vendor 2006, 2007, 2012."
				+ "\nAll Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule"
				+ " Contract with Example Vendor.\n\n";

		Iterator<Map.Entry<String, List<BundleImpl>>> major = null;

		Map.Entry<String, List<BundleImpl>> currentEntry = null;
		Iterator<BundleImpl> minor = null;

		public InternalIterator() {
			Set<Map.Entry<String, List<BundleImpl>>> entries = bundleNameToBundleVersions
					.entrySet();
			major = entries.iterator();
		}

		public boolean hasNext() {

			// When the current name's list is exhausted, moves on to the next name's list.
			if (minor == null || (!minor.hasNext())) {
				if (!major.hasNext()) {
					return false;
				}
				currentEntry = major.next();
				List<BundleImpl> bundles = currentEntry.getValue();
				minor = bundles.iterator();

				// An empty list ends iteration here. This only holds because no name ever maps to
				// an empty list.
				if (minor == null || (!minor.hasNext())) {
					return false;
				}
			}
			return true;
		}

		public BundleImpl next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			return minor.next();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
			// Throws if next has never been called.
			if (minor == null) {
				throw new IllegalStateException();
			}

			minor.remove();
			List<BundleImpl> bundles = currentEntry.getValue();
			// Drops a name whose list has just been emptied, so no name maps to an empty list.
			// Size is decremented so it keeps matching the total number of versions.
			if (bundles.size() == 0) {
				major.remove();
			}
			BundlesCollection.this.size--;
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder msg = new StringBuilder();
		for (Map.Entry<String, List<BundleImpl>> entry : bundleNameToBundleVersions
				.entrySet()) {
			String bundleName = entry.getKey();
			msg.append(bundleName + ": ");
			List<BundleImpl> bundles = entry.getValue();
			for (BundleImpl bundle : bundles) {
				msg.append("[" + bundle.getVersion() + "]");
			}
		}
		return msg.toString();
	}

	
}
