package com.jaltatia.spirit.eventprocessor;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.common.message.MessageIface;
import com.jaltatia.spirit.datatransport.common.message.NotifyConfigurationChangeMessage;
import com.jaltatia.spirit.datatransport.common.message.ValidateConfigUpdateMessage;
import com.jaltatia.spirit.eventprocessor.common.MessageField;
import com.jaltatia.spirit.util.Contract;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * validates the input message as meeting known format, and returns the type of known message
 * 
 *
 */
public class MessagingUtils {

    /**
     * Callers branch on these values, and validateMessage returns only EVENT_MESSAGE or
     * CONFIGURATION_MESSAGE; anything invalid is thrown as a MessageFormatException instead.
     */
    public static enum MESSAGE_TYPE {INVALID_MESSAGE, EVENT_MESSAGE, CONFIGURATION_MESSAGE};

    private static final String INVALID_BODY = "The body of the configuration message received from data transport was either null or of an invalid type.";

    /**
     * Every event field is required and non-null, and ReceiptDateTime must hold a Date rather than
     * a String. The internal names are empty because only external names are checked.
     */
    private static final MessageField [] EVENT_MESSAGE_FIELDS_ARRAY = {
        new MessageField("", "ConvType", String.class, false, false ),
        new MessageField("", "ConvSubType", String.class, false, false),
        new MessageField("", "ConvId", String.class, false, false),
        new MessageField("", "SourceElemID", String.class, false, false ),
        new MessageField("", "ProductType", String.class, false, false),
        new MessageField("", "ProductVer", String.class, false, false),
        new MessageField("", "ProductPatch", String.class, false, false),
        new MessageField("", "ReceiptDateTime", Date.class, false, false),
        new MessageField("", "AlarmSequenceNumber", String.class, false, false),
        new MessageField("", "SourceIpAddr", String.class, false, false),
        new MessageField("", "SourceType", String.class, false, false),
        new MessageField("", "Body", String.class, false, false),
    };
    private static final List<MessageField> EVENT_MESSAGE_FIELDS_LIST  =Arrays.asList(EVENT_MESSAGE_FIELDS_ARRAY);
    /**
     * The Body must be a MessageIface here; validateMessage has already narrowed it to
     * ValidateConfigUpdateMessage before this list is applied.
     */
    private static final MessageField [] CONFIGURATION_VALIDATION_MESSAGE_FIELDS_ARRAY = 
        {new MessageField("", "ConvType", String.class, false, false ),
         new MessageField("", "ConvId", String.class, false, false),
         new MessageField("", "ConvSubType", String.class, false, false ),
         new MessageField("", "Body", MessageIface.class, false, false),
         };

    private static final List<MessageField> CONFIGURATION_VALIDATION_MESSAGE_FIELDS_LIST = Arrays.asList(CONFIGURATION_VALIDATION_MESSAGE_FIELDS_ARRAY);
    /**
     * Unlike the validation list, ConvSubType is optional here, so a config-changed message may
     * leave it out but may not send it as null.
     */
    private static final MessageField [] CONFIGURATION_CONFIG_CHANGED_MESSAGE_FIELDS_ARRAY = 
        {new MessageField("", "ConvType", String.class, false, false ),
         new MessageField("", "ConvId", String.class, false, false),
         new MessageField("", "ConvSubType", String.class, false, true),
         new MessageField("", "Body", MessageIface.class, false, false),
         };

    private static final List<MessageField> CONFIGURATION_CONFIG_CHANGED_MESSAGE_FIELDS_LIST = Arrays.asList(CONFIGURATION_CONFIG_CHANGED_MESSAGE_FIELDS_ARRAY);
    
    /**
     * Classifies a message by its ConvType token and checks the fields that type requires. Throws
     * MessageFormatException for a missing, null or non-String ConvType, an unknown ConvType, a
     * wrong Body class, or a field that breaks its MessageField rule.
     */
    public static MESSAGE_TYPE validateMessage(TransportableMessage message) throws MessageFormatException{
        Contract.requireNotNull(message);

        //get the convType...we need this now to know what the other required fields are
        String convType = getTypedField(message, "ConvType", String.class);

        //validate that all required fields (and optional fields if they exist) are not null or missing
        if (convType.equals("AvProcessEvent")){
            validateMessageFields(message, EVENT_MESSAGE_FIELDS_LIST);
            return MESSAGE_TYPE.EVENT_MESSAGE;
        }else if (convType.equals("AvValidateConfig")){
            //make sure that we have a configuration Body.
            Object bodyObject = message.getToken("Body");
            // The Body class is checked before the field list because the list only demands a
            // MessageIface, and another message type would pass it.
            if ( bodyObject != null && bodyObject instanceof ValidateConfigUpdateMessage){
                validateMessageFields(message, CONFIGURATION_VALIDATION_MESSAGE_FIELDS_LIST);
                return MESSAGE_TYPE.CONFIGURATION_MESSAGE;
            }else{
                throw new MessageFormatException(INVALID_BODY);
            }
        }else if (convType.equals("AvConfigChanged")){
            //make sure that we have a configuration Body.
            Object bodyObject = message.getToken("Body");
            if ( bodyObject != null && bodyObject instanceof NotifyConfigurationChangeMessage){
                validateMessageFields(message, CONFIGURATION_CONFIG_CHANGED_MESSAGE_FIELDS_LIST);
                return MESSAGE_TYPE.CONFIGURATION_MESSAGE;
            }else{
                throw new MessageFormatException(INVALID_BODY);
            }
        }else{
            // The comparison is case-sensitive, so "avprocessevent" ends up here.
            throw new MessageFormatException("Received a message with an unknown (" + convType + ") convType message field.");
        }
    }

    /**
     * Validates that all of the passed fields are within the message
     * 
     * @param message
     * @param messageFields
     * @throws MessageFormatException
     */
    private static void validateMessageFields(TransportableMessage message, List<MessageField> messageFields) throws MessageFormatException{
        Contract.requireNotNull(message);
        Contract.requireNotNull(messageFields);
        Object fieldObj;

        Map<String, Object> tokenMap = message.getMessageTokens();
        for (MessageField messageField : messageFields){
            String messageFieldExternalName = messageField.getExternalFieldName();
            fieldObj = getTypedFieldOrNull(message, messageFieldExternalName, messageField.getFieldType());
            // A null value and an absent key look the same here, so the token map decides which
            // rule applies: nullValueAllowed for a present key, isOptional for an absent one.
            if (fieldObj == null){ //null or missing token
                //determine if we have a null or missing token
                if (tokenMap.containsKey(messageFieldExternalName)){
                    //we have a null value
                    if (messageField.getNullValueAllowed() == false){
                        throw new MessageFormatException("Received a message with an invalid null " + messageFieldExternalName + " field.");
                    }
                } else {
                    //token missing
                    if (messageField.getIsOptional() == false){
                        throw new MessageFormatException("Received a message without a " + messageFieldExternalName + " field.");
                    }
                }
            }
        }
    }

    /**
     * Gets a token value from the message while ensuring that it is non-null and of the expected type.
     *
     * @param <T> type of token expected
     * @param msg message containing the token
     * @param field name of the token
     * @param type {@link Class} representing the type of token expected
     * @return value of the token as an object of the expected type
     * @throws MessageFormatException token was null or of an unexpected type
     */
    public static <T> T getTypedField(TransportableMessage msg, String field, Class<T> type) throws MessageFormatException{
        // Unlike getTypedFieldOrNull, a null token and an absent token both count as failures
        // here.
        T fieldObj = getTypedFieldOrNull(msg, field, type);

        if ( fieldObj == null ) {
            throw new MessageFormatException(MessageFormat.format("Token ''{0}'' expected to be of type {1} but was null.", field, type));
        }

        return fieldObj;
    }

    /**
     *
     * Gets a token value from the message while ensuring that it is of the expected type.
     * null values ARE allowed for the token.
     *
     * @param <T> type of token expected
     * @param msg message containing the token
     * @param field name of the token
     * @param type {@link Class} representing the type of token expected
     * @return value of the token as an object of the expected type
     * @throws MessageFormatException token was of an unexpected type
     */
    public static <T> T getTypedFieldOrNull(TransportableMessage msg, String field, Class<T> type) throws MessageFormatException{
        Contract.requireNotNull(msg);
        Contract.requireNotBlank(field);
        Contract.requireNotNull(type);

        Object fieldObject = msg.getToken(field);

        // isInstance is false for null, so the null case has to be handled by the separate check
        // after it.
        if ( type.isInstance(fieldObject) ) {
            return type.cast(fieldObject);
        }

        if ( fieldObject == null ) {
            return null;
        }

        // In MessageFormat, the doubled quotes produce literal single quotes around the token
        // name.
        throw new MessageFormatException(MessageFormat.format("Token ''{0}'' expected to be of type {1} but was a {2}.", field, type, fieldObject.getClass()));
    }

}
