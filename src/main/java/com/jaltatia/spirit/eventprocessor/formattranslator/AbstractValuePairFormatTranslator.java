package com.jaltatia.spirit.eventprocessor.formattranslator;

import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.eventprocessor.MessageFormatException;
import com.jaltatia.spirit.eventprocessor.MessagingUtils;
import com.jaltatia.spirit.util.Contract;

import java.util.Map;

/**
 * This abstract class implements the template pattern so that
 * subclasses just have to return a lookup table in the form
 * of a map. This lookup table supplies all transformed facts
 * information. That is, all nested messages in the
 * {@code TransportableMessage} Body parameter have been converted
 * to key/value pairs.
 *
 */

abstract class AbstractValuePairFormatTranslator<T> implements
        ValuePairFormatTranslatorIface {
    private final Class<T> typedClass;
    
    /**
     * The class object lets the Body field be fetched with its concrete type; a null class is
     * rejected up front.
     */
    public AbstractValuePairFormatTranslator(Class<T> typedClass) {
        super();
        Contract.requireNotNull(typedClass);
        this.typedClass = typedClass;
    }

    /**
     * Translates the Body field (of type T) and all other attributes in the
     * given {@code TransportableMessage} into a map of key/value pairs and
     * return a new simple {@code ValuePairFormattedEvent} object consisting of
     * the newly created map and the given {@code TransportableMessage} object.
     * 
     * This method calls the subclass in order to delegate the translation of
     * the alarm body into a key/value map.
     * 
     * @return newly created {@code ValuePairFormattedEvent} object
     */
    @Override
    public final ValuePairFormattedEvent translateFormat (
            TransportableMessage msg) throws EventFormatTranslationException,
            MessageFormatException {
        //Get a reference to the Body field for all the transport messages
        T body = MessagingUtils.getTypedField(msg,
                "Body", typedClass);

        //Get the key/value map from the subclass
        Map<String, Object> map = insertElements(body);

        //setup the msg.* and event.* attributes
        map.put("msg.Body", msg.getBody());
        // The msg.* and event.* keys are written after the subclass map, so a subclass entry under
        // the same key is overwritten here.
        map.put("msg.ConvType", msg
                .getConversationType());
        map.put("msg.Destination", msg
                .getDestination());
        map.put("msg.ConvId", msg
                .getConversationId());
        map.put("msg.ConvSubType", msg
                .getToken("ConvSubType"));
        map.put("msg.Priority", msg.getPriority());
        map.put("msg.ReplyTo", msg.getReplyTo());
        map.put("msg.Source", msg.getSource());

        // Token lookups may yield null; the key is still put, so every event.* key is present in
        // the map even when its value is missing.
        map.put("event.AlarmSequenceNumber", msg.getToken("AlarmSequenceNumber"));
        map.put("event.ProductPatch", msg.getToken("ProductPatch"));
        map.put("event.ProductType", msg.getToken("ProductType"));
        map.put("event.ProductVer", msg.getToken("ProductVer"));
        map.put("event.ReceiptDateTime", msg.getToken("ReceiptDateTime"));
        map.put("event.SourceElemID", msg.getToken("SourceElemID"));
        map.put("event.SourceIpAddr", msg.getToken("SourceIpAddr"));
        map.put("event.SourceType", msg.getToken("SourceType"));
        
        // The same map the subclass returned is handed on, so insertElements must return a mutable
        // map.
        return new ValuePairFormattedEvent(map, msg);
    }
    
    /**
     * Subclasses implement this method to return the elements of a translated
     * object as a map of key/value pairs to be added to the
     * {@code ValuePairFormattedEvent} object. This method is intended to be
     * called once in the {@link #translateFormat(TransportableMessage)} method
     * during which time a map will be created locally and used in the created
     * {@code ValuePairFormattedEvent} object.
     * 
     * Each subclass must insert the proper prefixes for the keys in order to
     * namespace the key/value pairs.
     * 
     * @param body
     *            input alarm body
     * 
     * @return Map<String, Object> key value pairs
     * @throws EventFormatTranslationException
     *             if there are errors during development of the key/value pairs
     * @throws MessageFormatException
     *             Signal processing errors in the made available accessor
     *             methods or regarding the fields delivered thereto
     */
    protected abstract Map<String, Object> insertElements(T body)
            throws EventFormatTranslationException, MessageFormatException;
}
