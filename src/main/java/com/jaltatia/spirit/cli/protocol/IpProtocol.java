package com.jaltatia.spirit.cli.protocol;

import java.io.Serializable;

/**
 * A protocol spoken over TCP/IP: its name and the port the device listens on.
 */
public class IpProtocol implements Protocol, Serializable {
    /**
     * Fixed value so serialized instances stay readable while the class's fields stay compatible.
     */
    static final long serialVersionUID = 4385113618150917532L;

    private String name;

    private int port;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    /**
     * Stored as given; there is no range check, so values outside 0 to 65535 are accepted.
     */
    public void setPort(int port) {
        this.port = port;
    }
}
