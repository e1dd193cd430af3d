/*
 * Command-line driver that sets up logging, takes a certificate file path as its first argument
 * and passes it to LoginModuleClientTest, which logs in with those certificates and runs a
 * privileged action.
 */
package com.jaltatia.spirit.security.testdriver;

import com.jaltatia.spirit.common.logging.SPIRITLogger;

import java.util.TimeZone;

public class CertificateLoginTester {
  

    
    
    
    public static void main(String[] args) {
        
    
      
        
        SPIRITLogger.init("testhost-1", "1212", "sas", "1", TimeZone.getDefault());
        
        SPIRITLogger auditLgr = SPIRITLogger.getAuditLogger();

        // The configuration file can be set using the java.security.auth.login.config property
      
        if (args.length == 0) {
            System.out.println(" No input argument specified Error");
            // Exiting here keeps args[0] from being read when no arguments are given.
            System.exit(1); 
        }
        
        LoginModuleClientTest testClient = new LoginModuleClientTest(auditLgr);
        testClient.login(args[0]);
        
	
	}
    
}
