package com.selledex.silveredit;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours the parts of a document, found from its text, in the editable that shows it. Each run
 * first clears the colours of the one before. Later patterns are painted over earlier ones, so
 * comments and strings win over what they contain.
 */
public class SilverEditorColorUpdate {
	private static final int TAG = 0xFF0000CC;
	private static final int ATTRIBUTE = 0xFF990000;
	private static final int VALUE = 0xFF007700;
	private static final int COMMENT = 0xFF808080;
	private static final int KEYWORD = 0xFF7700AA;
	private static final int VARIABLE = 0xFFAA5500;
	private static final int SCRIPT = 0xFFCC0066;

	// Strings and comments in one pattern, so that whichever starts first takes the other in.
	private static final String STRINGS_AND_COMMENTS =
			"(\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*')|(/\\*.*?\\*/|//[^\\n]*)";

	// Paints group n + 1 of every match of regex in colors[n]; groups that did not take part are
	// skipped.
	private static void paint(String text, Editable editable, String regex, int... colors) {
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		while (m.find()) {
			for (int g = 0; g < colors.length; g++) {
				if (m.start(g + 1) < m.end(g + 1)) {
					editable.setSpan(new ForegroundColorSpan(colors[g]), m.start(g + 1),
							m.end(g + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	private static void clear(Editable editable) {
		for (ForegroundColorSpan span : editable.getSpans(0, editable.length(),
				ForegroundColorSpan.class)) {
			editable.removeSpan(span);
		}
	}

	// Tags, attributes with their values, and comments.
	private static void markup(String text, Editable editable) {
		clear(editable);
		paint(text, editable, "(<[/?!]?[\\w:-]*|[/?]?>)", TAG);
		// \G goes on from the attribute before, so every attribute of a tag is found.
		paint(text, editable, "(?:<[\\w:-]+|\\G)\\s+([\\w:-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')",
				ATTRIBUTE, VALUE);
		paint(text, editable, "(<!--.*?-->)", COMMENT);
	}

	// Keywords and variables, then strings and comments over them.
	private static void code(String text, Editable editable, String keywords, String variables) {
		paint(text, editable, "\\b(" + keywords + ")\\b", KEYWORD);
		paint(text, editable, variables, VARIABLE);
		paint(text, editable, STRINGS_AND_COMMENTS, VALUE, COMMENT);
	}

	public static void HTML(String text, Editable editable) {
		markup(text, editable);
	}

	public static void XML(String text, Editable editable) {
		markup(text, editable);
	}

	// The <% %> blocks over the HTML around them.
	public static void ASP(String text, Editable editable) {
		markup(text, editable);
		paint(text, editable, "(<%.*?%>)", SCRIPT);
	}

	public static void JSP(String text, Editable editable) {
		ASP(text, editable);
	}

	// Selectors, then properties with their values, then comments.
	public static void CSS(String text, Editable editable) {
		clear(editable);
		paint(text, editable, "([^{};/]+?)\\s*\\{", TAG);
		paint(text, editable, "([\\w-]+)\\s*:\\s*([^;{}]+)(?=[;}])", ATTRIBUTE, VALUE);
		paint(text, editable, "(/\\*.*?\\*/)", COMMENT);
	}

	public static void PHP(String text, Editable editable) {
		clear(editable);
		paint(text, editable, "(<\\?php|\\?>)", TAG);
		code(text, editable, "if|else|elseif|while|do|for|foreach|as|switch|case|default|break"
				+ "|continue|function|return|class|new|public|private|protected|static|echo|print"
				+ "|include|include_once|require|require_once|array|true|false|null", "(\\$\\w+)");
	}

	public static void JS(String text, Editable editable) {
		clear(editable);
		code(text, editable, "var|let|const|function|return|if|else|for|while|do|switch|case"
				+ "|default|break|continue|new|this|typeof|instanceof|true|false|null|undefined",
				"\\b(?:var|let|const)\\s+([\\w$]+)");
	}
}
