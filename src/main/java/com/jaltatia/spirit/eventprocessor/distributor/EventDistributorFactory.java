package com.jaltatia.spirit.eventprocessor.distributor;

import com.jaltatia.spirit.eventprocessor.ConstructionException;
import com.jaltatia.spirit.util.Contract;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds the configurable event distributor by reflection unless a distributor has been preset, in
 * which case that one instance is shared by every caller.
 */
public class EventDistributorFactory {
	private static ConfigurableEventDistributorIface Distributor;
	
	/*
	 * @param distributor
	 * Once set, this distributor is returned by getEventDistributor instead of constructing a new one.
	 */
	public static void setDistributor(ConfigurableEventDistributorIface distributor){
		// Passing null clears the preset, so later calls go back to constructing a new distributor
		// each time.
		Distributor = distributor;
	}
	
	/*
	 * @param myClass, distributorModel
	 * @return a ConfigurableEventDistributorIface of type myClass with the specified distributorModel
	 * @requires myClass and distributorModel are non-null and myClass must have a constructor that takes a distributorModel
	 */
	public static ConfigurableEventDistributorIface getEventDistributor(Class<?> myClass, EventDistributorModelIface distributorModel) throws ConstructionException {
		Contract.requireNotNull(myClass); Contract.requireNotNull(distributorModel);
		// A preset distributor wins even when myClass and distributorModel name something else;
		// both arguments are still checked for null first.
		if (Distributor == null){
			try {
				// The constructor must be public and declare exactly one
				// EventDistributorModelIface parameter; a constructor taking a subtype of the
				// model does not match.
				Constructor<?> c = myClass.getConstructor(new Class[] {EventDistributorModelIface.class});
				Object eventDistributorObject   = c.newInstance(new Object[] {distributorModel});
				// A class whose constructor matches but which is not configurable is already
				// constructed before this check rejects it.
				if (!(eventDistributorObject instanceof ConfigurableEventDistributorIface)){
					throw new ConstructionException("Error: The specified class does not implement the ConfigurableEventDistributorIface as expected.");
				}
				// This is guarded by the instanceof check immediately before it
				ConfigurableEventDistributorIface eventDistributor = (ConfigurableEventDistributorIface)eventDistributorObject;
				return eventDistributor;
			}catch (NoSuchMethodException nsme){
				throw new ConstructionException("There has been a NoSuchMethodException during the construction of the distributor.", nsme);
			}catch (InvocationTargetException ite){
				// Wraps any exception thrown inside the distributor's own constructor, for example
				// a failed Contract check on the model type.
				throw new ConstructionException("There has been an InvocationTargetException during the contruction of the distributor.", ite);
			}catch (InstantiationException ie){
				throw new ConstructionException("Unable to instantiate a required class during the construction of the distributor.", ie);
			}catch (IllegalAccessException iae){
				throw new ConstructionException("There has been an Illegal Access Exception during the construction of the distributor.", iae);
			}
		}else{
			return Distributor;
		}
	}
}
