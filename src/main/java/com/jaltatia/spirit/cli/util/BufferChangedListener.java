/*
 * Callback that receives a BufferChangedEvent and returns a boolean.
 */
package com.jaltatia.spirit.cli.util;

import java.util.EventListener;

public interface BufferChangedListener  extends EventListener {

    public boolean bufferChanged(BufferChangedEvent event);

}
