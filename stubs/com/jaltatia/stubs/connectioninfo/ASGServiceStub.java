/*
 * Stand-in for the maker's ASG web service (ASGService over Spring HttpInvoker): answers a
 * device's ASG challenge with the key the settings give for the device's product id
 * (asg.secret.<productId>). Only key version "0" (the current key) is known.
 */
package com.jaltatia.stubs.connectioninfo;

import java.util.Properties;

import com.jaltatia.spirit.cli.util.ASGService;
import com.jaltatia.stubs.device.AsgAnswer;

public class ASGServiceStub implements ASGService {

    private final Properties settings;

    public ASGServiceStub(Properties settings) {
        this.settings = settings;
    }

    public String getResponse(String productId, String login, String challenge, String keyVersion) throws Exception {
        if (!"0".equals(keyVersion)) {
            throw new IllegalArgumentException("Unknown ASG key version " + keyVersion + " for product " + productId);
        }
        return AsgAnswer.answer(settings.getProperty("asg.secret." + productId), productId, login, challenge);
    }
}
