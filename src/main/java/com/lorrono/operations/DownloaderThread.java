/*
 * Downloads one URL into downloadPath/fileName on a background thread and reports through
 * DisplayQuran's activityHandler. It sends connecting-started, then download-started with the size
 * in KB as arg1, then progress with the KB read so far, then completion. A failure sends an error
 * message with a localized string as obj instead. An interrupt stops the copy and deletes the file
 * without sending completion.
 */
package com.lorrono.operations;

import android.accounts.NetworkErrorException;
import android.os.Message;

import com.lorrono.qurankareemgplay.DisplayQuran;
import com.lorrono.qurankareemgplay.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderThread extends Thread {

	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private DisplayQuran parentActivity;
	private String downloadUrl = "";
	private String fileName = "";
	private String downloadPath = "";

	public DownloaderThread(DisplayQuran inParentActivity, String inUrl,
			String downloadPath, String fileName) {
		// Null arguments become empty strings, and an empty URL makes new URL throw
		// MalformedURLException, which is reported as a bad URL.
		if (inUrl != null)
			downloadUrl = inUrl;

		if (fileName != null)
			this.fileName = fileName;
		if (downloadPath != null)
			this.downloadPath = downloadPath;

		parentActivity = inParentActivity;
	}

	@Override
	public void run() {

		// contacting server
		Message msg = Message.obtain(parentActivity.activityHandler,
				DisplayQuran.MESSAGE_CONNECTING_STARTED, 0, 0, "");
		parentActivity.activityHandler.sendMessage(msg);

		try {
			URL url = new URL(downloadUrl.trim());
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);

			int fileSize = conn.getContentLength();
			// getContentLength returns -1 when the size is unknown, and this case is reported as a
			// network error.
			if (fileSize < 0) {
				throw new NetworkErrorException();
			}
			// Integer division, so 1500 bytes reports 1 KB and anything under 1024 bytes reports
			// 0.
			int fileSizeInKB = fileSize / 1024;

			// file size
			msg = Message.obtain(parentActivity.activityHandler,
					DisplayQuran.MESSAGE_DOWNLOAD_STARTED, fileSizeInKB, 0, "");

			parentActivity.activityHandler.sendMessage(msg);

			BufferedInputStream inStream = new BufferedInputStream(
					conn.getInputStream());

			File tempFile = new File(downloadPath);

			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
			File outFile = new File(tempFile.getAbsolutePath()
					+ File.separator + fileName);

			FileOutputStream fileStream = new FileOutputStream(outFile);

			BufferedOutputStream outStream = new BufferedOutputStream(
					fileStream, DOWNLOAD_BUFFER_SIZE);

			byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];

			int totalRead = 0;

			try {
				// The interrupt flag is checked before each read, so an interrupt during a
				// blocking read is seen only after that read returns.
				while (!isInterrupted()) {
					int bytesRead = inStream.read(data, 0, data.length);
					if (bytesRead < 0) {
						break;
					}
					outStream.write(data, 0, bytesRead);
					totalRead += bytesRead;
					// Sent after every chunk of up to 4096 bytes with the running total; three
					// full chunks report 12.
					int totalReadInKB = totalRead / 1024;
					// write progress
					msg = Message.obtain(parentActivity.activityHandler,
							DisplayQuran.MESSAGE_UPDATE_PROGRESS_BAR, totalReadInKB, 0);
					parentActivity.activityHandler.sendMessage(msg);
				}
			} catch (IOException e) {
				// a partial file is not a download
				outFile.delete();
				// Rethrown after the delete, so the outer catch sends the network error message.
				throw e;
			} finally {
				// Runs on normal end, on interrupt and on error; closing outStream flushes its
				// buffered bytes into the file.
				outStream.close();
				fileStream.close();
				inStream.close();
			}

			if (isInterrupted()) {
				outFile.delete();
			} else {
				// download complete
				msg = Message.obtain(parentActivity.activityHandler,
						DisplayQuran.MESSAGE_DOWNLOAD_COMPLETE);
				parentActivity.activityHandler.sendMessage(msg);
			}

		} catch (MalformedURLException e) {
			String errMsg = parentActivity
					.getString(R.string.bad_url_msg);

			msg = Message.obtain(parentActivity.activityHandler,
					DisplayQuran.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);

			parentActivity.activityHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			// Raised, for example, when the output file cannot be opened.
			String errMsg = parentActivity
					.getString(R.string.file_not_found);

			msg = Message.obtain(parentActivity.activityHandler,
					DisplayQuran.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);

			parentActivity.activityHandler.sendMessage(msg);
		} catch (NetworkErrorException e) {
			String errMsg = parentActivity.getString(R.string.network_error);

			msg = Message.obtain(parentActivity.activityHandler,
					DisplayQuran.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		} catch (Exception e) {
			String errMsg = parentActivity.getString(R.string.network_error);

			msg = Message.obtain(parentActivity.activityHandler,
					DisplayQuran.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		}

	}

}
