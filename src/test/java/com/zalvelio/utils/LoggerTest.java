/*
 * Exercises Logger against a fresh temporary file in each test: header layout, level filtering,
 * appending across instances, custom and null formatters, extra writers, error reporting and
 * exception output. Expected headers are a level name right-aligned in seven characters, a colon
 * and a DATE timestamp, all in brackets, then a space and the message.
 */
package com.zalvelio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest {
	/**
	 * Timestamp shape in each header: a slash-separated date, a space, then a colon-separated
	 * time, with digits only so any clock value matches.
	 */
	private static final String DATE = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file;

	private List<String> lines() throws IOException {
		return Files.readAllLines(file.toPath(), Charset.defaultCharset());
	}

	private void assertLine(String regex, String line) {
		assertTrue(line, line.matches(regex));
	}

	@Test
	public void logsToFileAndAppends() throws IOException {
		file = tmp.newFile("app.log");
		Logger logger = Logger.getLogger(file.getPath());
		assertTrue(logger.log(Level.INFO, "first"));
		logger.log(Level.FINE, "fine");
		logger.log(Level.FINER, "finer");
		logger.close();
		Logger second = Logger.getLogger(file.getPath());
		second.log(Level.INFO, "second");
		second.close();
		List<String> lines = lines();
		// FINE passes the default level while FINER does not, and the second logger appends after
		// the first logger's lines rather than truncating the file.
		assertEquals(3, lines.size());
		// Level names are right-aligned in a seven-character field, so INFO gets three leading
		// spaces.
		assertLine("\\[   INFO:" + DATE + "\\] first", lines.get(0));
		assertLine("\\[   FINE:" + DATE + "\\] fine", lines.get(1));
		assertLine("\\[   INFO:" + DATE + "\\] second", lines.get(2));
	}

	@Test
	public void filtersByLevel() throws IOException {
		file = tmp.newFile("app.log");
		Logger logger = Logger.getLogger(file.getPath(), Level.WARNING);
		logger.log(Level.INFO, "info");
		logger.log(Level.SEVERE, "severe");
		logger.setLogLevel(Level.ALL);
		logger.log(Level.FINEST, "finest");
		logger.close();
		// A null level falls back to the default, which lets FINE through and drops FINER.
		Logger fallback = Logger.getLogger(file.getPath(), (Level) null);
		fallback.log(Level.FINE, "fine");
		fallback.log(Level.FINER, "finer");
		fallback.close();
		List<String> lines = lines();
		assertEquals(3, lines.size());
		// SEVERE is written under the name ERROR.
		assertLine("\\[  ERROR:" + DATE + "\\] severe", lines.get(0));
		assertLine("\\[ FINEST:" + DATE + "\\] finest", lines.get(1));
		assertLine("\\[   FINE:" + DATE + "\\] fine", lines.get(2));
	}

	@Test
	public void usesOwnFormatter() throws IOException {
		file = tmp.newFile("app.log");
		LoggerFormatter own = new LoggerFormatter() {
			public String formatString(String msg, Level level) {
				return getLevelString(level) + "|" + msg;
			}

			public String formatString(String msg, Throwable err, Level level) {
				return msg + err;
			}

			public String getLevelString(Level level) {
				return level.getName();
			}
		};
		Logger logger = Logger.getLogger(file.getPath(), own);
		logger.log(Level.INFO, "a");
		logger.close();
		logger = Logger.getLogger(file.getPath(), Level.FINEST, own);
		logger.log(Level.FINEST, "b");
		logger.close();
		// A null formatter falls back to the bracketed default layout checked in the other tests.
		logger = Logger.getLogger(file.getPath(), (LoggerFormatter) null);
		logger.log(Level.INFO, "c");
		logger.close();
		List<String> lines = lines();
		assertEquals("INFO|a", lines.get(0));
		assertEquals("FINEST|b", lines.get(1));
		assertLine("\\[   INFO:" + DATE + "\\] c", lines.get(2));
	}

	@Test
	public void addsAndDeletesWriters() throws IOException {
		file = tmp.newFile("app.log");
		Logger logger = Logger.getLogger(file.getPath());
		StringWriter sw = new StringWriter();
		assertTrue(logger.addWriter(sw));
		// Adding the same writer again, or null, returns false; sw later holding a single copy of
		// the line shows it was not added twice.
		assertFalse(logger.addWriter(sw));
		assertFalse(logger.addWriter(null));
		logger.log(Level.INFO, "both");
		assertTrue(logger.deleteWriter(sw));
		assertFalse(logger.deleteWriter(sw));
		logger.log(Level.INFO, "file only");
		Writer fileWriter = logger.getWriters()[0];
		logger.deleteAllWriter();
		// Removing all writers closes the file writer too, so flushing it afterwards throws.
		assertThrows(IOException.class, fileWriter::flush);
		assertEquals(0, logger.getWriters().length);
		List<String> lines = lines();
		assertEquals(2, lines.size());
		assertLine("\\[   INFO:" + DATE + "\\] file only", lines.get(1));
		// The extra writer received exactly the file's first line, ended by Logger.NEW_LINE.
		assertEquals(lines.get(0) + Logger.NEW_LINE, sw.toString());
		logger.close();
	}

	@Test
	public void reportsErrors() throws IOException {
		file = tmp.newFile("app.log");
		Logger logger = Logger.getLogger(file.getPath());
		Writer failing = new Writer() {
			public void write(char[] buf, int off, int len) throws IOException {
				throw new IOException("broken");
			}

			public void flush() throws IOException {
				throw new IOException("broken");
			}

			public void close() {
			}
		};
		logger.addWriter(failing);
		// A writer that throws makes log return false and keeps the exception message for
		// getErrorMessage.
		assertFalse(logger.log(Level.INFO, "x"));
		assertEquals("broken", logger.getErrorMessage());
		logger.deleteWriter(failing);
		assertTrue(logger.log(Level.INFO, "y"));
		// A later successful log clears the stored message back to null.
		assertNull(logger.getErrorMessage());
		logger.close();
		// Logging through a closed logger throws an unchecked exception.
		assertThrows(RuntimeException.class, () -> logger.log(Level.INFO, "z"));
		Logger again = Logger.getLogger(file.getPath());
		again.addWriter(failing);
		Writer later = new BufferedWriter(new StringWriter());
		again.addWriter(later);
		// Close reports the failing writer's IOException but still closes the writer added after
		// it, as the failed flush on the closed BufferedWriter shows.
		assertThrows(IOException.class, again::close);
		assertThrows(IOException.class, later::flush);
		again.close();
		String missing = new File(tmp.getRoot(), "missing/app.log").getPath();
		// A path whose parent directory does not exist makes getLogger throw IOException.
		assertThrows(IOException.class, () -> Logger.getLogger(missing));
	}

	@Test
	public void logsExceptionsWithOneHeader() throws IOException {
		file = tmp.newFile("app.log");
		Logger logger = Logger.getLogger(file.getPath());
		StringWriter sw = new StringWriter();
		logger.addWriter(sw);
		logger.log(Level.SEVERE, new IOException("disk full", new IllegalStateException("quota")),
				"save failed");
		logger.log(Level.WARNING, new ArithmeticException("zero"));
		logger.log(Level.FINER, new ArithmeticException("dropped"));
		logger.close();
		String text = sw.toString();
		// The text starts with a header, so with limit -1 two headers give three pieces: one
		// header per logged exception and none for the FINER one.
		assertEquals(3, text.split("\\[[ A-Z]{7}:" + DATE + "\\]", -1).length);
		String[] lines = text.split(Logger.NEW_LINE);
		// A message with an exception puts the message and " : " on the header line, the
		// exception's toString on the next line, then frames prefixed by " at ".
		assertLine("\\[  ERROR:" + DATE + "\\] save failed : ", lines[0]);
		assertEquals("java.io.IOException: disk full", lines[1]);
		assertTrue(lines[2].startsWith(" at "));
		assertTrue(text.contains(Logger.NEW_LINE + "Caused by java.lang.IllegalStateException: quota"
				+ Logger.NEW_LINE + " at "));
		// An exception logged without a message leaves the header followed only by a space.
		assertTrue(Pattern.compile("\\[WARNING:" + DATE + "\\] " + Logger.NEW_LINE
				+ "java.lang.ArithmeticException: zero" + Logger.NEW_LINE).matcher(text).find());
		assertFalse(text.contains("dropped"));
	}
}
