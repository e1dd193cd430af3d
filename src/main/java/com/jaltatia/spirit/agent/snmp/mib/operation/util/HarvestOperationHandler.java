/*
 * Starts a log harvest from the params element of a parsed operation. Each element child of params
 * becomes a LogFile, and the list goes to a HarvestFile with the operation's timestamp and id
 * before start is called; perform returns true once start returns.
 */
package com.jaltatia.spirit.agent.snmp.mib.operation.util;

import com.jaltatia.spirit.agent.agentmgmt.logharvest.HarvestFile;
import com.jaltatia.spirit.util.LogFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HarvestOperationHandler implements OperationHandler {

	public boolean perform(OperationEntity entity) throws Exception {
		HarvestFile hf = new HarvestFile(
				parseParams(entity.getParamNode()),
				entity.getOperationTimestamp(),
				entity.getOperationID());
		hf.start();
		return true;
	}
	
	private List<LogFile> parseParams(Node paramNode) throws Exception {
		NodeList operationParams = paramNode.getChildNodes();
		Node node = null;
		LogFile file = null;
		List<Node> childNodes = null;
		List<LogFile> logList = new ArrayList<LogFile>();
		for (int i = 0; i < operationParams.getLength(); i++){
			node =  operationParams.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			file = new LogFile();
			// The first three element children are read by position, not by name, as path,
			// directory flag and filter text: <f><p>a.log</p><d>TRUE</d><x>ERR</x></f> gives
			// a.log, true, ERR. Fewer than three children throws IndexOutOfBoundsException out of
			// perform.
			childNodes = elementChildren(node);
			file.setFilePath(childNodes.get(0).getTextContent());
			file.setDirectory(Boolean.parseBoolean(childNodes.get(1).getTextContent()));
			file.setFilterText(childNodes.get(2).getTextContent());
			logList.add(file);			
		}
		return logList;
		
	}

	/**
	 * Skips text and comment nodes, so whitespace between elements does not shift the positional
	 * reads above.
	 */
	private static List<Node> elementChildren(Node parent) {
		List<Node> result = new ArrayList<Node>();
		NodeList children = parent.getChildNodes();
		for (int j = 0; j < children.getLength(); j++) {
			if (children.item(j).getNodeType() == Node.ELEMENT_NODE) {
				result.add(children.item(j));
			}
		}
		return result;
	}

}
