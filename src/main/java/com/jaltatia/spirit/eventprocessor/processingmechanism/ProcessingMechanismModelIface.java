package com.jaltatia.spirit.eventprocessor.processingmechanism;

/**
 * Marker interface for processing mechanism models.
 */
public interface ProcessingMechanismModelIface {

}
