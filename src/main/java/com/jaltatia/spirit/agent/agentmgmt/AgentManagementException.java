package com.jaltatia.spirit.agent.agentmgmt;

import com.jaltatia.spirit.common.SPIRITException;

/**
 * Exception for Agent Management Module.
 */
public class AgentManagementException extends SPIRITException {
   /**
    * Serialized form identifier; changing it makes previously serialized instances unreadable.
    */
   private static final long serialVersionUID = -898710546468788983L;

   /**
    * Constructor
    * @param message
    */
   public AgentManagementException(String message) {
      super(message);
   }

   /**
    * Constructor
    * @param t
    */
   public AgentManagementException(Throwable t) {
      super(t);
   }
}
