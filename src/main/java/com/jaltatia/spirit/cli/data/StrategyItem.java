package com.jaltatia.spirit.cli.data;

/**
 * One entry of a Strategy list: a connection type code (Strategy.TRY_*) or a modem class.
 */
public class StrategyItem {

	/**
	 * Holds the code as given, with no range check.
	 */
	private int type;

	public StrategyItem(int type) {
		this.type = type;
	}
}
