/*
 * Contract for objects that compute a reply to a device prompt; implementations must externalize
 * and clone.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.Device;

import java.io.Externalizable;

public interface AnswerStrategy extends Externalizable{
	long serialVersionUID = 2377159344671257590L;
	
	public String generateAnswer(Device device, CharSequence q);
	
	public Object clone();
	
}
