/*
 * Supplies the logger that a component writes its entries to.
 */
package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.spirit.util.logging.LoggingIface;

interface LoggerFactoryIface {
	LoggingIface getLogger();
}
