package com.zalvelio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

/**
 * ログを整形するフォーマッタの初期実装クラス
 * 
 */
public class SimpleLoggerFormatter implements LoggerFormatter {
	
	/**
	 * 例外処理メッセージをログに記載形式で整形します。
	 * @param msg ログとして出力したいメッセージ
	 * @param err 例外クラス
	 * @param strbuf ログとして記載するテキストバッファ　
	 * @return 整形したログを含むテキストバッファ
	 */
	protected StringBuffer formatException(String msg, Throwable err, StringBuffer strbuf) {
		// A null msg throws NullPointerException; an empty string means no prefix.
		if (!msg.equals(""))
			strbuf.append(msg);
		strbuf.append(err.toString());
		strbuf.append(Logger.NEW_LINE);
		for (StackTraceElement se : err.getStackTrace()) {
			strbuf.append(" at ");
			strbuf.append(se.toString());
			strbuf.append(Logger.NEW_LINE);
		}
		Throwable cause = err.getCause();
		// Causes are appended recursively with a "Caused by " prefix. A cause chain that loops
		// back on itself would recurse without end.
		if (cause != null)
			formatException("Caused by ", cause, strbuf);
		return strbuf;
	}

	/**
	 * ログに記載するメッセージをフォーマットします。
	 * 
	 * @param msg フォーマット前のメッセージ
	 * @param level　ログレベル
	 * @return　フォーマットされたログに記載するメッセージ
	 */
	@Override
	public String formatString(String msg, Level level) {
		// The level is right-aligned in 7 characters, so "INFO" becomes "   INFO". A new
		// SimpleDateFormat is created on every call because that class is not thread-safe.
		return String.format("[%7s:%s] %s", getLevelString(level),
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()), msg);
	}

	/**
	 * 例外クラスのメッセージをログに記載する形式にフォーマットします。
	 * @param msg　メッセージ
	 * @param err　メッセージで扱われたエラークラス（エラーの原因となる例外クラス）
	 * @param level ログレベル
	 * @return　フォーマットされたログに記載するメッセージ
	 */
	@Override
	public String formatString(String msg, Throwable err, Level level) {
		StringBuffer sb = new StringBuffer();
		if (!msg.equals(""))
			sb.append(msg + " : ");
		// The line break puts the exception text on its own line after the message and the
		// level/date header, which Logger.log(Level, String) adds.
		sb.append(Logger.NEW_LINE);
		formatException("", err, sb);
		return sb.toString();
	}
	
	/**
	 * ログレベルを文字列に変換します。
	 * 
	 * @param level
	 *            ログレベル
	 * @return ログレベルの文字列表現
	 */
	@Override
	public String getLevelString(Level level) {
		String ret;
		// SEVERE is printed as "ERROR". A custom level prints its numeric value; a null level
		// throws NullPointerException.
		if (Level.SEVERE.equals(level))
			ret = "ERROR";
		else if (Level.WARNING.equals(level))
			ret = "WARNING";
		else if (Level.INFO.equals(level))
			ret = "INFO";
		else if (Level.CONFIG.equals(level))
			ret = "CONFIG";
		else if (Level.FINE.equals(level))
			ret = "FINE";
		else if (Level.FINER.equals(level))
			ret = "FINER";
		else if (Level.FINEST.equals(level))
			ret = "FINEST";
		else
			ret = Integer.toString(level.intValue());
		return ret;
	}
	
	/**
	 * このフォーマッタの説明文字列を表示します。
	 * @return フォーマッタをつまびらかにする文字列
	 */
	@Override
	public String toString(){
		return "SimpleLoggerFormat";
	}

}
