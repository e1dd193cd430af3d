package com.jaltatia.spirit.security.testdriver;

import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.security.AgentPermission;
import com.jaltatia.spirit.security.SchedulePermission;
import com.jaltatia.spirit.security.SpiritAction;
import com.jaltatia.spirit.security.callback.SpiritCallbackHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.Permission;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class LoginModuleClientTest {

    
 
    
    SPIRITLogger auditLgr = null;
    public LoginModuleClientTest(SPIRITLogger auditLgr){
        this.auditLgr = auditLgr;
    }

    
    /**
     * Helper method that reads a zero or more X509 Certificate objects from the
     * named file and returns then in an array.
     * 
     * @param file
     *            the path to a file.
     * @return the certificates read from the file or a valid zero length array.
     *         The array is never null.
     */
    public static X509Certificate[] readCerts(String file) throws IOException,
            CertificateException {
        FileInputStream fis = null;
        X509Certificate[] certs = null;

        try {
            fis = new FileInputStream(file);

            // Create a X509 CertificateFactory
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            
            // Read in all the certificates that were written
            Collection c = cf.generateCertificates(fis);
            // An empty file gives a zero-length array, never null.
            if (c.size() == 0) {
                certs = new X509Certificate[0];
                return certs;
            }

            // The array is sized from the collection, so the loop fills every slot exactly once.
            certs = new X509Certificate[c.size()];
            Iterator i = c.iterator();
            int j=0;
            while (i.hasNext()) {
                X509Certificate cert = (X509Certificate)i.next();
                    certs[j] = cert;
                    j++;
                
            }
        } catch (IOException io) {
            // Exceptions are rethrown unchanged; the finally block still closes the stream.
            throw io;
        } catch (CertificateException ce) {
            throw ce;
        } finally {
            if (fis != null) {
                // close() can itself throw IOException, and that replaces any exception that was
                // already propagating.
                fis.close();
            }
        }
        return certs;
    }
    
    
    
    /**
     * Logs in with the certificates read from the given file and runs a
     * privileged action as the authenticated subject.
     */
    public void login(String fileName) {
        X509Certificate[] certs = null;
        LoginContext lc = null;


        try {
            
                       
            certs = readCerts(fileName);

            // Create a LoginContext
            String userName = "testuser";
            // SPIRIT names the JAAS entry read from the file set in
            // java.security.auth.login.config; an unknown entry throws LoginException.
            lc = new LoginContext(
                    "SPIRIT"
                    ,
                    new SpiritCallbackHandler(userName, null, certs));
            
            System.out.println(" lc "+lc);

            if (lc != null) {

                // attempt authentication
                lc.login();
               
                 Permission[] perms = new Permission[2];
                 perms[0] = new AgentPermission("SpiritAgentManagement","ConfigUpdate");
                 perms[1] = new SchedulePermission("SpiritAgentManagement");
                 SpiritAction spaction = new SpiritAction(perms);
                 Subject subject = lc.getSubject();
                 // A null context makes the action run with only the subject's permissions, not
                 // those of the callers on the stack.
                 Subject.doAsPrivileged(subject, spaction, null);
                                
                auditLgr.info("Login SuccessFull");
                auditLgr.info(subject);
                
            }
            
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (LoginException le) {
            // This message also appears when login() fails, not only when creating the context.
            System.err.println("Cannot create LoginContext. "
                    + le.getMessage());
            le.printStackTrace();
        } catch (SecurityException se) {
            System.err.println("Cannot create LoginContext. "
                    + se.getMessage());
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // perform logout for the final result
            try {
                // lc is null if reading certificates or creating the context failed, so logout is
                // skipped in that case.
                if (lc != null) {
                    lc.logout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
   
    
    
}
