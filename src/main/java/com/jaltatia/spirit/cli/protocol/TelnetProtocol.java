package com.jaltatia.spirit.cli.protocol;

public class TelnetProtocol extends IpProtocol {
    static final long serialVersionUID = -635598925055674740L;
    
    /**
     * Defaults to the name "telnet" on port 23 (or the system property spirit.cli.telnet.port);
     * setters may change both later.
     */
    public TelnetProtocol() {
        setName("telnet");
        setPort(Integer.getInteger("spirit.cli.telnet.port", 23));
    }
}
