package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.JexlContext;

/**
 * The SOM Mechanism.<br/><br/>
 * Its configuration type is "EPRuleProcessorConfig".  Its model holds a local, an extension
 * and a base {@link RuleGroup}, each of which may be absent.
 * 
 * When events are processed, the SOMMechanism first will check its selection filter.
 * If the filter matches, then it will invoke process() on the local RuleGroup, the extension
 * RuleGroup and the base RuleGroup, in that order.  Each RuleGroup returns whether processing
 * should continue to the next RuleGroup.
 */
public class SOMMechanism implements ProcessingMechanismIface, ConfigurableComponentIface {
    
    /**
     * INACTIVE becomes ACTIVE through configure, and any state becomes TORNDOWN through tearDown.
     * TORNDOWN is final, because every entry point requires that the mechanism is not torn down.
     */
    private enum SOM_MECHANISM_STATE { INACTIVE, ACTIVE, TORNDOWN };
    
    private SOM_MECHANISM_STATE mechanismState = SOM_MECHANISM_STATE.INACTIVE;
    
    private final ReadWriteLock configuringSOMMechanismLock = new ReentrantReadWriteLock();
    private final Lock writer = configuringSOMMechanismLock.writeLock();
    private final Lock reader = configuringSOMMechanismLock.readLock();
    
    private SOMMechanismModel mechanismModel;

    public SOMMechanism(ProcessingMechanismModelIface pmmi) {
        Contract.requireNotNull(pmmi);
        Contract.require(pmmi instanceof SOMMechanismModel);
        // Only a SOMMechanismModel is accepted, because the RuleGroup and filter getters used
        // below exist only on that type.
        this.mechanismModel = (SOMMechanismModel)pmmi;
    }
    
    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface#configure(com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel)
     */
    @Override
    public synchronized void configure(ConfigDataModel config) throws ConfigurationException {
        this.writer.lock();
        try {
            // Configuring after teardown is rejected, because the model would be null and the
            // mechanism already deregistered.
            Contract.require(!this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN));
            Contract.requireNotNull(config);
            LoggingIface logger = this.mechanismModel.getLogger();
            logger.log(EPLoggingCode.SOM_RECONFIGURE, new Object[] {this.getIdentifierName(), config.getConfigurationString()});

            // The model is replaced with the one updateConfiguration returns. Later reads in this
            // method and in process() see the new RuleGroups and filter.
            this.mechanismModel = SOMMechanismModel.updateConfiguration(this.mechanismModel, config, this.getIdentifierName());
            
            // Check the config model to see if this is a "null" configuration, i.e. no valid data, yet.  If so,
            // tear down and return.
            String configType = config.getConfigurationTree().getConfigType();
            // A null configuration tears the mechanism down only when it arrives as the
            // "EPRuleProcessorConfig" type. Other config types fall through and leave the state as
            // it was.
            if (this.mechanismModel.isNullConfiguration() && configType.equals("EPRuleProcessorConfig")) {
            	// tearDown takes the write lock again while this thread already holds it. The
            	// ReentrantReadWriteLock write lock is reentrant, so this nests instead of
            	// deadlocking. Returning right away is required because tearDown sets the model to
            	// null; the finally block below then releases the outer hold.
            	this.tearDown();
            	return;
            }
            
            if (configType.equals("EPRuleProcessorConfig")) {
                // once a rule processor config is accepted, the mechanism is in a fully operational state
                this.mechanismState = SOM_MECHANISM_STATE.ACTIVE;
            }

            logger.log(LogLevel.FINE, "Finished configuring the {0}.", new Object[] {this.getIdentifierName()});
        } finally {
            this.writer.unlock();
        }
    }
    
    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface#tearDown()
     */
    @Override
    public synchronized void tearDown() {
        this.writer.lock();
        try {
            // A second tearDown fails this contract, which keeps the RuleGroups from being torn
            // down twice.
            Contract.require(!this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN));
            // Tear down each of the RuleGroups, then drop the references held at the mechanism itself.
            RuleGroup ruleGroup = this.mechanismModel.getSOMMechanismLocalRules();
            if (ruleGroup != null) {
                ruleGroup.tearDown();
            }
            
            ruleGroup = this.mechanismModel.getSOMMechanismExtensionRules();
            if (ruleGroup != null) {
                ruleGroup.tearDown();
            }
            
            ruleGroup = this.mechanismModel.getSOMMechanismBaseRules();
            if (ruleGroup != null) {
                ruleGroup.tearDown();
            }
            
            // Deregister as a configuration listener
            this.mechanismModel.getApplicationContext().getConfigurationManager().deregisterConfigListener(this);

            // Clearing the model releases the RuleGroups and the filter. Every later call that
            // reads the model needs the state to be checked first.
            this.mechanismModel = null;
        } finally {
            // Change the mechanism state _before_ releasing the writelock so that other
            // threads will have a consistent view of the state.
            this.mechanismState = SOM_MECHANISM_STATE.TORNDOWN;
            this.writer.unlock();
        }
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface#validateConfig(com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel)
     */
    @Override
    public ValidationResultIface<ConfigDataModel> validateConfig(ConfigDataModel config) {
        // The same rule as in configure applies. Validation reads the current model and its
        // logger, which are gone after teardown.
        Contract.require(!this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN));
        Contract.requireNotNull(config);
        LoggingIface logger = this.mechanismModel.getLogger();
        String configString = config.getConfigurationString();
        ConfigurationUtils.logValidationRequest(logger, this.getIdentifierName(), configString);
        return SOMMechanismModel.validateConfiguration(this.mechanismModel, config, this.getIdentifierName());
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface#process(com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface)
     */
    @Override
    public void process(ReformattedEventIface event) {
        // A read lock keeps the configuration from changing while the event is processed, which
        // maintains a consistent logical view of the set of things to process.
        this.reader.lock();
        try {
            Contract.requireNotNull(event);
            // After tearDown the model, and with it the logger and the name, is gone, so the
            // event is dropped without a log line.
            if (this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN)) {
                return;
            }
            
            boolean continueProcessing = true;
            LoggingIface logger = this.mechanismModel.getLogger();
            
            // The state is read under the read lock, so it cannot change to TORNDOWN or ACTIVE
            // partway through an event. Events that arrive before the first accepted
            // "EPRuleProcessorConfig" configuration are only logged.
            if (this.getMechanismState().equals(SOM_MECHANISM_STATE.ACTIVE)) {
	    		logger.log(LogLevel.FINER, "The {0} received a normalized event: {1}", new Object[] {this.getIdentifierName(), event});
	    		
	    		// Evaluate the event against the selection filter of this Processing Mechanism.  If that
	    		// match is successful, we then go on to process the RuleGroups in order.
	            Object o = null;
	            JexlContext context = event.getJexlContext();
	            try {
	                o = this.mechanismModel.getSOMMechanismSelectionFilter().evaluate(context);
	            } catch (Exception e) {
	                logger.log(EPLoggingCode.SOMRULE_FILTERSPEC_BADCONTEXT, new Object[] {this.mechanismModel.getSOMMechanismSelectionFilter(), this.getIdentifierName(), event, e});
	                // A filter that throws during evaluation is treated as a non-match, so the
	                // event is skipped rather than the exception escaping process().
	                o = new Boolean(false);
	            }
	
	            // Any non-Boolean result, including null, is logged and the event is not processed
	            // by any RuleGroup.
	            if (o instanceof Boolean) {
	                Boolean filterSpecResult = (Boolean) o;
	                if (filterSpecResult) {
	                    
	                    RuleGroup ruleGroup = this.mechanismModel.getSOMMechanismLocalRules();
	                    if (ruleGroup != null) {
	                        // continueProcessing starts as true, so a missing local RuleGroup does
	                        // not stop the extension and base groups from running.
	                        continueProcessing = ruleGroup.process(event);
	                    }
	                    
	                    // Only progress if there are more RuleGroups, and the continueProcessing flag
	                    // is true
	                    ruleGroup = this.mechanismModel.getSOMMechanismExtensionRules();
	                    if (continueProcessing && ruleGroup != null) {
	                        continueProcessing = ruleGroup.process(event);
	                    }
	                    
	                    ruleGroup = this.mechanismModel.getSOMMechanismBaseRules();
	                    if (continueProcessing && ruleGroup != null) {
	                        // The base group is the last one, so its continue flag is not needed.
	                        ruleGroup.process(event);
	                    }
	                } else {
	                    logger.log(LogLevel.FINER, "The received event {0} will not be processed by Processing mechanism: {1}\n as it did not match the mechanism's selection filter: {2}.", new Object[] {event, this.getIdentifierName(), this.mechanismModel.getSOMMechanismSelectionFilter()});
	                }
	            } else {
	                logger.log(EPLoggingCode.RULE_NONBOOLEAN_FILTERSPEC, new Object[] {this.getIdentifierName(), this.mechanismModel.getSOMMechanismSelectionFilter()});
	            }
            } else {
                logger.log(LogLevel.FINER, "The {0} was asked to process an event while in a non active state: {1}", new Object[] {this.getIdentifierName(), event});
            }
        } finally {
            this.reader.unlock();
        }
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface#getIdentifierName()
     */
    @Override
    public String getIdentifierName() {
        // The name is built from the model, so it is not available after teardown. configure and
        // process call it while holding the lock.
        Contract.require(!this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN));
        return this.mechanismModel.getIdentifier().toString() + " SOM Mechanism";
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface#getPVPTIdentifier()
     */
    @Override
    public ProductVersionPatchIface getPVPTIdentifier() {
        Contract.require(!this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN));
        return this.mechanismModel.getIdentifier();
    }

    /* (non-Javadoc)
     * @see com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface#getPVPTIdentifiers()
     */
    @Override
    public List<ProductVersionPatchIface> getPVPTIdentifiers() {
    	// Once torn down the model is null, so an empty list is returned instead of reading the
    	// model. This keeps toString from failing on that call.
    	if (this.getMechanismState().equals(SOM_MECHANISM_STATE.TORNDOWN)) {
    		return new LinkedList<ProductVersionPatchIface>();
    	}
    	
    	return this.mechanismModel.getIdentifiers();
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        String pvptString = this.getPVPTIdentifiers().toString();
        // This drops the closing bracket of the list's toString, so "[a, b]" becomes "[a, b". The
        // "}]" appended at the end closes it again. An empty list gives "[".
        String pvptSubString = pvptString.substring(0, pvptString.length() - 1);
        sb.append(pvptSubString);
        
        sb.append(" Local RuleGroup={");
        
        // The RuleGroups are read without taking a lock; each reference is grabbed once and
        // logged as it was at that moment.
        RuleGroup ruleGroup = this.mechanismModel.getSOMMechanismLocalRules();
        if (ruleGroup == null) {
	        sb.append("null");
        } else {
	        sb.append(ruleGroup.toString());
        }
        
        sb.append("} Extension RuleGroup={");
        
        ruleGroup = this.mechanismModel.getSOMMechanismExtensionRules();
        if (ruleGroup == null) {
	        sb.append("null");
        } else {
	        sb.append(ruleGroup.toString());
        }
        
        sb.append("} Base RuleGroup={");
        
        ruleGroup = this.mechanismModel.getSOMMechanismBaseRules();
        if (ruleGroup == null) {
	        sb.append("null");
        } else {
	        sb.append(ruleGroup.toString());
        }
        
        sb.append("} FilterSpec={");
        Expression expression = this.mechanismModel.getSOMMechanismSelectionFilter();
        if (expression == null) {
        	sb.append("null");
        } else {
        	sb.append(LoggingUtils.formatIfBlank(expression.getExpression()));
        }
        sb.append("} Configuration String={");
        // Newlines are removed so the whole configuration string stays on one log line.
        sb.append(LoggingUtils.formatIfBlank(this.mechanismModel.getConfiguration().replaceAll("\\n", "")));
        sb.append("}]");
        return sb.toString() + " SOMMechanism";
    }
    
    public SOMMechanismModel getSOMMechanismModel() {
    	return this.mechanismModel;
    }

	public SOM_MECHANISM_STATE getMechanismState() {
		return mechanismState;
	}
}
