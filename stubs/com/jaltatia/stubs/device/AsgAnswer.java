/*
 * Stand-in for the ASG (Access Security Gateway) challenge/response algorithm shared by a managed
 * device and the maker's ASG web service: both sides compute the answer to a challenge from a
 * secret key per product id, which the run or test gives as a setting.
 */
package com.jaltatia.stubs.device;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AsgAnswer {

    private AsgAnswer() {
    }

    /**
     * The answer for a login to a challenge: 8 decimal digits of HMAC-SHA256(secret,
     * productId/login/challenge).
     */
    public static String answer(String secret, String productId, String login, String challenge) {
        if (secret == null) {
            throw new IllegalArgumentException("No ASG key for product " + productId);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] h = mac.doFinal((productId + "/" + login + "/" + challenge).getBytes(StandardCharsets.UTF_8));
            long v = ((h[0] & 0x7fL) << 24) | ((h[1] & 0xffL) << 16) | ((h[2] & 0xffL) << 8) | (h[3] & 0xffL);
            return String.format("%08d", v % 100000000L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
