/*
 * Stand-in for the web service host that com.jaltatia.spring.XFireClientFactory proxies call
 * (that host is not part of this code): an XFire com.jaltatia.spring.EchoService endpoint, served
 * by XFire's own servlet in Jetty 6, over HTTPS with client certificates, on loopback.
 * The service answers each echo(data) with the data it was given.
 *
 * Run: EchoServiceEndpoint <port> <keystore.p12> <password>   (serves https://localhost:<port>/services/EchoService)
 */
package com.jaltatia.stubs.echo;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.codehaus.xfire.transport.http.XFireServlet;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.security.SslSocketConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

import com.jaltatia.spring.EchoService;

public class EchoServiceEndpoint {

    /** The service: gives back what it gets. */
    public static class Echo implements EchoService {
        public String echo(String data) {
            return data;
        }
    }

    private final Server server = new Server();
    private final SslSocketConnector connector = new SslSocketConnector();

    /**
     * @param port port on loopback (0: a free one)
     * @param keystore PKCS12 file with the server key and the certificates of trusted clients
     * @param password password of the store and its key
     */
    public EchoServiceEndpoint(int port, String keystore, String password) {
        XFire xfire = XFireFactory.newInstance().getXFire();
        if (xfire.getServiceRegistry().getService("EchoService") == null) {
            ObjectServiceFactory factory = new ObjectServiceFactory(xfire.getTransportManager());
            Service service = factory.create(EchoService.class);
            service.setInvoker(new BeanInvoker(new Echo()));
            xfire.getServiceRegistry().register(service);
        }

        connector.setHost("127.0.0.1");
        connector.setPort(port);
        connector.setKeystore(keystore);
        connector.setKeystoreType("PKCS12");
        connector.setPassword(password);
        connector.setKeyPassword(password);
        connector.setTruststore(keystore);
        connector.setTruststoreType("PKCS12");
        connector.setTrustPassword(password);
        connector.setNeedClientAuth(true);
        server.addConnector(connector);

        Context context = new Context(server, "/");
        context.addServlet(new ServletHolder(new XFireServlet()), "/services/*");
    }

    public void start() throws Exception {
        server.start();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** The port it listens on, once started. */
    public int getPort() {
        return connector.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: EchoServiceEndpoint <port> <keystore.p12> <password>");
            System.exit(2);
        }
        EchoServiceEndpoint endpoint = new EchoServiceEndpoint(Integer.parseInt(args[0]), args[1], args[2]);
        endpoint.start();
        System.out.println("EchoService at https://localhost:" + endpoint.getPort() + "/services/EchoService");
    }
}
