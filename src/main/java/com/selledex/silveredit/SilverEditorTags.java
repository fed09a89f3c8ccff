/*
 * Holds one fixed array of tag snippets for the editor to insert, sorted by element name; nothing
 * here changes at run time.
 */
package com.selledex.silveredit;

/**
 * The HTML5 elements for the editor's tag list, each as the text that a pick inserts: an element
 * with its closing tag, or a void element alone.
 */
public class SilverEditorTags {
	/**
	 * Each paired element is an opening tag directly followed by its closing tag with nothing
	 * between, so the text goes between the two. Void elements such as "<br>", "<img>" and
	 * "<input>" stand alone, with no closing tag and no slash. No entry carries attributes. A new
	 * element belongs in its sorted place, so that the list stays in alphabetical order.
	 */
	static final String[] html5Tags = {
		"<a></a>", "<abbr></abbr>", "<address></address>", "<area>", "<article></article>",
		"<aside></aside>", "<audio></audio>", "<b></b>", "<base>", "<bdi></bdi>", "<bdo></bdo>",
		"<blockquote></blockquote>", "<body></body>", "<br>", "<button></button>",
		"<canvas></canvas>", "<caption></caption>", "<cite></cite>", "<code></code>", "<col>",
		"<colgroup></colgroup>", "<data></data>", "<datalist></datalist>", "<dd></dd>",
		"<del></del>", "<details></details>", "<dfn></dfn>", "<dialog></dialog>", "<div></div>",
		"<dl></dl>", "<dt></dt>", "<em></em>", "<embed>", "<fieldset></fieldset>",
		"<figcaption></figcaption>", "<figure></figure>", "<footer></footer>", "<form></form>",
		"<h1></h1>", "<h2></h2>", "<h3></h3>", "<h4></h4>", "<h5></h5>", "<h6></h6>",
		"<head></head>", "<header></header>", "<hgroup></hgroup>", "<hr>", "<html></html>",
		"<i></i>", "<iframe></iframe>", "<img>", "<input>", "<ins></ins>", "<kbd></kbd>",
		"<label></label>", "<legend></legend>", "<li></li>", "<link>", "<main></main>",
		"<map></map>", "<mark></mark>", "<menu></menu>", "<meta>", "<meter></meter>", "<nav></nav>",
		"<noscript></noscript>", "<object></object>", "<ol></ol>", "<optgroup></optgroup>",
		"<option></option>", "<output></output>", "<p></p>", "<picture></picture>", "<pre></pre>",
		"<progress></progress>", "<q></q>", "<rp></rp>", "<rt></rt>", "<ruby></ruby>", "<s></s>",
		"<samp></samp>", "<script></script>", "<search></search>", "<section></section>",
		"<select></select>", "<slot></slot>", "<small></small>", "<source>", "<span></span>",
		"<strong></strong>", "<style></style>", "<sub></sub>", "<summary></summary>", "<sup></sup>",
		"<table></table>", "<tbody></tbody>", "<td></td>", "<template></template>",
		"<textarea></textarea>", "<tfoot></tfoot>", "<th></th>", "<thead></thead>", "<time></time>",
		"<title></title>", "<tr></tr>", "<track>", "<u></u>", "<ul></ul>", "<var></var>",
		"<video></video>", "<wbr>"
	};
}
