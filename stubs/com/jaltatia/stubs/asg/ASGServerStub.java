// Stand-in for the ASG server (UDP) that 001's com.jaltatia.ASGAPI.ASGClientSession talks to:
// admin session login by challenge and response, equipment token requests, session end.
// It speaks the session's UDP text protocol ("Field=value\r\n" lines) on loopback with the same
// com.jaltatia.encryption DES cipher and a client id, secret and equipment key from its settings:
//   -Dasg.stub.port=<udp port, 0 = free> -Dasg.stub.user=<client id> -Dasg.stub.secret=<secret>
//   -Dasg.stub.equipKey=<key of the equipment the tokens are for>
package com.jaltatia.stubs.asg;

import com.jaltatia.ASGAPI.ASGClientSession;
import com.jaltatia.encryption.Cipher;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class ASGServerStub implements Runnable {

    private final String user, secret, equipKey;
    private final DatagramSocket socket;
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Thread thread;

    private static class Session {
        String challenge;
        byte[] key;
        String response;
        boolean loggedIn;
    }

    public ASGServerStub(int port, String user, String secret, String equipKey) throws SocketException {
        this.user = user;
        this.secret = secret;
        this.equipKey = equipKey;
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public synchronized int openSessions() {
        return sessions.size();
    }

    public void start() {
        thread = new Thread(this, "asg-stub");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws InterruptedException {
        socket.close();
        if (thread != null) thread.join(2000);
    }

    public void run() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                String reply = answer(new String(in.getData(), 0, in.getLength(), "ISO-8859-1"));
                byte[] out = reply.getBytes("ISO-8859-1");
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (Exception e) {
                if (!socket.isClosed()) System.err.println("ASG stand-in: " + e);
            }
        }
    }

    /** Answers one request message. */
    synchronized String answer(String msg) {
        Map<String, String> f = fields(msg);
        String type = f.getOrDefault("Type", "");
        String id = f.getOrDefault("SessionId", "");
        Session s = sessions.get(id);
        switch (type) {
            case "ASG_AdminSession": {
                if (!user.equals(f.get("ClientId"))) return reject("Invalid User ID");
                s = new Session();
                id = String.format("%08X", random.nextInt());
                s.challenge = String.format("%08d", random.nextInt(100000000));
                Cipher des = Cipher.getInstance("DES");
                des.setKey(secret);
                s.key = ASGClientSession.Scramble(des.encrypt(s.challenge));
                des.setKey(s.key);
                s.response = ASGClientSession.ScrambleToHex(des.encrypt(secret));
                sessions.put(id, s);
                return "Type=ASG_Challenge\r\nSessionId=" + id + "\r\nClientChallenge=" + s.challenge
                        + "\r\nAuthType=" + ASGClientSession.AUTHTYPE_PASSWORD + "\r\n";
            }
            case "ASG_Response":
                if (s == null) return reject("Invalid Session");
                if (!s.response.equals(f.get("ClientResponse"))) {
                    sessions.remove(id);
                    return reject("Invalid Login Response");
                }
                s.loggedIn = true;
                return "Type=ASG_Accept\r\nSessionId=" + id + "\r\n";
            case "ASG_TokenRequest": {
                if (s == null || !s.loggedIn) return reject("Invalid Session");
                if (!user.equals(f.get("TechId"))) return reject("Invalid Tech ID");
                int keyAt = msg.indexOf("RequestKey=");
                Cipher des = Cipher.getInstance("DES");
                des.setKey(s.key);
                if (keyAt < 0 || !des.encryptToHex(String.valueOf(checkSum(msg.substring(0, keyAt))))
                        .equals(f.get("RequestKey"))) return reject("Invalid Request Key");
                // the token answers the equipment's challenge under the equipment's key
                des.setKey(equipKey);
                String token = des.encryptToHex(f.getOrDefault("EquipChallenge", ""));
                return "Type=ASG_TokenResponse\r\nSessionId=" + id + "\r\nEquipId=" + f.get("EquipId")
                        + "\r\nEquipResponse=" + token + "\r\n";
            }
            case "ASG_SessionTerm": {
                if (s == null || !s.loggedIn) return reject("Invalid Session");
                Cipher des = Cipher.getInstance("DES");
                des.setKey(secret);
                if (!des.encryptToHex(s.response).equals(f.get("ClientAuthCode")))
                    return reject("Invalid Auth Code");
                sessions.remove(id);
                return "Type=ASG_SessionTerm\r\nSessionId=" + id + "\r\nStatus=OK\r\n";
            }
            default:
                return reject("Unknown Type " + type);
        }
    }

    private static String reject(String why) {
        return "Type=TS_Reject\r\nErrorString=" + why + "\r\n";
    }

    private static Map<String, String> fields(String msg) {
        Map<String, String> f = new HashMap<>();
        for (String line : msg.split("\r\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) f.putIfAbsent(line.substring(0, eq), line.substring(eq + 1));
        }
        return f;
    }

    /** Sum of the request's bytes but CR and LF, modulo 9999. */
    private static long checkSum(String msg) {
        long sum = 0;
        for (char c : msg.toCharArray())
            if (c != '\r' && c != '\n') sum += c & 0xFF;
        return sum % 9999;
    }

    public static void main(String[] args) throws Exception {
        ASGServerStub stub = new ASGServerStub(Integer.getInteger("asg.stub.port", 0),
                System.getProperty("asg.stub.user"), System.getProperty("asg.stub.secret"),
                System.getProperty("asg.stub.equipKey"));
        System.out.println("ASG stand-in listening on udp " + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + stub.getPort());
        stub.run();
    }
}
