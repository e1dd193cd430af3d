package com.jaltatia.spirit.eventprocessor.context;

import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigManagerIface;
import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * This defines the basics of an ApplicationContext.<br>
 * You may add any type of type-safe global object member here
 * you want.
 *
 */
public interface ApplicationContextIface extends EnvironmentIface {
    /** Gets a reference to the environment */
    EnvironmentIface getEnvironment();

    /** Gets a reference to the manager */
    ConfigManagerIface getConfigurationManager();

    /** Gets a reference to the global transport */
    AsyncTransporterIface getGlobalMessageTransporter();

    /** Deregister the messaging address of the component and indicate its termination. */
    void deregisterComponent();

    /** Convenience method to avoid repeatedly obtaining local address from environment */
    String getLocalMessagingAddress();

    /** Invalidate the context so that its fields can no longer be used */
    void invalidate();
    
    /** Gets a reference to the logger.*/
    LoggingIface getLogger(); 
    
    /** Returns the product version patch type */
    ProductVersionPatchIface getEventProcessorPVPT();
}
