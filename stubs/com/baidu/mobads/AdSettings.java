// Stand-in for the Baidu mobile ad SDK, which no registry serves: keeps the keywords it is given.
package com.baidu.mobads;

public class AdSettings {
	private static String[] keywords = new String[0];

	public static void setKey(String[] keys) {
		keywords = keys.clone();
	}
}
