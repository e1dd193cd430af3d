package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.eventprocessor.UnsupportedEventException;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.jexl.Expression;

/**
 * This class represents an individual Rule.
 *
 */
class Rule {

    /**
     *  The Rule Name.
     */
    private final String ruleName;

    /**
     * Get the Rule Name.
     *
     * @return the rule name.
     */
    public String getRuleName() {
        return ruleName;
    }

    /**
     * The Rule Description.
     */
    private final String ruleDescription;

    /**
     * Get the Rule Description.
     *
     * @return the rule description.
     */
    public String getRuleDescription() {
        return ruleDescription;
    }

    /**
     * The compiled Rule FilterSpec Expression.
     */
    private Expression ruleFilterSpec;

    /**
     * An ordered list of Actions contained within this Rule.
     */
    private List<ActionIface> actions =  new LinkedList<ActionIface>();

    /**
     * The Logger.
     */
    private LoggingIface logger;

    /**
     * The Rule constructor.
     *
     * @param ruleName The Rule Name.
     * @param ruleDescription The Rule Description.
     * @param ruleFilterSpec The rule filter spec.
     * @param ruleActionList The list of actions to be performed if the
     *        filter spec processes successfully.
     * @param logger The Logger.
     */
    public Rule(
            final String ruleName,
            final String ruleDescription,
            final Expression ruleFilterSpec,
            final List<ActionIface> ruleActionList,
            final LoggingIface logger) {
        // The FilterSpec, the Action list and the logger must be non-null, while the name and
        // description may be null and are only used in log messages.
        Contract.requireNotNull(ruleFilterSpec);
        Contract.requireNotNull(ruleActionList);
        Contract.requireNotNull(logger);

        this.ruleName = ruleName;
        this.ruleDescription = ruleDescription;
        this.ruleFilterSpec = ruleFilterSpec;
        // The caller's list is kept as given rather than copied, so its order is the order in
        // which Actions run.
        this.actions =  ruleActionList;
        this.logger = logger;
    }

    /**
     * This method processes an event against this Rule.
     *
     * @param reformattedEvent The Normalised Event to be processed against the
     *                         Rule.
     * @return false if the Rule matched and none of its Actions asked for
     *         processing to continue; true otherwise, including when the
     *         FilterSpec did not match or could not be evaluated.
     */
    public boolean process(final ReformattedEventIface reformattedEvent) {
        Contract.requireNotNull(reformattedEvent);

        Object o;

        try {
            // The shared Expression is evaluated by one thread at a time.
            synchronized (ruleFilterSpec) {
                // Evaluation runs against the event's own JEXL context, so the same Expression can
                // be reused across events while the lock is held.
                o = ruleFilterSpec.evaluate(reformattedEvent.getJexlContext());
            }
        } catch (Exception ecExecutingExpression) {
            // An evaluation failure is treated as a non-match, so the event still reaches the
            // following Rules.
            this.logger.log(
                    EPLoggingCode.RULE_BADRULECONTEXT,
                    new Object[] {this.ruleName,
                            ecExecutingExpression.getMessage(),
                            reformattedEvent.getReformattedEvent()});

            return true;
        }

        // A result that is not a Boolean, including null, is logged and treated as a non-match
        // rather than as false, so processing continues.
        if(!(o instanceof Boolean)) {
            this.logger.log(
                    EPLoggingCode.RULE_BADRULERESULT,
                    new Object[] {this.ruleName,
                            reformattedEvent.getReformattedEvent()});
            return true;
        }

        Boolean filterSpecResult = (Boolean)o;

        // Only a true result runs the Actions, and their outcome becomes this Rule's result.
        if (filterSpecResult) {
            return processActionList(reformattedEvent);
        }

        return true;
    }

    /**
     * This method processes an Event with the Action list associated with this
     * Rule.
     *
     * @param reformattedEvent The Normalised Event to be processed against the
     *                         Rule.
     * @return true if an Action asked for processing to continue, in which
     *         case the remaining Actions are skipped; false otherwise.
     */
    private boolean processActionList(
            final ReformattedEventIface reformattedEvent) {
        Contract.requireNotNull(reformattedEvent);

        int actionListSize = this.actions.size();

        // An empty Action list stops later Rules, in the same way as a matched Rule whose Actions
        // never ask to continue.
        if (actionListSize > 0) {
            boolean continueAction = false;
            int iterator = 0;

            for(ActionIface action : this.actions) {
                try {
                    // The first Action that returns true ends the loop, so Actions after it in the
                    // list never run for this event.
                    if (action.process(reformattedEvent)) {
                        continueAction = true;
                        break;
                    }
                } catch (RuntimeException re) {
                    logger.log(
                            EPLoggingCode.RULE_RUNTIME_EXCEPTION,
                            new Object[] {iterator,
                                    this.ruleName,
                                    re.getMessage(),
                                    action,
                                    reformattedEvent.getReformattedEvent()});
                } catch (UnsupportedEventException ue) {
                    logger.log(
                            EPLoggingCode.RULE_UNSUPPORTED_EVENT,
                            new Object[] {iterator,
                                    this.ruleName,
                                    ue.getMessage(),
                                    action,
                                    reformattedEvent.getReformattedEvent()});
                }

                iterator++;
            }

            // False unless some Action returned true, including when every Action threw.
            return continueAction;
        }

        this.logger.log(
                LogLevel.FINE,
                "The {0} Rule FilterSpec matched and the Action List was" +
                        " processed however there were no active actions in" +
                        " the Action List.",
                        new Object[] {this.ruleName});

        return false;
    }
}
