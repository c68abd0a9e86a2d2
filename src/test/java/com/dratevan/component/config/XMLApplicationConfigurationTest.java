/*
 * Checks that XMLApplicationConfiguration reads element text below app-config from a stream. The
 * XML declaration and comments are skipped, a nested element such as page-size inside group is
 * found by its name, and &amp; is decoded. A missing key throws a RuntimeException whose message
 * is the tag in angle brackets followed by " missing...".
 */
package com.dratevan.component.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XMLApplicationConfigurationTest {

	@Test
	public void readsTheValuesBelowAppConfig() {
		String xml = "<?xml version=\"1.0\"?>\n<!-- settings -->\n<app-config>\n"
				+ "  <gcm-enable>true</gcm-enable>\n  <group><page-size>50</page-size></group>\n"
				+ "  <server-url>http://h/?a=1&amp;b=2</server-url>\n</app-config>";
		ApplicationConfiguration config = new XMLApplicationConfiguration(new ByteArrayInputStream(xml.getBytes()));
		assertEquals("true", config.getValue("gcm-enable"));
		assertEquals("50", config.getValue("page-size"));
		assertEquals("http://h/?a=1&b=2", config.getValue("server-url"));
		try {
			config.getValue("manual-notifications-enable");
			// fail runs only if getValue returned instead of throwing.
			fail("a missing key must throw");
		} catch (RuntimeException expected) {
			assertEquals("<manual-notifications-enable> missing...", expected.getMessage());
		}
	}
}
