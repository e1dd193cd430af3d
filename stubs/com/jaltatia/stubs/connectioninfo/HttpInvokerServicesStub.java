/*
 * Stand-in for the maker's servers of ConnectionInfoService and ASGService: exports
 * ConnectionInfoServiceStub at /conninfo and ASGServiceStub at /asg with Spring 2.5.6's own
 * HttpInvoker exporter (SimpleHttpInvokerServiceExporter) on the JDK's HTTP server, on loopback.
 *
 * Run: java ... com.jaltatia.stubs.connectioninfo.HttpInvokerServicesStub <settings.properties> [port]
 * (port 0 or none: a free port; the URLs are printed).
 */
package com.jaltatia.stubs.connectioninfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

import com.jaltatia.pconnect.connectioninfo.ConnectionInfoService;
import com.jaltatia.spirit.cli.util.ASGService;
import com.sun.net.httpserver.HttpServer;

public class HttpInvokerServicesStub {

    private final HttpServer server;

    public HttpInvokerServicesStub(Properties settings, int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/conninfo", exporter(ConnectionInfoService.class, new ConnectionInfoServiceStub(settings)));
        server.createContext("/asg", exporter(ASGService.class, new ASGServiceStub(settings)));
        server.start();
    }

    private static SimpleHttpInvokerServiceExporter exporter(Class iface, Object service) {
        SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
        exporter.setServiceInterface(iface);
        exporter.setService(service);
        exporter.afterPropertiesSet();
        return exporter;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getConninfoURL() {
        return base() + "/conninfo";
    }

    public String getAsgURL() {
        return base() + "/asg";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(args[0]);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        HttpInvokerServicesStub stub = new HttpInvokerServicesStub(settings, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("ConnectionInfoService at " + stub.getConninfoURL());
        System.out.println("ASGService at " + stub.getAsgURL());
    }
}
