package com.zalvelio.utils;

import java.util.logging.Level;

/**
 * {@link Logger}クラスで使用するフォーマッタクラスのIF <br>
 * 本クラスを実装することによって、自前のフォーマッタを実装することが可能です。
 */
public interface LoggerFormatter {
	/**
	 * ログに記載するメッセージをフォーマットします。
	 * 
	 * @param msg
	 *            フォーマット前のメッセージ
	 * @param level
	 *            ログレベル
	 * @return フォーマットされたログに記載するメッセージ
	 */
	public abstract String formatString(String msg, Level level);

	/**
	 * 例外クラスのメッセージをログに記載する形式にフォーマットします。
	 * 
	 * @param msg
	 *            メッセージ
	 * @param err
	 *            メッセージで扱われたエラークラス（エラーの原因となる例外クラス）
	 * @param level
	 *            ログレベル
	 * @return フォーマットされたログに記載するメッセージ
	 */
	public abstract String formatString(String msg, Throwable err, Level level);

	/**
	 * ログレベルを文字列に変換します。
	 * 
	 * @param level
	 *            ログレベル
	 * @return ログレベルの文字列表現
	 */
	public abstract String getLevelString(Level level);
}
