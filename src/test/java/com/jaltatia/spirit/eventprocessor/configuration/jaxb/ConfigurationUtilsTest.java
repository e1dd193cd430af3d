/*
 * Checks that ConfigurationUtils.getConfiguration reads the shipped agent rule templates the same
 * way with its JAXB and SAX unmarshallers, and that both refuse a rule set with a State value the
 * schema does not allow. template loads each file as UTF-8 text. The first test compares the two
 * parse trees by marshalling each back to XML with marshal, so the generated classes need no
 * equals method.
 */
package com.jaltatia.spirit.eventprocessor.configuration.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ObjectFactory;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.UnmarshallerType;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.Test;

/**
 * The two unmarshallers of rule configurations (the EPRunningConfig's Unmarshaller setting), each
 * validating against the shipped schemas.
 */
public class ConfigurationUtilsTest {

    /**
     * The four configuration types with a template file; each name is also the getConfigType value
     * expected from that template.
     */
    private static final String[] RULE_TYPES = {"EPRuleProcessorConfig", "EPLocalRules", "EPExtensionRules", "EPBaseRules"};

    @Test
    public void jaxbAndSaxLoadTheSameRulesFromTheTemplate() throws Exception {
        for (String type : RULE_TYPES) {
            String xml = template(type);
            SPIRITConfigurationType jaxb = ConfigurationUtils.getConfiguration(xml, UnmarshallerType.JAXB, true);
            SPIRITConfigurationType sax = ConfigurationUtils.getConfiguration(xml, UnmarshallerType.SAX, true);

            assertEquals(type, jaxb.getConfigType());
            // Equal marshalled text means both unmarshallers built the same tree, as far as JAXB
            // writes it; the type is the assertion message, so a failure names the template.
            assertEquals(type, marshal(jaxb), marshal(sax));
        }
    }

    @Test
    public void ruleSetBreakingTheSchemaIsRejectedByBoth() throws Exception {
        // replaceFirst alters only the first active State, which is enough to break the schema
        // once.
        String xml = template("EPBaseRules").replaceFirst("<ep:State>active</ep:State>", "<ep:State>sometimes</ep:State>");
        for (UnmarshallerType unmarshaller : UnmarshallerType.values()) {
            try {
                ConfigurationUtils.getConfiguration(xml, unmarshaller, true);
                fail(unmarshaller.value());
            } catch (ConfigurationException expected) {
                // The offending value must appear in the wrapped cause, not only in the
                // ConfigurationException; String.valueOf turns a missing cause into "null", so the
                // assertion fails rather than throwing.
                assertTrue(unmarshaller.value() + ": " + expected.getCause(),
                        String.valueOf(expected.getCause()).contains("sometimes"));
            }
        }
    }

    private static String template(String type) throws Exception {
        // Resolved against the working directory, so the test must run from the project root.
        File file = new File("src/main/template/config/agent/SPIRITAgent_1_0_" + type + "_20261212_120000_000.xml");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String marshal(SPIRITConfigurationType tree) throws Exception {
        // A new context per call, built from the binding package so it knows every generated type;
        // createSPIRITConfiguration wraps the tree in the root element the marshaller needs.
        Marshaller marshaller = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName()).createMarshaller();
        StringWriter out = new StringWriter();
        marshaller.marshal(new ObjectFactory().createSPIRITConfiguration(tree), out);
        return out.toString();
    }
}
