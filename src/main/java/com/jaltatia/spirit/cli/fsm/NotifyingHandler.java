/*
 * Callback that receives a matched question's text and returns the answer string to send back.
 */
package com.jaltatia.spirit.cli.fsm;

public interface NotifyingHandler {

    public String questionMatched(CharSequence question);

}
