package com.jaltatia.spirit.agent.transport.ws.client;

import com.jaltatia.spirit.common.SPIRITException;

/**
 * Exception type for client transport failures; both constructors only pass their argument to the
 * superclass.
 */
public class ClientTransportException extends SPIRITException
{
    public static final long serialVersionUID = (long) 1;

    /**
     * @param msg The details of the exception
     */
    public ClientTransportException(String msg)
    {
        super(msg);
    }

    /**
     * @param ex The details of the exception
     */
    public ClientTransportException(Throwable ex)
    {
        super(ex);
    }

}
