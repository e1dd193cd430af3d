package com.jaltatia.spirit.eventprocessor.configuration.jaxb;

import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;

/**
 * The Iface for a class that is returned to objects that request validation.
 * @param <T> The class used for the object being validation.
 */
public interface ValidationResultIface<T> {

    /**
     * True if validation was successful, false otherwise.
     * @return the result
     */
    public boolean getResult();

    /**
     * The result object of the validation to return to the callee.
     * @return the resultObject
     */
    public T getResultObject();

    /**
     * The occurrence code that describes the error cause of the invalid configuration.
     * @return the code
     */
    public OccurrenceCode getOccurrenceCode();

    /**
     * The args to be used for a potential logging event.
     * @return the args
     */
    public Object[] getArgs();

    /**
     * The exception (if there was one) that was encountered during validation.
     * @return the exception
     */
    public Throwable getException();
}
