/*
 * Checks which role names the X509 role mapper grants one certificate. Each case writes a mapper
 * XML file next to a copy of the shipped schema, builds a mapper on that file and compares the
 * sorted role names it returns. The certificate is made once per class and reused by every test.
 * Most role entries come from role(), so a non-matching entry differs from the matching one in a
 * single field.
 */
package com.jaltatia.spirit.security.rolemapper;

import static org.junit.Assert.assertEquals;

import com.jaltatia.spirit.security.SecurityTestSupport;
import com.jaltatia.spirit.security.login.SpiritRolePrincipal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpiritX509RoleMapperTest {

	/**
	 * Relative to the working directory, so the tests must run from the module root where the
	 * shipped template folder lives.
	 */
	private static final String SHIPPED = "src/main/template/home/security/";
	private static X509Certificate cert;

	@BeforeClass
	public static void makeCertificate() throws Exception {
		KeyPair ca = SecurityTestSupport.keyPair();
		// Subject SECURED_DN, issuer MANAGER_DN, signed with the pair's own private key, serial
		// 12345; matching entries in the tests use these two DNs, version 3 and that serial.
		cert = SecurityTestSupport.cert(SecurityTestSupport.SECURED_DN, ca.getPublic(),
				SecurityTestSupport.MANAGER_DN, ca.getPrivate(), 12345, -1, 30, false);
	}

	/**
	 * Values are pasted into the markup unescaped, so callers must pass text without XML special
	 * characters.
	 */
	private static String role(String name, String subject, String issuer, String version, String serial) {
		return "<SpiritX509RoleMapper><roleName><name>" + name + "</name></roleName>"
				+ "<certificate><subjectDN>" + subject + "</subjectDN><issuerDN>" + issuer
				+ "</issuerDN><version>" + version + "</version><serialNumber>" + serial
				+ "</serialNumber></certificate></SpiritX509RoleMapper>";
	}

	private static List<String> roles(String body) throws Exception {
		File dir = new File("target/security-work/rolemapper").getAbsoluteFile();
		dir.mkdirs();
		// The copy sits beside mapper.xml because the file points to it by the relative
		// noNamespaceSchemaLocation.
		Files.copy(new File(SHIPPED + "spiritRoleMapper.xsd").toPath(), new File(dir, "spiritRoleMapper.xsd").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		File xml = new File(dir, "mapper.xml");
		// Each call overwrites the same mapper.xml, so a test sees only its own entries while
		// tests run one after another.
		Files.write(xml.toPath(), ("<SpiritX509Role xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xsi:noNamespaceSchemaLocation=\"spiritRoleMapper.xsd\">" + body + "</SpiritX509Role>")
				.getBytes(StandardCharsets.UTF_8));
		return names(new SpiritX509RoleMapper(xml.getPath(), new SpiritRoleMapperHandler()).getRoles(cert));
	}

	private static List<String> names(Collection roles) {
		List<String> names = new ArrayList<String>();
		for (Object r : roles) {
			names.add(((SpiritRolePrincipal) r).getName());
		}
		// Sorting makes the toString comparisons independent of the order the mapper returns roles
		// in.
		Collections.sort(names);
		return names;
	}

	/** Subject, issuer, version and serial number must all match one certificate element. */
	@Test
	public void allFourAttributesMustMatch() throws Exception {
		String s = SecurityTestSupport.SECURED_DN, i = SecurityTestSupport.MANAGER_DN;
		// Of the five single-element entries only "all" matches: the others change the serial
		// (12346), the version (1), the issuer (set to the subject) or the subject (set to the
		// issuer). "second" matches through its second certificate element although its first has
		// serial 1, so one matching element in an entry is enough.
		List<String> got = roles(role("all", s, i, "3", "12345")
				+ role("serial", s, i, "3", "12346")
				+ role("version", s, i, "1", "12345")
				+ role("issuer", s, s, "3", "12345")
				+ role("subject", i, i, "3", "12345")
				+ "<SpiritX509RoleMapper><roleName><name>second</name></roleName>"
				+ "<certificate><subjectDN>" + s + "</subjectDN><issuerDN>" + i + "</issuerDN><version>3</version><serialNumber>1</serialNumber></certificate>"
				+ "<certificate><subjectDN>" + s + "</subjectDN><issuerDN>" + i + "</issuerDN><version>3</version><serialNumber>12345</serialNumber></certificate>"
				+ "</SpiritX509RoleMapper>");
		assertEquals("[all, second]", got.toString());
	}

	/** DNs compare component by component: in order, case-sensitive, blanks after the separators ignored. */
	@Test
	public void distinguishedNamesCompareExactlyByComponent() throws Exception {
		String i = SecurityTestSupport.MANAGER_DN;
		List<String> got = roles(role("exact", "CN=secured, OU=secured, O=secured, ST=CA, C=US", i, "3", "12345")
				+ role("case", "CN=Secured, OU=secured, O=secured, ST=CA, C=US", i, "3", "12345")
				+ role("order", "C=US, ST=CA, O=secured, OU=secured, CN=secured", i, "3", "12345")
				+ role("blanks", "CN=secured,OU=secured,O=secured,ST=CA,C=US", i, "3", "12345"));
		// "case" fails on the capital S and "order" on the reversed components, while "blanks"
		// matches without the spaces after the commas.
		assertEquals("[blanks, exact]", got.toString());
	}

	/** The shipped role mapper file is valid against the shipped schema and maps its example certificate. */
	@Test
	public void shippedFileIsValidAndMapsItsExample() throws Exception {
		// validate throws on an invalid file, so the test fails before the mapping is checked.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(new File(SHIPPED + "spiritRoleMapper.xsd")).newValidator()
				.validate(new StreamSource(new File(SHIPPED + "spiritRoleMapper.xml")));
		// The shipped example must give this certificate exactly one role.
		assertEquals("[spiritadministrator]", names(new SpiritX509RoleMapper(SHIPPED + "spiritRoleMapper.xml",
				new SpiritRoleMapperHandler()).getRoles(cert)).toString());
	}
}
