/*
 * Immutable description of one message token: the key looked up in the message, the Java type its
 * value must have, and two flags for absent or null values. MessagingUtils.validateMessageFields
 * applies nullValueAllowed when the key is present with a null value and isOptional when the key
 * is absent. For example, ConvSubType in the config-changed list may be absent but may not be
 * null.
 */
package com.jaltatia.spirit.eventprocessor.common;

import com.jaltatia.spirit.util.Contract;

/**
 * Class used to encapsulate the different possible message fields
 * 
 *
 */
public class MessageField {
    private final String internalFieldName;
    private final String externalFieldName;
    private final Class<?> fieldType;
    private final boolean nullValueAllowed;
    private final boolean isOptional;
    
    public MessageField(String internalFieldName,
                       String externalFieldName, 
                       Class<?> type, 
                       boolean nullValueAllowed, 
                       boolean isOptional){
        // The internal name only has to be non-null, so an empty string is accepted, while the
        // external name must be non-blank because it is the lookup key.
        Contract.requireNotNull(internalFieldName);
        Contract.requireNotBlank(externalFieldName);
        Contract.requireNotNull(type);
        Contract.requireNotNull(nullValueAllowed);
        Contract.requireNotNull(isOptional);

        this.internalFieldName = internalFieldName;
        this.externalFieldName = externalFieldName;
        this.fieldType = type;
        this.nullValueAllowed = nullValueAllowed;
        this.isOptional = isOptional;
    }
    
    public String getInternalFieldName(){
        return this.internalFieldName;
    }
    public String getExternalFieldName(){
        return this.externalFieldName;
    }
    
    public Class<?> getFieldType(){
        return this.fieldType;
    }
    
    public boolean getNullValueAllowed(){
        return this.nullValueAllowed;
    }

    public boolean getIsOptional(){
        return this.isOptional;
    }
}
