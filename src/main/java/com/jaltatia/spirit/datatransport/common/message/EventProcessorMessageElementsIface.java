/*
 * Defines ten string constants that name elements of event processor messages; implementing or
 * importing the interface gives access to them.
 */
package com.jaltatia.spirit.datatransport.common.message;

/**
 * Key names of the elements in event processor messages.
 */
public interface EventProcessorMessageElementsIface 
{
	public static final String EP_ELEM_SOURCE_ELEM_ID = "SourceElemID";
	public static final String EP_ELEM_RECEIPT_DATE_TIME  = "ReceiptDateTime";
	public static final String EP_ELEM_ALARM_SEQ_NUM = "AlarmSequenceNumber";
	public static final String EP_ELEM_SOURCE_TYPE = "SourceType";
	public static final String EP_ELEM_PRODUCT_TYPE = "ProductType";
	public static final String EP_ELEM_PRODUCT_VER = "ProductVer";
	public static final String EP_ELEM_PRODUCT_PATCH = "ProductPatch";
	public static final String EP_ELEM_SOURCE_IP_ADDR = "SourceIpAddr";
	/**
	 * The key text spells NormalisedEvent while the constant name says NORMALIZED, so lookups
	 * should use the constant rather than a retyped string.
	 */
	public static final String EP_ELEM_NORMALIZED_EVENT = "NormalisedEvent";
	public static final String EP_ELEM_ACTION_ID = "ActionID";
	
}
