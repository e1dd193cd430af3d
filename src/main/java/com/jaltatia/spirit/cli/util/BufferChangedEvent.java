/*
 * Event carrying a MINA ByteBuffer and a direction string, handed to
 * BufferChangedListener.bufferChanged; the two-argument constructor stores both.
 */
package com.jaltatia.spirit.cli.util;

import java.util.EventObject;

import org.apache.mina.common.ByteBuffer;

public class BufferChangedEvent  extends EventObject {

    private transient ByteBuffer buffer = null;

    private String direction;

    public String getDirection() {
        return direction;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public BufferChangedEvent(Object source, ByteBuffer buffer, String direction) {
        super(source);
        this.buffer = buffer;
        this.direction = direction;
    }

    public BufferChangedEvent() {
        super(null);
    }

}
