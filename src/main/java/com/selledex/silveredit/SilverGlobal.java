/*
 * Sorts files into kinds by how their names end. Each check except isPicFile lowercases the name
 * first, and a name counts as a kind when it ends with any of that kind's suffixes.
 */
package com.selledex.silveredit;

/**
 * File kinds by name, with the suffixes of SilverBrowser's type mapping and image check.
 */
public class SilverGlobal {

	/**
	 * Returns true at the first suffix the name ends with, and false when none matches or none is
	 * given.
	 */
	private static boolean endsWith(String name, String... suffixes) {
		for (String suffix : suffixes) {
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isHtmlFile(String name) {
		// Only the first suffix has a dot; the rest are bare letter endings, so "page.SHTML"
		// matches through "shtml" once it is lowercased.
		return endsWith(name.toLowerCase(), ".htm", ".html", "hta", "htc", "xhtml", "shtm", "shtml",
				"stm", "ssi", "inc");
	}

	public static boolean isCssFile(String name) {
		return endsWith(name.toLowerCase(), ".css");
	}

	public static boolean isPhpFile(String name) {
		return endsWith(name.toLowerCase(), ".php", "php3", "php4", "php5", "tpl", "php-dist", "phtml");
	}

	public static boolean isXmlFile(String name) {
		return endsWith(name.toLowerCase(), ".xml", "xslt", "xsl", "xsd", "dtd", "rss", "rdf");
	}

	public static boolean isAspFile(String name) {
		return endsWith(name.toLowerCase(), ".asp", "asa", "aspx", "ascx", "asmx", "cs", "vb",
				"config", "master");
	}

	public static boolean isJsFile(String name) {
		return endsWith(name.toLowerCase(), ".js", "json");
	}

	public static boolean isJspFile(String name) {
		return endsWith(name.toLowerCase(), ".jsp", "jst");
	}

	public static boolean isTxtFile(String name) {
		return endsWith(name.toLowerCase(), ".txt");
	}

	// Compared as written, like the browser's image check.
	public static boolean isPicFile(String name) {
		return endsWith(name, ".jpg", ".jpeg", ".png", ".gif", ".bmp");
	}
}
