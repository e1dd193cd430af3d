package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.common.SpiritBaseUnCheckedException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.datatransport.common.TransportAddress;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.eventprocessor.UnsupportedEventException;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ExtraAttributeType;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl.Expression;

/**
 * 
 * Action which forwards the event message out to a destination address.
 */
class ForwardAction implements ActionIface {

  /** Message Sender */
  private final AsyncTransporterIface msgSender;

  /** Forwarding address, where messages are sent to */
  private final TransportAddress messagingAddress;

  /** String used for extracting jexl attributes */
  private static final Pattern JEXL_ATTRIBUTE = Pattern.compile("\\$\\{(.*)\\}");

  /** Send the normalized event with the forwarded message */
  private boolean includeNormalizedEvent;

  /**
   * Additional information added to the outgoing message, keyed by attribute name.
   * Values of the form ${...} are evaluated as jexl expressions, other values are sent as they are.
   */
  private final Map<String, ExtraAttribute> extraAttributes;

  /** The common details used for logging */
  private final ProductVersionPatchIface pvpt;
  private final String ruleGroupID;
  private final String ruleID;
  private final String actionID;
  private LoggingIface logger;

  /**
   * Return the jexl attribute, returns null if not a jexl attribute.
   * 
   * @param attribute the attribute to check
   * @return the attribute value
   */
  static String getJexlAttribute(final String attribute) {
    // Surrounding whitespace is ignored; the greedy group takes everything between the first "${"
    // and the last "}". Null input is not handled here.
    Matcher match = JEXL_ATTRIBUTE.matcher(attribute.trim());
    if (match.matches()) {
      return match.group(1);
    } else {
      return null;
    }
  }

  /**
   * Constructor
   * @param msgSender the message sender
   * @param messagingAddress messaging address specifier
   * @param includeNormalizedEvent whether to send the normalized event with the forwarded message
   * @param extraInformation extra attributes to add to the forwarded message
   * @param cad common action data
   * @throws ConfigurationException
   */
  public ForwardAction(final AsyncTransporterIface msgSender,
                       final String messagingAddress,
                       final boolean includeNormalizedEvent,
                       final List<ExtraAttributeType> extraInformation,
                       final CommonActionData cad) throws ConfigurationException {
    Contract.requireNotNull(msgSender);
    Contract.requireNotNull(messagingAddress);
    Contract.requireNotNull(extraInformation);
    Contract.requireNotNull(cad);

    this.msgSender = msgSender;

    try {
      // A malformed address spec is turned into a ConfigurationException so rule loading fails
      // rather than the first send.
      this.messagingAddress = TransportAddress.createAddressFromSpec(messagingAddress);
    } catch (java.lang.IllegalArgumentException iae) {
      throw new ConfigurationException("The messaging address (" + messagingAddress + ") was invalid.", iae);
    }

    this.includeNormalizedEvent = includeNormalizedEvent;

    this.pvpt = cad.getPVPT();
    this.ruleGroupID = cad.getRuleGroupId();
    this.ruleID = cad.getRuleId();
    this.actionID = cad.getActionID();
    this.logger = cad.getActionLogger();

    extraAttributes = new HashMap<String, ExtraAttribute>();

    for (ExtraAttributeType extraAttribute : extraInformation) {
      // Names must be unique within one action; a repeated name fails construction instead of
      // silently replacing the earlier entry.
      if (extraAttributes.containsKey(extraAttribute.getExtraAttributeName())) {
        throw new ConfigurationException("The ForwardAction contains multiple ExtraAttributes named "
            + extraAttribute.getExtraAttributeName());
      }

      extraAttributes.put(extraAttribute.getExtraAttributeName(), new ExtraAttribute(extraAttribute, logger));
    }
  }

  /**
   * Process the normalized event as a Forward action in a rule in a rule set.
   * An AvHandleEvent message is created from the reformattedEvent and forwarded with
   * the message source tokens and other specified tokens (NormalisedEvent etc...).
   * Jexl expressions are interpolated and added to the tokens before sending.
   * @param nEvent normalized event
   * @return whether the Rule should be finished after processing
   */
  public boolean process(final ReformattedEventIface nEvent) throws UnsupportedEventException {
    Contract.ensureNotNull(nEvent);

    // create a message to send on
    TransportableMessage msg = new TransportableMessage();

    // copy everything from source tokens, but we need to change the Destination and the conversation tokens.
    msg.putMessageTokens(nEvent.getSource().getMessageTokens());

    // These tokens are put after the source tokens are copied, so they replace any Destination or
    // conversation tokens the source carried.
    msg.putToken("Destination", messagingAddress);
    msg.putToken("ConvType", ProcessingMechanismIface.AV_HANDLE_EVENT);
    msg.putToken("ConvId", msgSender.generateUniqueConversationID());

    msg.putToken("ConvSubType", ProcessingMechanismIface.REQUEST_TO_PROCESS);
    
    //Add the ActionID to the msg tokens if it is set in the model.
    if (actionID != null && !actionID.equals("")) {
      msg.putToken("ActionID", actionID);
    }
    
    // The reformatted event map is only read here; the copy below gets reverted keys while the
    // original map is left as is.
    Map<String, Object> jexlVars = nEvent.getReformattedEvent();

    // Protect the Reformatted event if that is to be send.
    if (includeNormalizedEvent) {

      Map<String, Object> revertedMap = new HashMap<String, Object>();
      Set<Entry<String, Object>> entrySet = jexlVars.entrySet();

      for (Entry<String, Object> e : entrySet) {
        String key = e.getKey();
        
        // there are some jexl vars which should not be passed to the raw event
        // these are predetermined variables
        if(!key.equals("regex") && !key.equals("inads.AnyAlarmMsg")) {
          String revertedKey = ExpressionConverter.revertIdentifier(key);
          revertedMap.put(revertedKey, e.getValue());
        }
          
      }

      msg.putToken("NormalisedEvent", revertedMap);
    }

    // add extra attributes (process jexl expressions if necessary)
    for (ExtraAttribute attr : extraAttributes.values()) {
      // Extra attributes go in after every other token, so they can collide with copied or fixed
      // tokens; a collision throws unless the attribute allows overwriting. HashMap order means
      // the attribute order is not defined.
      attr.addToMsg(msg, nEvent);
    }

    logger.log(
      EPLoggingCode.RULE_FORWARDACTION_LOG,
      new Object[] {
      nEvent.getReformattedEvent(),
      pvpt.getProduct(),
      pvpt.getVersion(),
      pvpt.getPatch(),
      pvpt.getType(),
      ruleGroupID,
      ruleID,
      actionID,
      messagingAddress});

    //send message through the message sender
    msgSender.sendMessage(msg);

    // Returning false is the result for the rule after forwarding, matching LogAction.
    return false;
  }

  /**
   * Process a jexl expression in the context of the normalized event.
   * The jexl expression is evaluated and its result returned.
   * @param jexlAttr the jexl expression to evaluate
   * @param nEvent normalized event
   * @throws UnsupportedEventException if the jexl expression is bad
   */
  @SuppressWarnings("boxing")
  static Object processJexlAttr(final Expression jexlAttr, final ReformattedEventIface nEvent)
      throws UnsupportedEventException {
    Object obj = null;

    try {
      // Any failure during evaluation is wrapped, so callers only see UnsupportedEventException
      // with the expression text.
      obj = jexlAttr.evaluate(nEvent.getJexlContext());
    } catch (Exception e) {
      throw new UnsupportedEventException("Could not evaluate jexl expression '" + jexlAttr.getExpression() + "' : "
          + e, e);
    }

    return obj;
  }

  /** inner class helper for holding extra information attributes */
  private static class ExtraAttribute {
    private final boolean overwrite;
    private final String value; // The value (prior to jexl processing)
    private final String name;
    private final Expression jexlExpr;

    private final LoggingIface logger;
    /**
     * Constructor 
     * @param extraAttribute extra-attribute type
     * @param logger logging instance
     * @throws ConfigurationException
     */
    public ExtraAttribute(final ExtraAttributeType extraAttribute, final LoggingIface logger)
        throws ConfigurationException {

      // A value not of the ${...} form gets no expression and is sent as the literal configured
      // string.
      String jexlAttr = getJexlAttribute(extraAttribute.getExtraAttributeValue());
      if (jexlAttr == null) {
        jexlExpr = null;
      } else {
        jexlExpr = ConfigurationUtils.createExpressionFromString(jexlAttr);
      }
      Boolean ow = extraAttribute.isOverwrite();
      // A missing overwrite flag is treated as false.
      if (ow != null && ow) {
        overwrite = true;
      } else {
        overwrite = false;
      }
      this.name = extraAttribute.getExtraAttributeName();
      this.value = extraAttribute.getExtraAttributeValue();

      this.logger = logger;
    }

    /** add this attribute value to msg */
    @SuppressWarnings("boxing")
    public void addToMsg(final TransportableMessage msg, final ReformattedEventIface nEvent)
        throws UnsupportedEventException {
      // The overwrite check runs before the value is computed, so a colliding attribute without
      // overwrite throws even if its expression would fail.
      if (msg.getMessageTokens().containsKey(this.name)) {
        if (!overwrite) {
          throw new SpiritBaseUnCheckedException("An extra information attribute (" + name
              + ") has the same name as an existing message attribute and the overwite option is not set on the extra attribute.");
        } else {
          logger.log(
            EPLoggingCode.RULE_FORWARDACTION_OVERWRITE,
            new Object[] {
            name,
            msg.getToken(name),
            value,
            msg.getConversationId()});
        }
      }

      if (jexlExpr == null) {
        msg.putToken(this.name, this.value);
      } else {
        msg.putToken(this.name, processJexlAttr(jexlExpr, nEvent));
      }
    }
  }
  
  /** {@inheritDoc} */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getName());
    sb.append("\nRuleGroupID = ");
    sb.append(this.ruleGroupID);
    sb.append("\nRuleID = ");
    sb.append(this.ruleID);
    sb.append("\nActionID = ");
    sb.append(this.actionID);
    sb.append("\nMessagingAddress (destination address) = ");
    sb.append(this.messagingAddress);
    return sb.toString();
  }

}
