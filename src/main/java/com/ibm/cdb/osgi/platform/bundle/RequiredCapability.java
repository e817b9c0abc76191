package com.ibm.cdb.osgi.platform.bundle;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Model for CDB 'Required-Capabilities' property. Used in order to check if all
 * environment services requested by plugin are available for plugin.
 * 
 *
 */
public class RequiredCapability {

	/** File metadata. */
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	public static final Logger LOG = LogFactory
			.getLogger(RequiredCapability.class);

	protected String className;

	protected List<String> capabilities = new ArrayList<String>();

	/**
	 * Check if all required capabilities are exposed by the class named
	 * <b>className</b> through its {@link Capability} annotation.<br />
	 * 
	 * @throws MissingCapabilitiesException
	 *             when class has no requested capabilities
	 */
	public void checkEnvironment() throws MissingCapabilitiesException {
		try {
			// A class that cannot be loaded is reported as missing every required capability.
			final Class<?> clazz = Class.forName(className);
			// With null capabilities only the existence of the class is checked. An empty list
			// always passes.
			if (capabilities != null) {
				final List<String> missingCaps = new ArrayList<String>();
				final Capability exposedCaps = clazz
						.getAnnotation(Capability.class);
				// A class without the Capability annotation exposes nothing, so every required
				// capability is missing.
				if (exposedCaps == null)
					throw new MissingCapabilitiesException(capabilities);
				// Every missing capability is collected before throwing, so the exception lists
				// all of them, not just the first.
				for (final String requiredCap : capabilities) {
					final Set<String> ecs = new HashSet<String>(Arrays
							.asList(exposedCaps.value()));
					if (!ecs.contains(requiredCap)) {
						missingCaps.add(requiredCap);
						LOG.debug("Missing capability " + requiredCap
								+ " for class: " + className);
					}
				}
				if (missingCaps.size() > 0)
					throw new MissingCapabilitiesException(missingCaps);
			}
		} catch (ClassNotFoundException cnfe) {
			LOG.debug("Unable to find capability class required by the plugin: "
					+ className);
			throw new MissingCapabilitiesException(capabilities);
		}
	}
}
