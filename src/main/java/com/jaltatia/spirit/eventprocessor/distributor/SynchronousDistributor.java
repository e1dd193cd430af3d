package com.jaltatia.spirit.eventprocessor.distributor;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigDataModel;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigManagerIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigurationException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ConfigurationUtils;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.ValidationResultIface;
import com.jaltatia.spirit.eventprocessor.context.ApplicationContextIface;
import com.jaltatia.spirit.eventprocessor.formattranslator.ReformattedEventIface;
import com.jaltatia.spirit.eventprocessor.logging.EPLoggingCode;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismIface;
import com.jaltatia.spirit.eventprocessor.processingmechanism.ProcessingMechanismPVPT;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class represents a Synchronous Distributor. Upon a request to distribute an incoming
 * event, every processing mechanism held by the model is notified in turn. The thread on which
 * the event arrived to this distributor will be consumed until it is distributed to every
 * processing mechanism.
 * 
 * @see EventDistributorIface
 * @see SynchronousDistributorModel
 */
public class SynchronousDistributor implements ConfigurableEventDistributorIface{

	/**
	 * A read/write lock for the processing mechanism map. We have the read lock for an event distribution
	 * but we need to lock exclusively for a configuration change.
	 */
	private final ReadWriteLock configuringSynchronousDistributorLock = new ReentrantReadWriteLock();
	private final Lock writer = configuringSynchronousDistributorLock.writeLock();
	private final Lock reader = configuringSynchronousDistributorLock.readLock();
	
	/**
	 * The current state of this distributor. It is replaced when a new
	 * configuration is applied through the configure method.
	 */
	private SynchronousDistributorModel distributorModel;
	
	/**
	 * This constructor builds the SynchronousDistributor from a SynchronousDistributorModel.
	 * Once established, all state associated with the distributor will be maintained from the model.
	 */
	public SynchronousDistributor(EventDistributorModelIface edmi){
		
		Contract.requireNotNull(edmi);
		// Any other model type fails here, which the factory reports as an
		// InvocationTargetException.
		Contract.require(edmi instanceof SynchronousDistributorModel);
		
		distributorModel = (SynchronousDistributorModel)edmi;
	}

	/**
	 * Passes the event to every processing mechanism currently held by the model.
	 */
	@Override
	public void distribute(ReformattedEventIface event){

		Contract.requireNotNull(event);
		
		// The logger comes from the model read before the lock, so an event racing a
		// reconfiguration logs through the old model's logger.
		LoggingIface logger = distributorModel.getLogger();
		
		// Readers run concurrently with each other but never overlap a configure call, so one
		// event sees either the old or the new mechanism set, not a mix.
		reader.lock();
		try{
			// The model field is read after the lock is held, so distribution picks up a model
			// that configure has finished replacing.
			for (ProcessingMechanismIface pmi : distributorModel.getProcessingMechanismMap().values()){
		
				logger.log(LogLevel.FINER, "Distributing: {0}", new Object[]{event});
				// A mechanism that throws stops delivery to the remaining mechanisms; the finally
				// still releases the read lock.
				pmi.process(event);
			}
		}finally{
			reader.unlock();
		}
	}
	
	/**
	 * This method updates the model from the given configuration. For an EPRunningConfig
	 * the rule processor configuration is refreshed as well.
	 * 
	 * @param config the configuration to apply.
	 */
	@Override
    public void configure(final ConfigDataModel config) throws ConfigurationException {
    	
    	Contract.requireNotNull(config);
    	
    	LoggingIface logger = distributorModel.getLogger();

    	logger.log(EPLoggingCode.DISTRIB_RECONFIGURE, new Object[]{this.getIdentifierName(), config.getConfigurationString()});

		// The write lock waits until every in-flight distribute call returns before the model is
		// swapped.
		writer.lock();
		try{
			
	    	// If updateConfiguration throws, the previous model stays in place and the exception
	    	// propagates after the lock is released.
	    	distributorModel = SynchronousDistributorModel.updateConfiguration(distributorModel, config, this.getIdentifierName());
	    	
	    	String configType = config.getConfigurationTree().getConfigType();
	    	
	    	if(configType.equals("EPRunningConfig")){
	    		List<ProductVersionPatchIface> pvptList = new LinkedList<ProductVersionPatchIface>();
	    		// Only the rule processor configuration is requested; the null fields leave
	    		// product, version and patch unspecified.
	    		pvptList.add(new ProcessingMechanismPVPT(null, null, null, "EPRuleProcessorConfig"));
	    		ConfigManagerIface cm = distributorModel.getApplicationContext().getConfigurationManager();
	    		// This runs under the write lock, so events block until the refresh returns. The
	    		// lock is reentrant, so a refresh that calls configure again on this thread can
	    		// take it again.
	    		cm.refreshComponentConfiguration(this, pvptList);
	    	}
	    	
		}finally{
			writer.unlock();
		}
		logger.log(LogLevel.FINE, "Finished configuring the {0}.", new Object[]{this.getIdentifierName()});
    }
	
	/**
	 * This method validates the configuration but does not apply it.
	 * 
	 * @param config
	 * @requires config != null
	 * @return the result of the validation.
	 */
	@Override
    public ValidationResultIface<ConfigDataModel> validateConfig(final ConfigDataModel config){
    	
    	Contract.requireNotNull(config);
    	
    	LoggingIface logger = distributorModel.getLogger();
    	
    	String configString = config.getConfigurationString();
    	ConfigurationUtils.logValidationRequest(logger, this.getIdentifierName(), configString);
    	
    	// Validation takes no lock and reads the model field unguarded, so it may check against a
    	// model being replaced concurrently.
    	return SynchronousDistributorModel.validateConfiguration(distributorModel, config, this.getIdentifierName());
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.jaltatia.spirit.eventprocessor.configuration.ConfigurableComponentIface#getIdentifierName()
	 */
	@Override
    public String getIdentifierName() {
        return "Synchronous Distributor";
    }
	
	/**
	 * Identifies this component as corresponding to a ProcessingMechanismPVPT.
	 */
	@Override
    public ProductVersionPatchIface getPVPTIdentifier(){
    	return new ProcessingMechanismPVPT(null, null, null, null);
    }
	
	/** This method identifies a list of PVPTs that this component corresponds to.
	 * Currently this component identifies two PVPTs: the EPRunningConfig and the
	 * EPRuleProcessorConfig.
	 */
	@Override
    public List<ProductVersionPatchIface> getPVPTIdentifiers(){
    	List<ProductVersionPatchIface> pvptList = new LinkedList<ProductVersionPatchIface>();
    	
    	//This method does get called before initialization as well so we can't assume that the applicationContext 
    	//is constructed. If it is not, we will override the PVPT to EPRunningConfig
    	ApplicationContextIface aci = distributorModel.getApplicationContext();
    	// The application context can still be absent here, so the product cannot be read from it.
    	if (aci == null){
    		ProcessingMechanismPVPT pvpt = new ProcessingMechanismPVPT(null,null,null,"EPRunningConfig");
    		pvptList.add(pvpt);
    	}else{
    		ProductVersionPatchIface pvpt = aci.getEventProcessorPVPT();
    		// Only the product is carried over from the event processor's PVPT; version and patch
    		// stay null.
    		ProcessingMechanismPVPT pvpt2 = new ProcessingMechanismPVPT(pvpt.getProduct(), null, null, "EPRunningConfig");
    		pvptList.add(pvpt2);
    	}
    	
    	ProcessingMechanismPVPT pvpt3 = new ProcessingMechanismPVPT(null, null, null, "EPRuleProcessorConfig");
    	pvptList.add(pvpt3);
    	return pvptList;
    }

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[Current Processing Mechanisms={");
		// Reads the map without the lock, so output taken during a reconfiguration may come from
		// either model. Names are appended with no separator.
		for (ProcessingMechanismIface pmi : distributorModel.getProcessingMechanismMap().values()){
			
			if (pmi instanceof ConfigurableComponentIface){
				sb.append(((ConfigurableComponentIface)pmi).getIdentifierName());
			}else{
				sb.append(pmi.toString());
			}
		}
		sb.append("}]");
		return sb.toString() + " Synchronous Distributor";
	}
	
	/*
	 * Package-private access to the current model.
	 */
	SynchronousDistributorModel getDistributorModel(){
		return distributorModel;
	}
}
