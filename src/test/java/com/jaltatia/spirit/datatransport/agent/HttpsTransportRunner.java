package com.jaltatia.spirit.datatransport.agent;

import static com.jaltatia.spirit.datatransport.agent.TransportTestSupport.*;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;

/**
 * Child-JVM side of EnrolledStoresHttpsTest (the security bundles on the classpath as the agent
 * has them): starts the transport with the enterprise platform at the URL, sends one message and
 * prints ACKNOWLEDGED once the enterprise has acknowledged it (20 s at most).
 * Arguments: enterprise URL, store folder.
 */
public class HttpsTransportRunner {

    public static void main(String[] args) throws Exception {
        // The message goes from the local Heartbeat component to HeartbeatReceiver on the
        // enterprise platform, so it has to cross the HTTPS connection at the URL in args[0].
        TransportComponent transport = start(dataTransportConfig(args[0]), componentConfig(new File(args[1]), "Heartbeat"));
        transport.registerAsyncComponent("Heartbeat", new Recorder());
        transport.getMessageSender("Heartbeat").sendMessage(TransportableMessage.createOneWayMessage(
                TransportAddress.createComponentAddress(ENTERPRISE_PLATFORM, "HeartbeatReceiver"), "over https"));
        try {
            // An empty queue stands for the enterprise's acknowledgement. If 20 s pass without it,
            // waitFor throws, so ACKNOWLEDGED is never printed for an unacknowledged message.
            waitFor("the enterprise to acknowledge", 20000, () -> transport.getQueue().isEmpty());
            System.out.println("ACKNOWLEDGED");
        } finally {
            stop(transport);
        }
        // Reached only after a successful wait, because a timeout throws out of main first. The
        // child JVM then exits with status 0 whatever threads are still running.
        System.exit(0);
    }
}
