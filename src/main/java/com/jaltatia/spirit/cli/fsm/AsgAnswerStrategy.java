/*
 * Answers an ASG challenge prompt. Two configurable regular expressions pull the challenge and the
 * product ID out of the prompt text, and Spring.fetchAsgResponse is then queried with those
 * values, the userid and a key index. A per-instance attempt counter picks the key index and ends
 * the retries after three attempts. Only the two expressions are externalized. userid, the counter
 * and the connection request are transient, so they must be set again after deserialization, and
 * userid must be set before generateAnswer.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.util.Spring;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class AsgAnswerStrategy implements AnswerStrategy, Cloneable {

	static final long serialVersionUID = 6313454807197748369L;

	static Logger log = Logger.getLogger(AsgAnswerStrategy.class);

	protected transient String userid = null;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Counts only the calls that matched both expressions; it drives the key-index choice in
	 * generateAnswer.
	 */
	protected transient int asgChallengeCount = 0;

	protected static transient String ASG_MSG_TO_CLIENT = "%sQuerying asg webservice with ID %s (%s)";

	protected transient ConnectionRequest connectionRequest = null;

	public void setConnectionRequest(ConnectionRequest connectionRequest) {
		this.connectionRequest = connectionRequest;
	}

	/**
	 * Group 1 must hold the challenge because generateAnswer reads group(1). The default captures
	 * the first token after "Challenge:", so "Challenge:  AB12 ok" yields "AB12".
	 */
	private String challengeExpression = "Challenge:\\s*([^\\s]+)";

	/**
	 * A null argument is ignored, which keeps writeExternal's non-null requirement satisfied by
	 * the setters.
	 */
	public void setChallengeExpression(String re) {
		if (re != null)
			this.challengeExpression = re;
	}

	public String getChallengeExpression() {
		return this.challengeExpression;
	}

	/**
	 * The default captures the digits after "Product ID:", so "Product ID: 4711" yields "4711".
	 */
	private String productIdExpression = "Product ID:\\s*(\\d+)";

	public void setProductIdExpression(String re) {
		if (re != null)
			this.productIdExpression = re;
	}

	public String getProductIdExpression() {
		return this.productIdExpression;
	}

	/**
	 * Reads the two expressions in the same order that writeExternal writes them.
	 */
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		this.challengeExpression = in.readUTF();
		this.productIdExpression = in.readUTF();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.challengeExpression == null) {
			throw new IllegalStateException("Required field 'challengeExpression' is null!");
		}

		if (this.productIdExpression == null) {
			throw new IllegalStateException("Required field 'productIdExpression' is null!");
		}

		out.writeUTF(this.challengeExpression);
		out.writeUTF(this.productIdExpression);
	}

	public String toString() {
		return new ToStringBuilder(this).append("userid", this.userid).append("asgChallengeCount",
				this.asgChallengeCount).append("connectionRequest", this.connectionRequest).toString();
	}

	/**
	 * 
	 * @param q
	 *            The question to parse for the ASG Challenge ID and Product ID
	 * @return The ASG response to the challenge, or null if the challenge or
	 *         product ID could not be found in the question
	 */
	public String generateAnswer(Device device, CharSequence q) {
		if (this.userid == null) {
			throw new IllegalStateException("Required property 'userid' is not set!");
		}

		if (log.isDebugEnabled()) {
			log.debug("enter");
		}

		Pattern p = null;
		Matcher m = null;
		// Both patterns are compiled on every call, case-insensitive and multiline, so setter
		// changes take effect on the next prompt. find matches anywhere in the text, and a miss
		// returns null.
		p = Pattern.compile(getChallengeExpression(), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		m = p.matcher(q);
		if (m.find() == false) {
			log.error("ASG challenge expression didn't match: " + q);
			log.debug("exit: null");
			return null;
		}
		String challengeIdStr = m.group(1);
		if (log.isDebugEnabled()) {
			log.debug("challengeId= " + challengeIdStr);
		}

		p = Pattern.compile(getProductIdExpression(), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		m = p.matcher(q);
		if (m.find() == false) {
			log.error("ASG product-id expression didn't match: " + q);
			log.debug("exit: null");
			return null;
		}
		String productIdStr = m.group(1);
		if (log.isDebugEnabled()) {
			log.debug("productId= " + productIdStr);
		}

		String asgResponse = null;
		// The counter moves only after both expressions matched, so unparseable prompts do not use
		// up attempts.
		this.asgChallengeCount++;
		String key = "0";
		// Traced by attempt: the first and second attempts query with key index "0". The third
		// queries with "-1" and records previous key index 1 on the connection request. The fourth
		// and later attempts return the "Giving up after too many tries!" text instead of null.
		if (this.asgChallengeCount < 3) {
			Integer keyInt = new Integer(key);
			String keyMsg = "current key";
			if (keyInt.intValue() > 0) {
				keyInt = new Integer(keyInt.intValue() * -1);
				keyMsg = "prev key #" + key;
			}
			// An exception from the lookup leaves asgResponse null, so the caller sees the same
			// null as a parse miss.
			try {
				asgResponse = Spring.fetchAsgResponse(productIdStr, this.userid, challengeIdStr, keyInt.toString());
			} catch (Exception e) {
			}
			Object[] o = { productIdStr, keyMsg };
			if (log.isDebugEnabled()) {
				log.debug("Queried ASG web-service using key-index of " + key);
			}
		} else {// Try with previous key index
			if (this.asgChallengeCount != 3 || !key.equals("0")) {
				log.debug("exit: too-many-tries");
				return "Giving up after too many tries!";
			}

			try {
				asgResponse = Spring.fetchAsgResponse(productIdStr, this.userid, challengeIdStr, "-1");
			} catch (Exception e) {

			}

			// remember the previous key index on the connection request
			connectionRequest.setPreviousAsgKeyIndex(new Integer("1"));
			Object[] o = { productIdStr, "prev key #1" };
			if (log.isDebugEnabled()) {
				log.debug("Queried ASG web-service using key-index of 1");
			}

		}

		if (log.isDebugEnabled()) {
			log.debug("exit: " + (asgResponse == null ? "null" : "<response>"));
		}

		return asgResponse;
	}

	/**
	 * The clone starts with a counter of 0, so it gets a fresh set of three attempts. Its
	 * connection request is a property-by-property copy, so changes on either side stay separate.
	 * If the copy fails, it is logged and the clone has no request.
	 */
	public Object clone() {
		AsgAnswerStrategy asgAnswerStrategy = new AsgAnswerStrategy();
		asgAnswerStrategy.userid = this.userid;
		asgAnswerStrategy.asgChallengeCount = 0;
		asgAnswerStrategy.challengeExpression = this.challengeExpression;
		asgAnswerStrategy.productIdExpression = this.productIdExpression;

		if (this.connectionRequest != null) {
			ConnectionRequest cr = new ConnectionRequest();
			try {
				PropertyUtils.copyProperties(cr, connectionRequest);
				asgAnswerStrategy.setConnectionRequest(cr);
			} catch (Exception e) {
				log.error("Cloning ConnectionRequest instance", e);
			}
		}

		return asgAnswerStrategy;
	}

	public AsgAnswerStrategy() {
		this.asgChallengeCount = 0;
	}
}
