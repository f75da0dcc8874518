/*
 * Uploads one local file to an FTP server through Apache Commons Net and returns whether the
 * server stored it, logging each failure through TMUtils instead of throwing. Logout and
 * disconnect run in the finally block whenever the client is still connected, so every return path
 * releases the connection.
 */
package com.velrara.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {
	/** Uploads the file at path, under its own name, to the user's folder on the server; true when it is stored. */
	public static boolean Send2Server(String path, String server, int port, String user, String pwd) {
		FTPClient ftp = new FTPClient();
		try {
			ftp.setConnectTimeout(10 * 1000);
			ftp.connect(server, port);
			// connect returns even when the server answers with a refusal code, so the reply is
			// checked before login; either a refusal or a rejected login ends with false.
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, pwd)) {
				TMUtils.Log("ftp refused " + user + "@" + server + ":" + port);
				return false;
			}
			// Binary type keeps the bytes as they are, and passive mode has the client open the
			// data connection.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			File file = new File(path);
			try (InputStream in = new FileInputStream(file)) {
				return ftp.storeFile(file.getName(), in);
			}
		} catch (Exception e) {
			TMUtils.Log("ftp send error=" + e);
			return false;
		} finally {
			try {
				if (ftp.isConnected()) {
					ftp.logout();
					ftp.disconnect();
				}
			} catch (Exception e) {
				TMUtils.Log("ftp close error=" + e);
			}
		}
	}
}
