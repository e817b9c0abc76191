/*
 * Marks a class with the capability names it exposes; RequiredCapability reads value() and reports
 * each required name absent from it as missing.
 */
package com.ibm.cdb.osgi.platform.bundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets Class.getAnnotation find the annotation during that check.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Capability {

	/** File metadata. */
	@SuppressWarnings("unused")
	final static String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5724-N55\n(C)Copyright Acme Software 2006, 2007, 2012.\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	String[] value() default {};
}
