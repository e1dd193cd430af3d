package com.jaltatia.spirit.eventprocessor.context;

import com.jaltatia.spirit.common.EnvironmentIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransportListenerIface;
import com.jaltatia.spirit.datatransport.common.AsyncTransporterIface;
import com.jaltatia.spirit.eventprocessor.ConstructionException;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigManager;
import com.jaltatia.spirit.eventprocessor.configuration.ConfigManagerIface;
import com.jaltatia.spirit.util.logging.LoggingIface;

/**
 * The <code>ContextFactory</code> class is used for creating, managing and disposing of instances
 * of the ApplicationContextIface.
 *
 */
public class ContextFactory {

    /**
     * This holds only what setContext stored, and genContext never writes to it. Access is
     * unsynchronized.
     */
    private static ApplicationContextIface Context;

    /**
     * Returns the stored context if one has been set, otherwise generates a new context from the environment.
     *
     * @param env                   the environment.
     * @param msgListener           the message listener.
     * @param localMessagingAddress the local messaging address.
     * @param logger                the logger.
     * 
     * @return the stored or new context
     * 
     * @throws ConstructionException if there is an error creating the context
     */
    public static ApplicationContextIface genContext(final EnvironmentIface env,
            final AsyncTransportListenerIface msgListener, final String localMessagingAddress,
            final LoggingIface logger) throws ConstructionException {
        // Without a stored context, every call registers the address with the transport again and
        // builds a new ConfigManager. The caller must store the result with setContext to reuse
        // it.
        if (Context == null) {
            final AsyncTransporterIface msgSender = 
                env.getTransportIface().registerAsyncComponent(localMessagingAddress, msgListener);

            final ConfigManagerIface configManager = new ConfigManager(env, msgSender, logger);
            
            return new ApplicationContext(env, configManager, msgSender, localMessagingAddress,
                    logger);
        } else {
            return Context;
        }
    }

    /**
     * Invalidates the context so that it is no longer valid for use.
     * @param context       the context to be invalidated.
     */
    
    public static void invalidateContext(final ApplicationContextIface context) {
        // Deregistration must happen before invalidate(), because the context's getters throw
        // afterwards. The stored static context is not cleared, so getLatestContext may return
        // this invalidated instance.
        context.getTransportIface().deregisterComponent(context.getLocalMessagingAddress());
        context.invalidate();
    }

    /** Gets the stored context.  It may not be valid. */
    public static ApplicationContextIface getLatestContext() {
        return Context;
    }
    
    /**
     * Sets the context value.
     * 
     * @param context the context to store
     */
    public static void setContext(final ApplicationContextIface context) {
        Context = context;
    }
}
