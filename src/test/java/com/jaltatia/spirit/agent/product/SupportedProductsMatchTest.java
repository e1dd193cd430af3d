package com.jaltatia.spirit.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The template's supported products config, read as ProductConfigComponent reads it, and the
 * look-ups by which EventProcessorLogAlarmHandler finds the product of a log line (host name and
 * log tag): a line of the shipped product's host and tag matches it, a line of another host or tag
 * does not.
 */
public class SupportedProductsMatchTest {

	static final File SHIPPED = new File(
			"src/main/template/config/agent/SPIRITAgent_1_0_SupportedProducts_20261212_120000_000.xml");

	@Before
	public void loadShipped() throws Exception {
		SupportedProductsParser parser = new SupportedProductsParser();
		FileInputStream in = new FileInputStream(SHIPPED);
		try {
			parser.init(new InputSource(in));
		} finally {
			in.close();
		}
		// SupportedProducts is a single shared instance, so reloading before each test undoes the
		// list that aProductWithoutHostNameIsNoHostForALogLine installs.
		SupportedProducts.getInstance().init(parser.getResult());
	}

	@Test
	public void logLineOfTheShippedProductsHostAndTagMatchesIt() {
		// Both the host name and the log tag must match the shipped product.
		List products = SupportedProducts.getInstance().getProductsByHostNameAndLogTagContains("localhost", "kernel");
		assertEquals(1, products.size());
		Product product = (Product) products.get(0);
		assertEquals("1000000001", product.getManagedElementId());
		assertEquals("LinuxServer", product.getType());
		assertEquals("127.0.0.1", product.getIpAddress());

		// a host name the stored one starts (a domain added) is that product's host
		assertEquals(1, SupportedProducts.getInstance()
				.getProductsByHostNameAndLogTagContains("localhost.localdomain", "kernel").size());
	}

	@Test
	public void aReloadReplacesTheProductListOfTheHeartbeat() throws Exception {
		// Loading a second time must replace the list, not append to it; toString shows one
		// product only.
		loadShipped();    // as at an agent restart
		assertEquals("LinuxServer", SupportedProducts.getInstance().getSupportedProducts().toString());
	}

	@Test
	public void aProductWithoutHostNameIsNoHostForALogLine() throws Exception {
		// Adds a product that has no hostName element.
		String xml = new String(Files.readAllBytes(SHIPPED.toPath()), "UTF-8").replace("</p:supportedProducts>",
				"<product><mgdElementId>1000000002</mgdElementId><prodType>Router</prodType><prodVersion>1</prodVersion>"
				+ "<prodPatch>0</prodPatch><ipAddr>10.0.0.2</ipAddr></product></p:supportedProducts>");
		SupportedProductsParser parser = new SupportedProductsParser();
		parser.init(new InputSource(new StringReader(xml)));
		SupportedProducts.getInstance().init(parser.getResult());
		// Neither the shipped product nor the one without a host name matches otherhost.
		assertTrue(SupportedProducts.getInstance().getProductsByHostNameAndLogTagContains("otherhost", "kernel").isEmpty());
	}

	@Test
	public void logLineOfAnotherHostOrTagMatchesNoProduct() {
		assertTrue(SupportedProducts.getInstance().getProductsByHostNameAndLogTagContains("otherhost", "kernel").isEmpty());
		assertTrue(SupportedProducts.getInstance().getProductsByHostName("otherhost").isEmpty());
		assertTrue(SupportedProducts.getInstance().getProductsByHostNameAndLogTagContains("localhost", "sshd").isEmpty());
	}
}
