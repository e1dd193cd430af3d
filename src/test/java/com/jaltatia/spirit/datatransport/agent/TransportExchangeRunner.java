package com.jaltatia.spirit.datatransport.agent;

import static com.jaltatia.spirit.datatransport.agent.TransportTestSupport.*;

import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;

/**
 * Child-JVM side of EnterpriseHttpsExchangeTest: an agent transport (with the agent's security
 * bundles on its classpath) sends one message to the enterprise platform at the URL given and
 * prints ACKNOWLEDGED once the enterprise has acknowledged it and it left the queue.
 * Arguments: URL, persistent store folder, message body.
 */
public class TransportExchangeRunner {

    public static void main(String[] args) throws Exception {
        // args[0] is the enterprise URL, args[1] the persistent store folder and args[2] the
        // message body sent as is.
        TransportComponent transport = start(dataTransportConfig(args[0]),
                componentConfig(new File(args[1]), "Heartbeat"));
        // The finally block stops the transport even when registering, sending or waiting fails,
        // and the exception still leaves main.
        try {
            transport.registerAsyncComponent("Heartbeat", new Recorder());
            transport.getMessageSender("Heartbeat").sendMessage(TransportableMessage.createOneWayMessage(
                    TransportAddress.createComponentAddress(ENTERPRISE_PLATFORM, "HeartbeatReceiver"), args[2]));
            // The message leaves the queue only once the enterprise has acknowledged it.
            // ACKNOWLEDGED is printed only when that happens within 20 s.
            waitFor("the acknowledgement", 20000, () -> transport.getQueue().isEmpty());
            System.out.println("ACKNOWLEDGED");
        } finally {
            stop(transport);
        }
        // Status 0 is reached only on success, since any failure above throws out of main before
        // this line.
        System.exit(0);
    }
}
