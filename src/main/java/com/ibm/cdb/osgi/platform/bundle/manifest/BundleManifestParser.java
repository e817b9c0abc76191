/*
 * Loads a bundle's META-INF/MANIFEST.MF and pulls individual OSGi headers out of its main
 * attributes. readManifestFile must run first, and every other method takes the Attributes it
 * returns. Each read method looks up one header and handles it independently. Depending on the
 * method, a missing header throws, returns null or falls back to a default. Classpath and
 * localization values are resolved against the bundle root into file URLs on localhost.
 * Require-Bundle, Import-Package, Export-Package and capability headers are handed to dedicated
 * parser objects, and no state is shared beyond constants and the logger.
 */
package com.ibm.cdb.osgi.platform.bundle.manifest;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.ibm.cdb.osgi.platform.BundleType;
import com.ibm.cdb.osgi.platform.bundle.ExportedPackage;
import com.ibm.cdb.osgi.platform.bundle.ImportedPackage;
import com.ibm.cdb.osgi.platform.bundle.RequiredBundle;
import com.ibm.cdb.osgi.platform.bundle.RequiredCapability;
import com.ibm.cdb.osgi.platform.bundle.UnrecognizedManifestVersionException;
import com.ibm.cdb.osgi.platform.version.UnrecognizedVersionException;
import com.ibm.cdb.osgi.platform.version.Version;
import com.ibm.cdb.osgi.platform.version.VersionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Reads the MANIFEST.MF file of a bundle and parses its headers.
 */
public class BundleManifestParser {
	
	private static final Logger LOG = LogFactory.getLogger(BundleManifestParser.class);

	// Following is well known manifest headers in MANIFEST.MF file
	private static final String BUNDLE_MANIFEST_VERSION = "Bundle-ManifestVersion";
	private static final String BUNDLE_SYMBOLIC_NAME = "Bundle-SymbolicName";
	private static final String BUNDLE_VERSION = "Bundle-Version";
	private static final String BUNDLE_NAME = "Bundle-Name";
	/**
	 * Attributes.getValue matches header names ignoring case, so this lookup also finds the
	 * spelling Bundle-ClassPath.
	 */
	private static final String BUNDLE_CLASSPATH = "Bundle-Classpath";
	private static final String BUNDLE_CATEGORY = "Bundle-Category";
	private static final String BUNDLE_LOCALIZATION = "Bundle-Localization";
	private static final String BUNDLE_COPYRIGHT = "Bundle-Copyright";
	private static final String BUNDLE_CONTACT_ADDRESS = "Bundle-ContactAddress";
	private static final String BUNDLE_DESCRIPTION = "Bundle-Description";
	private static final String BUNDLE_DOC_URL = "Bundle-DocURL";
	private static final String BUNDLE_VENDOR = "Bundle-Vendor";

	// Following are constants which are used during a manifest header parsing
	private static final String RECOGNIZED_MANIFEST_VERSION = "2.1";
	/**
	 * A leading "." on a classpath entry is stripped, so "." and "./lib/a.jar" resolve relative to
	 * the bundle root.
	 */
	private static final String CLASSPATH_ROOT = ".";
	private static final String CLASSPATH_START = "/";
	private static final String URL_PROTOCOL = "file";
	private static final String URL_HOST = "localhost";
	private static final String CATEGORY_GENERAL = "General";
	private static final String CATEGORY_SENSOR = "Sensor";
	/**
	 * Already has leading and trailing slashes, so it is appended to the root path as is, without
	 * the normalisation applied to a header value.
	 */
	private static final String LOCALIZATION_DEFAULT = "/OSGI-INF/l10n/";
	/**
	 * Concatenated directly onto the bundle directory string, so the caller's path must not
	 * already point inside META-INF.
	 */
	private static final String META_MANIFEST_MF = "/META-INF/MANIFEST.MF";
	
	/**
	 * All members are static, so the class is never instantiated.
	 */
	private BundleManifestParser() {
		super();
	}

	/**
	 * Loads the bundle's MANIFEST.MF file and returns its main attributes.
	 * 
	 * @param bundleDir Bundle home directory. 
	 * @throws IOException if no directory is given or the manifest file is missing or corrupted
	 */
	public static Attributes readManifestFile(String bundleDir) throws IOException {
		LOG.debug("Attempting to read manifest file");
		
		// A null directory is reported as an IOException with no message, so callers handle it the
		// same way as a missing or unreadable manifest.
		if (bundleDir == null) {
			LOG.debug("No bundle home directory received... skipping bundle.");
			throw new IOException();
		}

		File manifestFile = null;
		FileInputStream in = null;

		try {
			// The File is created before the stream is opened so that the catch block always has a
			// path to log.
			manifestFile = new File(bundleDir + META_MANIFEST_MF);
			in = new FileInputStream(manifestFile);
			// Only the main section is kept; per-entry sections of the manifest are discarded.
			Attributes attributes = new Manifest(in).getMainAttributes();
			LOG.debug("Manifest file is ready to be processed.");
			return attributes;
		} catch (IOException ioe) {
			LOG.debug("Manifest file: " + manifestFile.getAbsolutePath()+ " does not exist or it is corrupted.");
			// The exception is rethrown after logging, and the finally block closes the stream on
			// both the success and failure paths.
			throw ioe;
		} finally {
			// The stream stays null when the FileInputStream constructor itself failed, so there
			// is nothing to close.
			if (in != null) {
				in.close();
			}
		}
	}
	
	//Following methods are used to read and parse relevant Bundle MANIFEST.MF attributes.

	public static void readManifestVersion(Attributes attributes) throws MissingRequiredManifestHeaderException, UnrecognizedManifestVersionException {
		LOG.debug("Reading header: " + BUNDLE_MANIFEST_VERSION);
		String headerValue = attributes.getValue(BUNDLE_MANIFEST_VERSION);

		if (headerValue == null) {
			LOG.debug("Required header " + BUNDLE_MANIFEST_VERSION + " not found");
			throw new MissingRequiredManifestHeaderException();
		}

		// Only an exact match with "2.1" is accepted, so a value such as "2" or "1" is rejected.
		// Success is signalled only by the absence of an exception.
		if (!RECOGNIZED_MANIFEST_VERSION.equals(headerValue)) {
			LOG.debug("Not supported manifest version in " + BUNDLE_MANIFEST_VERSION + " <" + headerValue + ">");
			throw new UnrecognizedManifestVersionException(headerValue);
		}
		LOG.debug("Read supported manifest version: <" + headerValue + ">");
	}

	public static String readSymbolicName(Attributes attributes) throws WrongManifestHeaderFormatException, MissingRequiredManifestHeaderException {
		LOG.debug("Reading header: " + BUNDLE_SYMBOLIC_NAME);
		String headerValue = attributes.getValue(BUNDLE_SYMBOLIC_NAME);

		if (headerValue == null) {
			LOG.debug("Required header " + BUNDLE_SYMBOLIC_NAME + " not found");
			throw new MissingRequiredManifestHeaderException();
		}
		
		LOG.debug("Found " + BUNDLE_SYMBOLIC_NAME + " value: <" + headerValue + ">");
		// Exactly one clause holding exactly one path is accepted. Any parameters after the name,
		// such as singleton directives, are not inspected here.
		HeaderClause[] clauses = BundleManifestHeaderParser.parse(headerValue);
		
		// A header that yields zero clauses is rejected here too, not only one with several
		// clauses.
		if (clauses.length != 1) {
			LOG.debug("Header " + BUNDLE_SYMBOLIC_NAME + ": <" + headerValue + "> contains more than one clause");
			throw new WrongManifestHeaderFormatException();
		}
		
		String[] paths = clauses[0].getPaths();
		
		if (paths.length != 1) {
			LOG.debug("Header " + BUNDLE_SYMBOLIC_NAME + ": <" + headerValue + "> contains more than one path in clause");
			throw new WrongManifestHeaderFormatException();
		}
		
		// The name is lowercased, so "Com.Example.Core" is returned as "com.example.core".
		String symbolicName = paths[0].toLowerCase();
		LOG.debug("Read: " + BUNDLE_SYMBOLIC_NAME + ": <" + symbolicName + ">");
		return symbolicName;
	}

	public static String readVendor(Attributes attributes) throws MissingRequiredManifestHeaderException {
		LOG.debug("Reading header: " + BUNDLE_VENDOR);
		String headerValue = attributes.getValue(BUNDLE_VENDOR);
		
		if (headerValue == null) {
			LOG.debug("Required header "+ BUNDLE_VENDOR + " not found");
			throw new MissingRequiredManifestHeaderException();
		}
		LOG.debug("Read: "+ BUNDLE_VENDOR + ": <"+ headerValue + ">");
		return headerValue;
	}

	public static String readCopyright(Attributes attributes) {
		LOG.debug("Reading header: " + BUNDLE_COPYRIGHT);
		String headerValue = attributes.getValue(BUNDLE_COPYRIGHT);
		// Optional header: null is returned when it is absent, with no exception.
		if (headerValue != null) {
			LOG.debug("Read " + BUNDLE_COPYRIGHT + " header value: <"+ headerValue + ">");
			return headerValue;
		}
		LOG.debug("Header " + BUNDLE_COPYRIGHT + " not found.");
		return null;
	}

	public static String readContactAddress(Attributes attributes) {
		LOG.debug("Reading header: " + BUNDLE_CONTACT_ADDRESS);
		String headerValue = attributes.getValue(BUNDLE_CONTACT_ADDRESS);
		if (headerValue != null) {
			LOG.debug("Read " + BUNDLE_CONTACT_ADDRESS + " header value: <"+ headerValue + ">");
			return headerValue;
		}
		LOG.debug("Header " + BUNDLE_CONTACT_ADDRESS + " not found.");
		return null;
	}

	public static String readDescription(Attributes attributes) throws MissingRequiredManifestHeaderException {
		LOG.debug("Reading header: " + BUNDLE_DESCRIPTION);
		String headerValue = attributes.getValue(BUNDLE_DESCRIPTION);
		if (headerValue != null) {
			LOG.debug("Read " + BUNDLE_DESCRIPTION + " header value: <"+ headerValue + ">");
			return headerValue;
		}
		LOG.debug("Header " + BUNDLE_DESCRIPTION + " not found.");
		throw new MissingRequiredManifestHeaderException();
	}

	public static URL readDocURL(Attributes attributes) {
		LOG.debug("Reading header: " + BUNDLE_DOC_URL);
		String headerValue = attributes.getValue(BUNDLE_DOC_URL);
		if (headerValue != null) {
			LOG.debug("Read " + BUNDLE_DOC_URL + " header value: <" + headerValue + ">");
			try {
				// An unparsable URL is not an error. It yields null, the same result as an absent
				// header, so callers cannot tell the two apart.
				return new URL(headerValue);
			} catch (MalformedURLException murle) {
				LOG.debug("Header " + BUNDLE_DOC_URL + " contains incorrect url: <" + headerValue + ">");
				return null;
			}
		}
		LOG.debug("Header " + BUNDLE_DOC_URL + " not found.");
		return null;
	}

	public static String readName(Attributes attributes) throws MissingRequiredManifestHeaderException {
		LOG.debug("Reading header: "+ BUNDLE_NAME);
		String headerValue = attributes.getValue(BUNDLE_NAME);
		
		if (headerValue != null) {
			LOG.debug("Read " + BUNDLE_NAME + ": <" + headerValue + ">");
			return headerValue;
		}
		
		LOG.debug("Requied header " + BUNDLE_NAME + " not found");
		throw new MissingRequiredManifestHeaderException();
	}

	public static Version readVersion(Attributes attributes) throws WrongManifestHeaderFormatException {
		LOG.debug("Reading header: " + BUNDLE_VERSION);
		String headerValue = attributes.getValue(BUNDLE_VERSION);
		
		// An absent header gives the factory default version, while a present but unparsable one
		// raises a format error.
		if (headerValue != null) {
			try {
				LOG.debug("Read " + BUNDLE_VERSION + " header value: <" + headerValue + ">");
				return VersionFactory.newInstance(headerValue);
			} catch (UnrecognizedVersionException uve) {
				LOG.debug("Header " + BUNDLE_VERSION + " contains version in incorrect format: <"+ headerValue + ">");
				throw new WrongManifestHeaderFormatException();
			}
		}
		
		Version defaultVersion = VersionFactory.newDefault();
		LOG.debug("Header " + BUNDLE_VERSION + " not found. Returning default version: <" + defaultVersion + ">");
		return defaultVersion;
	}

	public static BundleType readCategory(Attributes attributes)throws WrongManifestHeaderFormatException {
		LOG.debug("Reading header: " + BUNDLE_CATEGORY);
		String headerValue = attributes.getValue(BUNDLE_CATEGORY);

		if (headerValue == null) {
			LOG.debug("Header " + BUNDLE_CATEGORY + " not found. Returning default type: GENERAL");
			return BundleType.GENERAL;
		}
		
		// The match is case-sensitive, so "sensor" or "general" in lower case falls through to the
		// format error.
		if (CATEGORY_GENERAL.equals(headerValue)) {
			LOG.debug("Read " + BUNDLE_CATEGORY + " as GENERAL");
			return BundleType.GENERAL;
		} else if (CATEGORY_SENSOR.equals(headerValue)) {
			LOG.debug("Read " + BUNDLE_CATEGORY + " as SENSOR");
			return BundleType.SENSOR;
		}
		
		LOG.debug("Header " + BUNDLE_CATEGORY + " contains unrecognized value: <" + headerValue + ">");
		throw new WrongManifestHeaderFormatException();
	}

	public static URL readLocalization(Attributes attributes, File bundleRoot) {
		// bundleRoot must be non-null. Its absolute path becomes the prefix of the URL path.
		String rootDir = bundleRoot.getAbsolutePath();
		LOG.debug("Reading header: " + BUNDLE_LOCALIZATION);
		String headerValue = attributes.getValue(BUNDLE_LOCALIZATION);
		
		if (headerValue == null) {
			LOG.debug("Header " + BUNDLE_LOCALIZATION + " not found. Setting to default directory: "
							+ LOCALIZATION_DEFAULT);
			headerValue = LOCALIZATION_DEFAULT;
		} else {
			LOG.debug("Read " + BUNDLE_LOCALIZATION + ": <" + headerValue + ">");
			
			// A relative value gets a leading slash and a trailing one. For example,
			// "OSGI-INF/l10n/bundle" under root "/opt/b" becomes the path
			// "/opt/b/OSGI-INF/l10n/bundle/". Backslash is accepted as a separator at either end.
			if (!headerValue.startsWith(CLASSPATH_START) && !headerValue.startsWith("\\")) {
				headerValue = CLASSPATH_START + headerValue;
			}
			if (headerValue.endsWith("/") || headerValue.endsWith("\\")){
			//it is already correct 
			}
			else{
				headerValue = headerValue+"/";
			}
		}
		try {
			return new URL(URL_PROTOCOL, URL_HOST, rootDir + headerValue);
		} catch (MalformedURLException e) {
			LOG.debug("Unable to find localization path from: <" + headerValue + ">");
			return null;
		}
	}

	/**
	 * Each Bundle-Classpath clause becomes one file URL under the bundle root, in clause order.
	 * Without the header, or with only empty clauses, the result is a single URL for the root
	 * directory itself.
	 */
	public static URL[] readClassPath(Attributes attributes, File bundleRoot) throws WrongManifestHeaderFormatException {
		String rootDir = bundleRoot.getAbsolutePath();
		LOG.debug("Reading header: " + BUNDLE_CLASSPATH);
		String headerValue = attributes.getValue(BUNDLE_CLASSPATH);
		
		//If header was not found set the default classpath.
		if (headerValue == null) {
			try {
				LOG.debug("Header " + BUNDLE_CLASSPATH + " not found. " + "Returning default classpath: <" + CLASSPATH_ROOT + ">");
				return new URL[] { new URL(URL_PROTOCOL, URL_HOST,rootDir + CLASSPATH_START) };
				
			} catch (MalformedURLException murle) {
				LOG.debug("Unable to create URL from default classpath <" + rootDir + CLASSPATH_START + ">");
				throw new WrongManifestHeaderFormatException();
			}
		}
		
		//Classpath clauses parsing.
		HeaderClause[] clauses = BundleManifestHeaderParser.parse(headerValue);
		//Every classpath clause will be parsed into at most one URL, so List<URL> is initialized with clauses.length capacity. 
		List<URL> pathList = new ArrayList<URL>(clauses.length);
		
		//Processing classpath clauses
		for (HeaderClause clause : clauses) {
			String[] classPaths = clause.getPaths();
			
			//A clause without paths is skipped
			if (classPaths.length <= 0) {
				LOG.debug("Header " + BUNDLE_CLASSPATH + " contains no paths in clause: <"+ clause + ">");
				continue;
			}
			
			//Every classpath clause has to contain only one entry.
			if (classPaths.length != 1) {
				LOG.debug("Header " + BUNDLE_CLASSPATH + " contains more than one path in clause: <" + clause + ">");
				throw new WrongManifestHeaderFormatException();
			}
			
			//There is only one path in clause.
			String classPath = classPaths[0];
			
			//The path starts either with '.', meaning the Bundle root directory, or with '/'.  
			if (!rootDir.startsWith(CLASSPATH_START)){
				// rootDir is reassigned, so the leading slash is added once and persists for later
				// iterations and for the fallback URL. For example, "C:\b" becomes "/C:\b".
				rootDir = CLASSPATH_START+rootDir;
			}
			StringBuilder urlPath = new StringBuilder(rootDir);
			
			// Worked cases with root "/opt/b": "." becomes "" and then "/opt/b/"; "./lib/a.jar"
			// becomes "/lib/a.jar" and then "/opt/b/lib/a.jar"; "lib/a.jar" gets a slash and
			// becomes "/opt/b/lib/a.jar".
			if (classPath.startsWith(CLASSPATH_ROOT)) {
				classPath = classPath.substring(CLASSPATH_ROOT.length());
			}
			
			if (!classPath.startsWith(CLASSPATH_START)){
				urlPath.append(CLASSPATH_START);
			}
			
			urlPath.append(classPath);
			
			URL url;
			
			try {
				url = new URL(URL_PROTOCOL, URL_HOST, urlPath.toString());
				LOG.debug("Adding classpath entry: " + url);
				pathList.add(url);
			} catch (MalformedURLException murle) {
				LOG.debug("Unable to create URL from classpath entry: <" + urlPath.toString()+ ">");
				// A single bad entry fails the whole header rather than being skipped.
				throw new WrongManifestHeaderFormatException();
			}
		}

		//Bundle-Classpath clauses were correctly parsed... and there were no entries,
		//so the bundle root directory is used as the classpath
		if (pathList.size() == 0) {
			// This runs when the header was present but every clause was empty. It then yields the
			// same single root URL as an absent header.
			try {
				return new URL[] { new URL(URL_PROTOCOL, URL_HOST,rootDir + CLASSPATH_START) };
			} catch (MalformedURLException murle) {
				LOG.debug("Unable to create URL from default classpath <" + rootDir + CLASSPATH_START + ">");
				throw new WrongManifestHeaderFormatException();
			}
		}
		return pathList.toArray(new URL[0]);
	}

	public static RequiredBundle[] readRequiredBundles(Attributes attributes)throws WrongManifestHeaderFormatException {
		// A null map from the delegate becomes an empty array. The array order follows the map's
		// iteration order.
		Map<String, RequiredBundle> nameToBundle = new RequiredBundleHeaderParser().parse(attributes);
		if (nameToBundle != null) {
			return nameToBundle.values().toArray(new RequiredBundle[0]);
		}
		return new RequiredBundle[0];
	}

	public static Map<String, ImportedPackage> readImportedPackage(Attributes attributes) throws WrongManifestHeaderFormatException {
		// The delegate's map is returned directly, without the null check that readRequiredBundles
		// applies.
		return new ImportedPackageHeaderParser().parse(attributes);
	}

	public static Map<String, ExportedPackage> readExportedPackage(Attributes attributes) throws WrongManifestHeaderFormatException {
		return new ExportedPackageHeaderParser().parse(attributes);
	}

	public static Map<String, RequiredCapability> readRequiredCapabilities(Attributes attributes) throws WrongManifestHeaderFormatException {
		return new RequiredCapabilityHeaderParser().parse(attributes);
	}
}
