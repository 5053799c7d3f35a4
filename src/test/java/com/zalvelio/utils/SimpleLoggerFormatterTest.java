/*
 * Checks that SimpleLoggerFormatter and the static Logger.getLevelString name levels the same way,
 * reporting SEVERE as ERROR and a custom level by its number.
 */
package com.zalvelio.utils;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;

import org.junit.Test;

public class SimpleLoggerFormatterTest {
	@Test
	@SuppressWarnings("deprecation")
	public void namesLevels() {
		SimpleLoggerFormatter formatter = new SimpleLoggerFormatter();
		Level[] levels = { Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE,
				Level.FINER, Level.FINEST, Level.parse("750") };
		String[] names = { "ERROR", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST", "750" };
		for (int i = 0; i < levels.length; i++) {
			assertEquals(names[i], formatter.getLevelString(levels[i]));
			assertEquals(names[i], Logger.getLevelString(levels[i]));
		}
	}
}
