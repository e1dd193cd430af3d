package com.jaltatia.spirit.cli.connections;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcSePswd;
import com.jaltatia.spirit.cli.CLIConfig;
import com.jaltatia.spirit.cli.ConnectionTypeNotSupported;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.util.Automaton;

import java.io.IOException;
import java.rmi.ServerException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.FileSystemResource;

/**
 *
 * Loads a {@link Device} using Spring from an XML file named after the device type
 * (i.e. 'SES.xml'), located in the data store directory given by CLIConfig.
 * The file should exist on the local file system.
 * If not found, throws a ConnectionTypeNotSupported.
 * 
 */
public class DeviceFactory {

    private static Logger logger = Logger.getLogger(DeviceFactory.class);

    /**
     * Always returns a new, empty Properties and never null.
     */
    private static Properties loadLoginStateProperties() throws IOException {
        // TODO - Is this needed?
        Properties p = new Properties();
        return p;
    }

    /**
     * Load a device from the spring file on the local file-system.
     * @param type The type of device, like "SES"
     * @param config The CLI config class with the path telling where the spring file is located.
     * @return The loaded Device
     * @throws Exception 
     * @throws IOException
     */
    public static Device loadDevice(String type, CLIConfig config) throws IOException, Exception { 
        if (type == null) {
            throw new Exception("Device-type not provided!");
        }
        
        // Upper-cased so that "ses" and "SES" both load the same file. With location "/data",
        // "ses" gives "/data/SES.xml".
        type = type.toUpperCase();
        String filename = config.getCliDataStoreLocation() + "/" + type + ".xml";
        return createDeviceFromXml(filename);
    }

    public static Device createDevice(ConnectionRequest request, SolutionElement solutionElement, CLIConfig config) throws IOException, Exception {

           
        // The product family name is preferred, with the WcInstSe code as fallback. With no
        // solution element the type stays null, and loadDevice throws.
        String type = solutionElement != null ? solutionElement.getProductFamilyName() : null;
        WcSePswd devicePass = null;
        if (solutionElement != null) {
            type = type != null ? type : (solutionElement.getWcInstSe() != null ? solutionElement.getWcInstSe().getWcSeCode() : null);
            devicePass = solutionElement.getWcSePswd();
        }
        Device device = loadDevice(type , config);
        // createDeviceFromXml returns null when the file does not exist.
        if (device == null) {
            throw new ConnectionTypeNotSupported("Device file not found for family " + type);
        }

        Properties loginProps = loadLoginStateProperties();
        if (loginProps == null) {
            throw new ServerException("Unable to load properties file for device " + type);
        }
        // Passwords are filled into the device's logins before the Automaton is built from that
        // device.
        device.getLoginMap().populateLoginMap(request, solutionElement);
        Automaton automaton = new Automaton(device, loginProps, solutionElement, config);

        device.setAutomaton(automaton);
        return device;

    }

    private static Device createDeviceFromXml(String springFile) {
        FileSystemResource res = new FileSystemResource(springFile);
        if (!res.exists()) {
            return null;
        }
        // Each call builds a new bean factory, so even a singleton "deviceBean" is a new object
        // per call.
        BeanFactory beanFactory = new XmlBeanFactory( res );
        // The XML must define a bean named "deviceBean" of type Device, or Spring throws.
        return (Device) beanFactory.getBean("deviceBean");
    }
}
