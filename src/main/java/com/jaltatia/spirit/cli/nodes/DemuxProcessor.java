/*
 * Receives each complete demultiplexed payload, split into data and control messages.
 */
package com.jaltatia.spirit.cli.nodes;

import org.apache.mina.common.ByteBuffer;

public interface DemuxProcessor {

  void handleDataMessage(ByteBuffer message);

  void handleControlMessage(ByteBuffer message);

}
