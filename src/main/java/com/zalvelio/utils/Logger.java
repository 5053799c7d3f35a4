package com.zalvelio.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * ログを吐く自前のクラス
 */

public class Logger {
	/**
	 * 既定のログレベル（FINE）
	 */
	protected static final Level DEFAULT_LEVEL = Level.FINE;
	/**
	 * 既定のフォーマッタ
	 */
	protected static final LoggerFormatter DEFAULT_FORMATTER = new SimpleLoggerFormatter();
	/**
	 * このプラットフォームでの改行文字
	 */
	public static final String NEW_LINE = System
			.getProperty("line.separator");

	/**
	 * ログレベルを文字列に変換します。
	 * 
	 * @param level
	 *            ログレベル
	 * @return ログレベルの文字列表現
	 * @deprecated {@link SimpleLoggerFormatter#getLevelString(Level)}
	 *             から取得してください。
	 */
	@Deprecated
	public static String getLevelString(Level level) {
		return new SimpleLoggerFormatter().getLevelString(level);
	}

	/**
	 * オリジナルのロガーのインスタンスを取得します。
	 * 
	 * @param fileName
	 *            より吐き出すログファイル
	 * @return 生成したロガー
	 * @throws IOException
	 *             ログファイル作成時に発生したエラー
	 */
	public static Logger getLogger(String fileName) throws IOException {
		return init(fileName, DEFAULT_LEVEL, DEFAULT_FORMATTER);
	}

	/**
	 * ログレベルを指定して、オリジナルのロガーのインスタンスを取得します。
	 * 
	 * @param fileName
	 *            より吐き出すログファイル
	 * @param level
	 *            ログレベル（{@link java.util.logging.Level}に対応）
	 * @return 生成したロガー
	 * @throws IOException
	 *             ログファイル作成時に発生したエラー
	 */
	public static Logger getLogger(String fileName, Level level)
			throws IOException {
		return init(fileName, level, DEFAULT_FORMATTER);
	}

	/**
	 * ログレベルとフォーマッタを指定して、オリジナルのロガーのインスタンスを取得します。
	 * 
	 * @param fileName
	 *            より吐き出すログファイル
	 * @param level
	 *            ログレベル（{@link java.util.logging.Level}に対応）
	 * @param formatter
	 *            ログ作成時のフォーマッタ
	 * @return 生成したロガー
	 * @throws IOException
	 *             ログファイル作成時に発生したエラー
	 */
	public static Logger getLogger(String fileName, Level level,
			LoggerFormatter formatter) throws IOException {
		return init(fileName, level, formatter);
	}

	/**
	 * フォーマッタを指定して、オリジナルのロガーのインスタンスを取得します。
	 * 
	 * @param fileName
	 *            より吐き出すログファイル
	 * @param formatter
	 *            ログ作成時のフォーマッタ
	 * @return 生成したロガー
	 * @throws IOException
	 *             ログファイル作成時に発生したエラー
	 */
	public static Logger getLogger(String fileName, LoggerFormatter formatter)
			throws IOException {
		return init(fileName, DEFAULT_LEVEL, formatter);
	}

	/**
	 * オリジナルのLoggerクラスのバージョンを取得します
	 * 
	 * @return Loggerのバージョン
	 */
	public static String getVersion() {
		return "0.5.1";
	}

	/**
	 * オブジェクト初期化処理
	 * 
	 * @param fileName
	 *            吐き出すログファイル
	 * @param minLevel
	 *            有効とするログレベル
	 * @param formatter
	 *            ログ作成時のフォーマッタ
	 * @return Loggerクラスのインスタンス
	 * @throws IOException
	 *             ログファイル作成時に発生したエラー
	 */
	protected static Logger init(String fileName, Level minLevel, LoggerFormatter formatter)
			throws IOException {
		Logger logger = new Logger();
		// A null level falls back to FINE, the same value as DEFAULT_LEVEL.
		logger.minLevel = minLevel == null ? Level.FINE : minLevel;
		logger.writers = new ArrayList<Writer>();
		// The file is opened in append mode, so restarts add to an existing log. Nothing is
		// written until flush() or close(), because the writer is buffered.
		logger.fileWriter = new BufferedWriter(new FileWriter(fileName, true));
		logger.writers.add(logger.fileWriter);
		logger.formatter = formatter == null ? (new SimpleLoggerFormatter()) : formatter;
		return logger;
	}

	/**
	 * 生成したログ処理のエラーメッセージ
	 */
	protected String errorMessage = null;
	/**
	 * 書き込み先
	 */
	protected ArrayList<Writer> writers = null;
	/**
	 * init が開いたログファイルの書き込み先
	 */
	protected Writer fileWriter = null;
	/**
	 * 最小ログレベル
	 */
	protected Level minLevel = Level.FINE;
	/**
	 * フォーマッタ
	 */
	protected LoggerFormatter formatter;

	/**
	 * コンストラクタ
	 */
	protected Logger() {
	}

	/**
	 * ライターを追加します。
	 * 
	 * @param writer
	 *            追加するライター
	 * @return ライター追加に成功した場合true
	 */
	public boolean addWriter(Writer writer) {
		if (writer == null)
			return false;
		if (writers == null)
			writers = new ArrayList<Writer>();
		// contains uses Writer.equals, which for most writers is identity, so the same instance
		// cannot be added twice.
		if (writers.contains(writer))
			return false;
		writers.add(writer);
		return true;
	}

	/**
	 * Loggerをクローズします。 このクラスを破棄する前に、必ずこのメソッドをコールしてください。
	 * 
	 * @throws IOException
	 *             ログファイルへの書き込み時に発生したエラー
	 */
	public void close() throws IOException {
		if (writers != null) {
			// Every writer is closed even when one throws; the first error is thrown after all
			// of them, and writers is null by then, so another close() does nothing.
			IOException error = null;
			for (Writer wr : writers) {
				try {
					try {
						wr.flush();
					} finally {
						wr.close();
					}
				} catch (IOException err) {
					if (error == null)
						error = err;
				}
			}
			writers = null;
			if (error != null)
				throw error;
		}
	}

	/**
	 * 全ての書き込み先を破棄します。
	 * 
	 * @throws IOException
	 *             ログファイルへの書き込み時に発生したエラー
	 */
	public void deleteAllWriter() throws IOException {
		if (writers == null)
			return;
		flush();
		// The log file writer that init opened is closed; the other cleared writers are flushed
		// but not closed, because the caller still owns them.
		boolean ownsFile = writers.contains(fileWriter);
		writers.clear();
		if (ownsFile)
			fileWriter.close();
	}

	/**
	 * 書き込み先を破棄します。
	 * 
	 * @param wr
	 *            破棄する書き込み先
	 * @return 書き込み先が存在して破棄した場合はtrue 、書き込み先を破棄しなかった場合はfalse
	 */
	public boolean deleteWriter(Writer wr) {
		// Removing a writer neither flushes nor closes it.
		if (writers != null)
			return writers.remove(wr);
		return false;
	}

	/**
	 * オブジェクトが等しいかを返します。
	 * 
	 * @param obj
	 *            比較対象のオブジェクト
	 * @return 書き込み先の配列と最小ログレベルが等しいとき
	 */
	public boolean equals(Logger obj) {
		if (obj == null)
			return false;
		// Writers are compared by list identity, not by contents, so two loggers are equal only
		// when they share the same list object.
		if (writers == obj.writers && minLevel == obj.minLevel)
			return true;
		return false;
	}

	/**
	 * オブジェクトが等しいかを返します。
	 * 
	 * @param obj
	 *            比較対象のオブジェクト
	 * @return 書き込み先の配列と最小ログレベルが等しいとき
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof Logger))
			return false;
		return equals((Logger) obj);
	}

	/**
	 * まだクローズされていなければ、Loggerをクローズします。
	 * 
	 * @throws Throwable
	 *             クローズ時に発生したエラー
	 */
	@Override
	protected void finalize() throws Throwable {
		if (writers != null)
			close();
		super.finalize();
	}

	/**
	 * バッファをフラッシュします。
	 * 
	 * @throws IOException
	 *             ログファイルへの書き込み時に発生したエラー
	 */
	public void flush() throws IOException {
		// This throws NullPointerException if called after close().
		for (Writer wr : writers)
			wr.flush();
	}

	/**
	 * 生成したログ処理のエラーメッセージを返します。
	 * 
	 * @return エラーメッセージ
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 書き込み先の配列を取得します。
	 * 
	 * @return 書き込み先の配列
	 */
	public Writer[] getWriters() {
		return writers.toArray(new Writer[writers.size()]);
	}

	/**
	 * オブジェクトのハッシュ値を取得します。
	 * 
	 * @return ハッシュ値
	 */
	@Override
	public int hashCode() {
		// hashCode uses the list contents while equals uses list identity. It throws
		// NullPointerException after close(), and so do toString and getWriters.
		return writers.hashCode() + minLevel.hashCode();
	}

	/**
	 * ログを書き込みます。
	 * 
	 * @param level
	 *            ログ出力のレベル
	 * @param msg
	 *            ログとして吐き出したいメッセージ
	 * @return 正常に処理が行われた場合、true
	 */
	public boolean log(Level level, String msg) {
		try {
			// After close() sets writers to null, logging throws a RuntimeException instead of
			// returning false, because only IOException is caught below.
			if (writers == null)
				throw new RuntimeException("ロガーはすでに閉じています。");
			// The filter compares intValue, so with minLevel FINE (500) a message at FINE or above
			// is written and FINER (400) is dropped; Level.ALL gets everything and Level.OFF
			// nothing. A null level here throws NullPointerException, which is not caught.
			if (level.intValue() >= minLevel.intValue()) {
				msg = formatter.formatString(msg, level) + NEW_LINE;
				// If one writer fails, the writers before it have already received the line and
				// the ones after it are skipped.
				for (Writer wr : writers)
					wr.write(msg);
			}
			// errorMessage always reflects only the latest call, so a successful or filtered call
			// clears an earlier failure.
			errorMessage = null;
			return true;
		} catch (IOException err) {
			errorMessage = err.getMessage();
			return false;
		}
	}

	/**
	 * ログを書き込みます。
	 * 
	 * @param level
	 *            ログ出力のレベル {@link java.util.logging.Level}に対応
	 * @param err
	 *            ログに設定したい例外クラス
	 * @return 正常に処理が行われた場合、true
	 */
	public boolean log(Level level, Throwable err) {
		return log(level, err, "");
	}

	/**
	 * ログを書き込みます。
	 * 
	 * @param level
	 *            ログ出力のレベル {@link java.util.logging.Level}に対応
	 * @param err
	 *            ログに設定したい例外クラス
	 * @param msg
	 *            付随するメッセージ
	 * @return 正常に処理が行われた場合、true
	 */
	public boolean log(Level level, Throwable err, String msg) {
		// Formatting the stack trace happens even when the level is below minLevel, since
		// filtering is only done in log(Level, String).
		return log(level, formatter.formatString(msg, err, level));
	}

	/**
	 * 出力先を再配置します。（実装されていません。）
	 * 
	 * @param file
	 *            再配置したいファイル
	 * @deprecated 再配置は未だ実装されていません。
	 */
	@Deprecated
	public void reopen(String file) {
		throw new RuntimeException("実装されていません。");
	}

	/**
	 * 有効とするログレベルを設定します。
	 * 
	 * @param level
	 *            有効とするログレベル 　{@link java.util.logging.Level}に対応
	 */
	public void setLogLevel(Level level) {
		minLevel = level;
	}

	/**
	 * 文字列としてログのインスタンスを返します。
	 * 
	 * @return 文字列
	 */
	@Override
	public String toString() {
		return String.format("%s:{bw=%s, minLevel=%s}", getClass().getName(),
				writers.toString(), minLevel);
	}
}
