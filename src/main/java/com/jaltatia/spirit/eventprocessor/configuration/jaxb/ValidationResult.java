package com.jaltatia.spirit.eventprocessor.configuration.jaxb;

import com.jaltatia.spirit.eventprocessor.common.OccurrenceCode;
import com.jaltatia.spirit.util.Contract;

/**
 * A class that is returned to objects that request validation.
 * @param <T> The class used for the object being validation.
 */
public class ValidationResult<T> implements ValidationResultIface<T> {

    /** True if validation was successful, false otherwise. */
    private boolean result;

    /** The result object of the validation to return to the callee. */
    private T resultObject;

    /** The occurrence code that describes and error for the cause of the invalid configuration. */
    private OccurrenceCode code;

    /** Args to be used for a potential logging event. */
    private Object[] args;

    /** The exception (if there was one) that was encountered during validation. */
    private Throwable exception;
    
    /**
     * Constructor for successful validations.
     * @param resultObject The object returned from the validation.
     */
    public ValidationResult(T resultObject) {
        // A successful result has no occurrence code, args or exception; those getters return
        // null.
        this.result = true;
        this.resultObject = resultObject;
    }

    /**
     * Constructor for unsuccessful validations.
     * @param code The code that represents the log event.
     * @param args The arguments for the logging event.
     * @param exception The exception (if any) that was caught while validating the 
     * configuration.
     */
    public ValidationResult(OccurrenceCode code, Object[] args, Throwable exception) {
        // Failures must have a code and args for the log event; the exception may be null.
        Contract.requireNotNull(code);
        Contract.requireNotNull(args);
        
        this.result = false;
        this.code = code;
        // The args array is stored as given, so later changes by the caller show through getArgs.
        this.args = args;
        this.exception = exception;
    }

    /**
     * @return the result
     */
    public boolean getResult() {
        return result;
    }

    /**
     * @return the resultObject
     */
    public T getResultObject() {
        return resultObject;
    }

    /**
     * @return the code
     */
    public OccurrenceCode getOccurrenceCode() {
        return code;
    }

    /**
     * @return the args
     */
    public Object[] getArgs() {
        return args;
    }

    /**
     * @return the exception
     */
    public Throwable getException() {
        return exception;
    }        
}
