package com.selledex.silveredit;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Templates for new documents and the save routine shared by the editor and the save dialog.
 */
public class SilverEditorHelper {
	// The outcome of the last save, read by the callers right after save().
	static boolean success;

	static final String htmlPop = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
			+ "<title></title>\n</head>\n<body>\n\n</body>\n</html>\n";
	static final String cssPop = "@charset \"utf-8\";\n/* CSS Document */\n\nbody {\n\t\n}\n";
	static final String phpPop = "<?php\n\n?>\n";
	static final String xmlPop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
	static final String jsPop = "// JavaScript Document\n";
	// The ASP and JSP templates are the lines that go before the HTML page.
	static final String aspPop = "<%@ Page Language=\"VB\" %>\n";
	static final String jspPop = "<%@ page contentType=\"text/html; charset=utf-8\" %>\n";

	// Writes text to path in the given charset, replacing the file.
	static void save(String path, String text, String encoding) {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path), encoding);
			out.write(text);
			out.close();
			success = true;
		} catch (IOException e) {
			success = false;
		}
	}
}
