/*
 * Stand-in for a managed device (a Communication Manager of product family "CM") reached over
 * Telnet and SSH on loopback. Settings the run or test gives:
 *   device.login.<login>  password of each login (inads, init, craft ...)
 *   device.productId      product id shown with the ASG challenge
 *   device.secret         ASG key of that product (the ASG stand-in holds the same key)
 *   device.hostname       shown in the prompt (default "cm")
 * Telnet shows "login:" and "Password:", refuses a wrong password with "INCORRECT LOGIN" (three
 * tries); SSH checks the password at authentication. Logged in, it shows "<login>@<host>> " and
 * on "dsat" prints a challenge and product id, reads the response and prints the terminal type
 * prompt ("Terminal Type ...") when it is right, "INCORRECT RESPONSE" otherwise. "exit" ends.
 *
 * Run: java ... com.jaltatia.stubs.device.ManagedDeviceStub <settings.properties> <telnetPort> <sshPort>
 */
package com.jaltatia.stubs.device;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Properties;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class ManagedDeviceStub {

    private static final int IAC = 255, SB = 250, SE = 240, WILL = 251, DONT = 254;

    private final Properties settings;
    private final SecureRandom random = new SecureRandom();
    private ServerSocket telnetServer;
    private SshServer sshServer;

    public ManagedDeviceStub(Properties settings) {
        this.settings = settings;
    }

    /** Listens for Telnet on loopback; port 0 takes a free one. Returns the port. */
    public int startTelnet(int port) throws IOException {
        telnetServer = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (!telnetServer.isClosed()) {
                    try {
                        final Socket s = telnetServer.accept();
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    session(s.getInputStream(), s.getOutputStream(), null);
                                } catch (IOException e) {
                                    // client went away
                                } finally {
                                    try {
                                        s.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }, "device-telnet-session");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "device-telnet");
        acceptor.setDaemon(true);
        acceptor.start();
        return telnetServer.getLocalPort();
    }

    /** Listens for SSH on loopback; port 0 takes a free one. Returns the port. */
    public int startSsh(int port) throws IOException {
        sshServer = SshServer.setUpDefaultServer();
        sshServer.setHost("127.0.0.1");
        sshServer.setPort(port);
        sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshServer.setPasswordAuthenticator((user, password, s) -> password != null
                && password.equals(settings.getProperty("device.login." + user)));
        sshServer.setKeyboardInteractiveAuthenticator(null);
        sshServer.setShellFactory(channel -> new Shell());
        sshServer.start();
        return sshServer.getPort();
    }

    public void stop() throws IOException {
        if (telnetServer != null) {
            telnetServer.close();
        }
        if (sshServer != null) {
            sshServer.stop(true);
        }
    }

    /** One SSH shell: the device session for the login that authenticated. */
    private class Shell implements Command, Runnable {
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;
        private String login;

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            login = channel.getSession().getUsername();
            Thread t = new Thread(this, "device-ssh-session");
            t.setDaemon(true);
            t.start();
        }

        public void run() {
            try {
                session(in, out, login);
            } catch (IOException e) {
                // client went away
            }
            exit.onExit(0);
        }

        public void destroy(ChannelSession channel) {
        }
    }

    /**
     * The device's dialogue. login is null on Telnet, where the device asks for it.
     */
    void session(InputStream input, OutputStream out, String login) throws IOException {
        LineReader in = new LineReader(input);
        int failures = 0;
        while (login == null) {
            print(out, "login: ");
            String user = in.readLine();
            if (user == null) {
                return;
            }
            print(out, "Password: ");
            String password = in.readLine();
            if (password == null) {
                return;
            }
            String expected = settings.getProperty("device.login." + user.trim());
            if (expected != null && expected.equals(password)) {
                login = user.trim();
            } else {
                print(out, "\r\nINCORRECT LOGIN\r\n\r\n");
                if (++failures == 3) {
                    return;
                }
            }
        }
        String prompt = "\r\n" + login + "@" + settings.getProperty("device.hostname", "cm") + "> ";
        while (true) {
            print(out, prompt);
            String command = in.readLine();
            if (command == null || command.trim().equals("exit")) {
                return;
            }
            command = command.trim();
            if (command.equals("dsat")) {
                String productId = settings.getProperty("device.productId");
                String challenge = String.format("%05d-%05d", random.nextInt(100000), random.nextInt(100000));
                print(out, "\r\nChallenge: " + challenge + "\r\nProduct ID: " + productId + "\r\nResponse: ");
                String response = in.readLine();
                if (response == null) {
                    return;
                }
                if (response.trim().equals(AsgAnswer.answer(settings.getProperty("device.secret"), productId, login, challenge))) {
                    print(out, "\r\nTerminal Type (513, 715, 4410, 4425, VT220, NTT, W2KTT, SUNT): [513] ");
                    if (in.readLine() == null) {
                        return;
                    }
                } else {
                    print(out, "\r\nINCORRECT RESPONSE\r\n");
                }
            } else if (command.length() > 0) {
                print(out, "\r\n" + command + ": command not found");
            }
        }
    }

    private static void print(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /**
     * Reads lines ending in CR, LF, CR LF or CR NUL, leaving out Telnet commands and option
     * negotiation.
     */
    private static class LineReader {
        private final InputStream in;
        private boolean lastWasCR = false;

        LineReader(InputStream in) {
            this.in = in;
        }

        /** The next line, or null at end of stream. */
        String readLine() throws IOException {
            StringBuilder sb = new StringBuilder();
            while (true) {
                int c = in.read();
                if (c < 0) {
                    return sb.length() > 0 ? sb.toString() : null;
                }
                boolean afterCR = lastWasCR;
                lastWasCR = false;
                if (c == IAC) {
                    int cmd = in.read();
                    if (cmd >= WILL && cmd <= DONT) {
                        in.read();
                    } else if (cmd == SB) {
                        int prev = 0;
                        for (int b = in.read(); b >= 0 && !(prev == IAC && b == SE); b = in.read()) {
                            prev = b;
                        }
                    } else if (cmd == IAC) {
                        sb.append((char) IAC);
                    }
                    lastWasCR = afterCR;
                    continue;
                }
                if ((c == '\n' || c == 0) && afterCR) {
                    continue;
                }
                if (c == '\r' || c == '\n') {
                    lastWasCR = c == '\r';
                    return sb.toString();
                }
                if (c != 0) {
                    sb.append((char) c);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(args[0]);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        ManagedDeviceStub device = new ManagedDeviceStub(settings);
        System.out.println("Telnet on 127.0.0.1:" + device.startTelnet(Integer.parseInt(args[1])));
        System.out.println("SSH on 127.0.0.1:" + device.startSsh(Integer.parseInt(args[2])));
        Thread.currentThread().join();
    }
}
