package com.ibm.cdb.osgi.platform.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * The BundleObjectInputStream will be used by the bundle API to de-serialize instances of serialized
 * variables. The internal {@code resolveClass} method behavior is overriden to allow appropriate class
 * resolution in the context of an OSGI Platform
 */
public class BundleObjectInputStream extends ObjectInputStream {
    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor" + "\n5724-N55"
            + "\n(C)Copyright Example Vendor 2006, 2007, 2012." + "\nAll Rights Reserved."
            + "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule"
            + " Contract with Example Vendor.\n\n";

    /**
     * Loader to resolve the class.
     */
    private BundleClassLoader loader;

    /**
     * The classes of the primitive types, which no class loader can find by name.
     */
    private static final Class<?>[] PRIMITIVE_TYPES = { boolean.class, byte.class, char.class, short.class,
            int.class, long.class, float.class, double.class, void.class };

    /**
     * Instantiates a new bundle obj input stream.
     *
     * @param in     the InputStream to read
     * @param loader the ClassLoader to be used for resolving instances of {@code java.lang.Class}
     *
     * @throws IOException Any of the usual Input/Output related exceptions.
     */
    BundleObjectInputStream(InputStream in,
                            BundleClassLoader loader) throws IOException {
        super(in);
        this.loader = loader;
    }

    /* (non-Javadoc)
     * @see java.io.ObjectInputStream#resolveClass(java.io.ObjectStreamClass)
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {

        String className = desc.getName();
        // here the resolution will be performed by the bundle class loader
        try {
            // Lookup goes through the bundle loader so any class visible to the bundle resolves.
            // Passing false skips static initialization during resolution.
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException cnfe) {
            // Primitive type names such as "int" cannot be found by Class.forName, so they are
            // matched by name here.
            for (Class<?> primitiveType : PRIMITIVE_TYPES) {
                if (primitiveType.getName().equals(className)) {
                    return primitiveType;
                }
            }
            // The original exception is rethrown when the name is not a primitive either.
            throw cnfe;
        }
    }
}
