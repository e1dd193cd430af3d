package com.jaltatia.spirit.agent.snmp.mib.alarm.entity;

import java.io.Serializable;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Row index (instance OID) of the alarm MIB tables, used as their primary key. It is stored in one
 * text column in which every sub-identifier is written as ten decimal digits (its unsigned 32 bit
 * value), separated by dots, so that the database orders and compares the column as OIDs are
 * ordered: sub-identifier by sub-identifier, a prefix before the OIDs it starts.
 */
@Embeddable
@Access(AccessType.FIELD)
public class OidWrapper implements Serializable {

	private static final long serialVersionUID = -3310866254707046377L;

	/** Digits of one sub-identifier; 4294967295 is the largest. */
	private static final int SUBID_DIGITS = 10;

	/** 128 sub-identifiers at most (RFC 2578), each with its separator. */
	private static final int MAX_LENGTH = 128 * (SUBID_DIGITS + 1);

	@Column(name = "instanceOID", length = MAX_LENGTH, nullable = false)
	private String oid;

	/**
	 * JPA needs this constructor. It leaves oid null, which getOid reads as an empty OID.
	 */
	protected OidWrapper() {
	}

	public OidWrapper(int[] oid) {
		StringBuilder sb = new StringBuilder(oid.length * (SUBID_DIGITS + 1));
		for (int i = 0; i < oid.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			// Masking reads the int as unsigned, so -1 becomes 4294967295 instead of a minus sign
			// that would break the text ordering.
			String subId = Long.toString(oid[i] & 0xFFFFFFFFL);
			for (int pad = subId.length(); pad < SUBID_DIGITS; pad++) {
				sb.append('0');
			}
			sb.append(subId);
		}
		this.oid = sb.toString();
	}

	/**
	 * The sub-identifiers, as snmp4j's OID holds them (values above 2^31-1 as negative ints).
	 */
	public int[] getOid() {
		// An empty array also encodes to the empty string, so both cases decode to an empty OID.
		if (oid == null || oid.length() == 0) {
			return new int[0];
		}
		String[] subIds = oid.split("\\.");
		int[] value = new int[subIds.length];
		for (int i = 0; i < subIds.length; i++) {
			// Leading zeros parse away and the cast restores the int, so 4294967295 comes back as
			// -1.
			value[i] = (int) Long.parseLong(subIds[i]);
		}
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof OidWrapper)) {
			return false;
		}
		OidWrapper other = (OidWrapper) obj;
		return oid == null ? other.oid == null : oid.equals(other.oid);
	}

	@Override
	public int hashCode() {
		return oid == null ? 0 : oid.hashCode();
	}
}
