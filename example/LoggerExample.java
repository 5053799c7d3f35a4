/*
 * Opens a logger on the file named by the first argument and writes each remaining argument at
 * INFO. It then logs a caught exception and its cause at SEVERE, and closes the logger.
 */
import java.io.IOException;
import java.util.logging.Level;

import com.zalvelio.utils.Logger;

/**
 * Loggerの使用例：第1引数のログファイルに、残りの引数をINFOで書き込みます。
 */
public class LoggerExample {
	/**
	 * 使用例を実行します。
	 * 
	 * @param args
	 *            ログファイル、続いて書き込むメッセージ
	 * @throws IOException
	 *             ログファイルへの書き込み時に発生したエラー
	 */
	public static void main(String[] args) throws IOException {
		// args must hold at least the file path, or this index throws
		// ArrayIndexOutOfBoundsException.
		Logger logger = Logger.getLogger(args[0]);
		for (int i = 1; i < args.length; i++)
			logger.log(Level.INFO, args[i]);
		// 既定のレベル（FINE）より低いため、書き込まれません。
		logger.log(Level.FINER, "not written");
		try {
			throw new IOException("disk full", new IllegalStateException("quota"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, e, "save failed");
		}
		logger.close();
	}
}
