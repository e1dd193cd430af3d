/*
 * Declares one operation that maps a request string to a response string.
 */
package com.jaltatia.spring;

public interface EchoService {
   public String echo(String data);
}
