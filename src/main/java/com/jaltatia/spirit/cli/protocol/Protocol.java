/*
 * Names a protocol through a readable and writable name property.
 */
package com.jaltatia.spirit.cli.protocol;

public interface Protocol {
    public String getName();
    
    public void setName(String name);
}
