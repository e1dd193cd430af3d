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
		NodeList childNodes = null;
		List<LogFile> logList = new ArrayList<LogFile>();
		for (int i = 0; i < operationParams.getLength(); i++){
			node =  operationParams.item(i);
			file = new LogFile();
			childNodes = node.getChildNodes();			
			file.setFilePath(childNodes.item(0).getTextContent());
			file.setDirectory(Boolean.parseBoolean(childNodes.item(1).getTextContent()));
			file.setFilterText(childNodes.item(2).getTextContent());
			logList.add(file);			
		}
		return logList;
		
	}

}
