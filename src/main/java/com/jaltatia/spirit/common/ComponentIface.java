package com.jaltatia.spirit.common;

/**
 * The SPIRIT components will need to initialize with the environment and
 * will need to finalize. The intialization will have to set up logging 
 * and getting the build number from the environment module.
 * 
 * This interface is for intializing and finalizing current environment.
 * 
 *
 */
public interface ComponentIface {

    /**
     * System property for configuring log4j proprties file name
     */
    public static final String SPIRIT_COMPONENT_CONFIG = "SpiritComponentConfig";

    /**
     * @param environment
     */
    public void spiritInitialize(EnvironmentIface environment);

    /**
     * Called when the component shuts down; it takes no environment, so anything needed here must
     * be kept from spiritInitialize.
     */
    public void spiritFinalize();
}
