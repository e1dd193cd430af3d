package com.jaltatia.spirit.cli.protocol;

public class SshProtocol extends IpProtocol {
    static final long serialVersionUID = -2279134523658021904L;

    /**
     * Timeout in milliseconds; 0 means none.
     */
    private int timeout = 0;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Defaults to the name "ssh" on port 22 (or the system property spirit.cli.ssh.port).
     */
    public SshProtocol() {
        setName("ssh");
        // Integer.getInteger falls back to 22 when the property is unset or not an integer;
        // -Dspirit.cli.ssh.port=2222 gives 2222.
        setPort(Integer.getInteger("spirit.cli.ssh.port", 22));
    }
}
