package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.eventprocessor.common.ObjectUtils;
import com.jaltatia.spirit.eventprocessor.logging.LoggingUtils;

/**
 * Immutable product version patch type for the engine.
 */
public class ProcessingMechanismPVPT implements ProductVersionPatchIface {

  private final String product;
  private final String version;
  private final String patch;
  private final String type;
  private final int    hashCode;


  private String description;

  /**
   * Constructor
   * 
   * @param product product
   * @param version version
   * @param patch patch
   * @param type type
   */
  public ProcessingMechanismPVPT(final String product, final String version, final String patch, final String type) {
    this.product = product;
    this.version = version;
    this.patch = patch;
    this.type = type;

    StringBuilder bld = new StringBuilder();
    bld.append(product).append(version).append(patch).append(type);
    // The hash is fixed at construction from the four fields concatenated, so it stays valid as
    // the object is immutable. Nulls join as "null", and different splits can give equal strings,
    // e.g. ("ab","c") and ("a","bc"); equals still checks each field.
    hashCode = bld.toString().hashCode();
  }

  /**
   * Create a new product version patch type, filling in the details using the parameters and the specified type.
   * @param orig the new PVPT off of which to base the key fields
   * @param type the new type
   * @return the new PVPT
   */
  public static ProcessingMechanismPVPT createFrom(final ProductVersionPatchIface orig, final String type) {
    return new ProcessingMechanismPVPT(orig.getProduct(), orig.getVersion(), orig.getPatch(), type);
  }

  /**
   * @see ProductVersionPatchIface#getProduct()
   */
  public String getProduct() {
    return product;
  }

  /**
   * @see ProductVersionPatchIface#getVersion()
   */
  public String getVersion() {
    return version;
  }

  /**
   * @see ProductVersionPatchIface#getPatch()
   */
  public String getPatch() {
    return patch;
  }

  /**
   * @see ProductVersionPatchIface#getType()
   */
  public String getType() {
    return type;
  }

  /**
   * Do not allow setting of the type in the EP code.
   */
  public void setType(String type) {
    // Always throws, which keeps the cached hashCode and description consistent with the fields.
    throw new UnsupportedOperationException("This is inherently unsafe, and is disabled in EP code.");
  }

  /**
   * @param object the object to compare to
   */
  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }

    if (object instanceof ProductVersionPatchIface) {
      ProductVersionPatchIface pvpi = (ProductVersionPatchIface) object;
      // Comparing hash codes first is only correct if other ProductVersionPatchIface
      // implementations compute their hash the same way; otherwise equal fields can compare
      // unequal.
      if (hashCode != pvpi.hashCode()) {
        return false;  
      }
   
      if (!ObjectUtils.nullSafeEquals(product, pvpi.getProduct())) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(version, pvpi.getVersion())) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(patch, pvpi.getPatch())) {
        return false;
      }
      if (!ObjectUtils.nullSafeEquals(type, pvpi.getType())) {
        return false;
      }

      return true;
    } else {
      return false;
    }
  }

  /** @see Object#hashCode() */
  @Override
  public int hashCode() {
    return hashCode;
  }


  /**
   * @return description data of this PVPT
   */
  @Override
  public String toString() {
    // The description is built lazily and cached; unsynchronised, at worst two threads build the
    // same string.
    if (description == null) {
      StringBuilder sb = new StringBuilder();
      
      sb.append("PVPT[]={Product: ");
      sb.append(LoggingUtils.formatIfBlank(getProduct()));
      sb.append(" Version: ");
      sb.append(LoggingUtils.formatIfBlank(getVersion()));     
      sb.append(" Patch: ");     
      sb.append(LoggingUtils.formatIfBlank(getPatch()));
      sb.append(" Type: ");      
      sb.append(LoggingUtils.formatIfBlank(getType())); 
      sb.append("}");     
      description = sb.toString();
    }
    
    return description;
  }
}
