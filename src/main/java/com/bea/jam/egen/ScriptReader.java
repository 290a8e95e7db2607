package com.bea.jam.egen;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
** This class reads files containing parameter definitions for
** EGen: views, services, servlets, pages, EJBs and client classes.
*/

public class ScriptReader {
	private static final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/ScriptReader.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	/**
	** Create a new reader for the input specified by the given
	** <code>Reader</code>.
	**
 	** @param reader the source of input.
	** @exception IOException if an error occurs while reading the input
	*/

	public ScriptReader(Reader reader) throws IOException {
		initInput(reader);

		// A parse error stops reading at the first bad definition. The error has already been
		// printed, so it is swallowed here, and definitions stored before it stay available from
		// the getters.
		try {
			parseTopLevel();
		}
		catch (ParseException e) {
			/* Ignore error, because it was already reported */
		}
	}

	/**
	** Create a new reader for the input specified by the given
	** <code>FileReader</code>.
	**
 	** @param filename the name of the file to read
	** @exception IOException if an error occurs while reading the input
	*/

	public ScriptReader(String filename) throws IOException {
		// FileReader decodes the file with the platform default encoding.
		this(new FileReader(filename));
	}

	/**
	** Retrieve the view definitions read during initialization.
	**
	** @return the view definitions
	*/

	public ViewCollection getViewDefinitions() {
		return m_viewDefinitions;
	}

	/**
	** Retrieve the servlet definitions read during initialization.
	**
	** @return the servlet definitions, as a <code>Vector</code> of
	** <code>ServletDescriptor</code> instances
	*/

	public Vector getServletDefinitions() {
		return m_servletDefinitions;
	}

	/**
	** Retrieve the page definitions read during initialization.
	**
	** @return the page definitions, as a table of
	** <code>PageDescriptor</code> instances keyed by name
	*/

	public Hashtable getPageDefinitions() {
		return m_pageDefinitions;
	}

	/**
	** Retrieve the service definitions read during initialization.
	**
	** @return the service definitions, as a table of
	** <code>ServiceDescriptor</code> instances keyed by name
	*/

	public Hashtable getServiceDefinitions() {
		return m_serviceDefinitions;
	}

	/**
	** Retrieve the EJB definitions read during initialization.
	**
	** @return the EJB definitions, as a table of
	** <code>EJBDescriptor</code> instances keyed by name
	*/

	public Hashtable getEJBDefinitions() {
		return m_ejbDefinitions;
	}

	/**
	** Retrieve the client definitions read during initialization.
	**
	** @return the class definitions, as a table of
	** <code>ClientDescriptor</code> instances keyed by name
	*/

	public Hashtable getClientDefinitions() {
		return m_classDefinitions;
	}

	/*
	**********************************************************************
	* Internal (but useful) methods
	**********************************************************************
	*/
	
	protected void parseTopLevel() throws ParseException, IOException {
		// Each pass reads one definition. tokenIs pushes back a token that is not EOF, so the
		// definition keyword is read again below.
		while (!tokenIs(T_EOF)) {
			int t;
			// A leading "generate" is optional; tokenIs consumes it if present and otherwise
			// pushes the token back.
			if (tokenIs(T_generate)) {
				/* Eat the word "generate", then drop to the next token */
			}
			t = nextToken();
			if (t == T_client) parseClient();
			else if (t == T_page) parsePage();
			else if (t == T_server) parseServerEJB();
			else if (t == T_service) parseService();
			else if (t == T_servlet) parseServlet();
			else if (t == T_view) parseView();
 			else if (t == T_jcaview) parseJcaView();
			else expecting("a top level definition");
		}
	}

	protected void parseJcaView() throws ParseException, IOException {
		String vn, copybook, codepage = null;
		boolean xml = false;
		int t;

		need(T_WORD, "a viewname");
		vn = m_token;
		
		need(T_from);
		need(T_WORD, "a copybook name");
		copybook = m_token;

		// Codepage and "support xml" clauses may come in any order. The first other token ends the
		// loop and is pushed back. A repeated codepage replaces the earlier one.
		while ((t = nextToken()) == T_codepage || t == T_support) {
			if (t == T_codepage) {
				need(T_WORD, "a codepage name");
				codepage = m_token;

				// Encoding a sample string only tests whether the JVM knows the codepage; an
				// unknown one is reported but still stored.
				try {
					("foo").getBytes(codepage);
				}
				catch (java.io.UnsupportedEncodingException e) {
					System.err.println("Warning: Your Java VM does not support codepage " +
						codepage + ".");
				}
			}
			else {
				need(T_xml);
	
				if (xml) {
					error("'support xml' may only be specified once.");
				}
				xml = true;
			}
		}
		ungetToken(t);

		// Without a codepage clause the view uses cp037.
		if (codepage == null) {
			codepage = "cp037";
		}
		// The last argument marks this as a JCA view; parseView passes false.
		m_viewDefinitions.newDescriptor(vn, copybook, codepage, xml, true);
	}

	protected void parseClient() throws ParseException, IOException {
		int t;
		
		t = nextToken();
		if (t == T_ejb) parseClientEJB();
		else if (t == T_class) parseClientClass();
		else expecting("ejb, class");
	}

	/**
	 * Same grammar as parseJcaView; only the final flag passed to newDescriptor differs.
	 */
	protected void parseView() throws ParseException, IOException {
		String vn, copybook, codepage = null;
		boolean xml = false;
		int t;
		
		need(T_WORD, "a viewname");
		vn = m_token;
		
		need(T_from);
		need(T_WORD, "a copybook name");
		copybook = m_token;

		while ((t = nextToken()) == T_codepage || t == T_support) {
			if (t == T_codepage) {
				need(T_WORD, "a codepage name");
				codepage = m_token;

				try {
					("foo").getBytes(codepage);
				}
				catch (java.io.UnsupportedEncodingException e) {
					System.err.println("Warning: Your Java VM does not support codepage " +
						codepage + ".");
				}
			}
			else {
				need(T_xml);
	
				if (xml) {
					error("'support xml' may only be specified once.");
				}
				xml = true;
			}
		}
		ungetToken(t);

		if (codepage == null) {
			codepage = "cp037";
		}
		m_viewDefinitions.newDescriptor(vn, copybook, codepage, xml, false);
	}

	/**
	 * A later service with the same name replaces the earlier one in the table.
	 */
	protected void parseService() throws ParseException, IOException {
		String sn;
		String inView[], outView[];
		
		need(T_WORD, "a service name");
		sn = m_token;

		need(T_accepts);

		inView = parseFullViewName();

		need(T_returns);

		outView = parseFullViewName();

		m_serviceDefinitions.put(sn,
			new ServiceDescriptor(sn, inView, outView));
	}

	/**
	 * Returns {viewName, codepage}, with codepage null when no "[...]" suffix follows. For example
	 * "MyView[cp500]" gives {"MyView", "cp500"}.
	 */
	protected String[] parseFullViewName() throws ParseException, IOException {
		String vn, codepage;
		int t;

		need(T_WORD, "a view name");
		vn = m_token;

		t = nextToken();
		if (t == '[') {
			need(T_WORD, "a codepage name");
			codepage = m_token;
			need(']');

			System.err.println("Warning: specifying codepage on service definitions is deprecated.");

			/* Validate codepage */
			try {
				("foo").getBytes(codepage);
			}
			catch (java.io.UnsupportedEncodingException e) {
				System.err.println("Warning: Your Java VM does not support codepage " +
					codepage + ".");
			}
			return new String[] { vn, codepage };
		}
		else {
			ungetToken(t);
			return new String[] { vn, null };
		}
	}

	protected void parseServlet() throws ParseException, IOException {
		String servname, pagename;
		
		need(T_WORD, "a servlet name");
		servname = m_token;

		need(T_shows);
		
		need(T_WORD, "a page name");
		pagename = m_token;

		// Servlets are kept in a Vector in file order, and duplicate names are all kept.
		m_servletDefinitions.addElement( new ServletDescriptor(servname, pagename));
	}

	/**
	 * Buttons are listed without separators. Each is either "name service(svc) shows page" or
	 * "name Class.method() shows page". "buttons { }" returns an empty Vector.
	 */
	protected Vector parseButtons() throws ParseException, IOException {
		Vector bl;
		int t;

		need(T_buttons);
		need('{');

		for (bl = new Vector(); ; ) {
			switch (t = nextToken()) {
			  case T_WORD:
				break; /* break out of inner switch */
			  case '}':
				return bl;
			  default:
				 expecting("a button name or '}', got " + tokenText(t));
			}
			// Only a T_WORD reaches this line, so m_token still holds the button name.
			String bname = m_token;

			t = nextToken();
			if (t == T_service) {
				String sn, rp;

				need('(');
				need(T_WORD, "a service name");
				sn = m_token;
				need(')');

				need(T_shows);

				need(T_WORD, "a page name");
				rp = m_token;

				bl.addElement(new ButtonDescriptor(bname, sn, rp));
			}
			else if (t == T_WORD) { // ejb name
				String ejbClass;
				String ejbMethod;
				String rp;
				// The tokenizer keeps '.' and digits inside a word once it has begun, so
				// "pkg.Bean.run" arrives as one token.
				String ejbSpec = m_token;
				
  			    // Splitting at the last dot lets the class be package-qualified: "pkg.Bean.run"
  			    // gives class "pkg.Bean" and method "run".
  			    int dotIndex = ejbSpec.lastIndexOf('.');

				// error always throws, so substring never sees -1.
				if (dotIndex == -1) {
					error("EJB Specification must contain both a class name and a method name");
				}
				
				ejbClass = ejbSpec.substring(0, dotIndex);
                ejbMethod = ejbSpec.substring(dotIndex + 1);
					
				need('(');
				need(')');
				
				need(T_shows);
				
				need(T_WORD, "a page name");
				rp = m_token;
				
				bl.addElement(new ButtonDescriptor(bname, ejbClass,
					ejbMethod, rp));
			}
			else {
				expecting("a ejb name or 'service', got " +
					tokenText(t));
			}
		}
	}

 	/**
 	 * Each method name maps to a service; a repeated method name replaces the earlier entry.
 	 */
 	protected void parseClientClass() throws IOException, ParseException {
		String cn;

		need(T_WORD, "a class name");
		cn = m_token;

		int t;
		String mn, sn;
		Hashtable methods;
		
		need('{');

		methods = new Hashtable();
		for (;;) {
			t = nextToken();
			if (t == '}') {
				break;
			}
			else if (t == T_method) {
				need(T_WORD, "a method name");
				mn = m_token;

				need(T_is);
				need(T_service);

				need(T_WORD, "a service name");
				sn = m_token;

				methods.put(mn, new MethodDescriptor(mn, sn));
			}
			else {
				expecting("method or '}', got " + tokenText(t));
			}
		}
		m_classDefinitions.put(cn, new ClientDescriptor(cn, methods));
	}

	protected void parseClientEJB() throws IOException, ParseException {
		String cn, jn;
		
		need(T_WORD, "an EJB base name");
		cn = m_token;

		need(T_WORD, "a JNDI registration name");
		jn = m_token;

		/* Optional transaction clause */
		String ta = null;
		
		// The transaction clause is optional. Without it the attribute is "Supports" and the token
		// just read is pushed back.
		int t = nextToken();
		if (t == T_transaction) {
			need(T_WORD, "a transaction attribute");
			// These names are matched case-sensitively, unlike keywords, which are looked up in
			// lower case.
			if (m_token.equals("NotSupported") || m_token.equals("Required") ||
				m_token.equals("Supports") || m_token.equals("RequiresNew") ||
				m_token.equals("Mandatory") || m_token.equals("Never")) {
				ta = m_token;
			}
			else {
				expecting("a transaction attribute, got '" + m_token + "'");
			}
		}
		else {
			/* No transaction specified */
			ta = "Supports";
			ungetToken(t);
		}
		
		need('{');

		String mn, sn;
		Hashtable methods;

		methods = new Hashtable();
		for (;;) {
			t = nextToken();
			if (t == '}') {
				break;
			}
			else if (t == T_method) {
				need(T_WORD, "a method name");
				mn = m_token;

				need(T_is);
				need(T_service);

				need(T_WORD, "a service name");
				sn = m_token;

				methods.put(mn, new MethodDescriptor(mn, sn));
			}
			else {
				expecting("method or '}', got " + tokenText(t));
			}
		}
		m_ejbDefinitions.put(cn,
			new EJBDescriptor(cn, true, jn, methods, ta));
	}

	/**
	 * Grammar: "server ejb name jndiName [transaction attr] { method m(inView) returns outView }".
	 */
	protected void parseServerEJB() throws IOException, ParseException {
		String cn, jn;
		
		need(T_ejb);
		
		need(T_WORD, "an EJB base name");
		cn = m_token;

		need(T_WORD, "a JNDI registration name");
		jn = m_token;

		/* Optional transaction clause */
		String ta = null;
		
		int t = nextToken();
		if (t == T_transaction) {
			need(T_WORD, "a transaction attribute");
			if (m_token.equals("NotSupported") || m_token.equals("Required") ||
			    m_token.equals("Supports") || m_token.equals("RequiresNew") ||
			    m_token.equals("Mandatory") || m_token.equals("Never")) {
				ta = m_token;
			}
			else {
				expecting("a transaction attribute, got '" + m_token + "'");
			}
		}
		else {
			/* No transaction specified */
			ta = "Supports";
			ungetToken(t);
		}
		
		need('{');

		String mn;
		String inView[], outView[];
		Hashtable methods;

		methods = new Hashtable();
		for (;;) {
			t = nextToken();
			if (t == '}') {
				break;
			}
			else if (t == T_method) {
				need(T_WORD, "a method name");
				mn = m_token;

				need('(');

				inView = parseFullViewName();

				need(')');

				need(T_returns);

				outView = parseFullViewName();

				// Only the first method is kept. Later ones are still fully parsed, so their
				// syntax is checked, then reported and dropped.
				if (methods.isEmpty()) {
					methods.put(mn, new MethodDescriptor(mn, inView, outView));
				}
				else {
					System.err.println("Error: excess method " + mn + " is ignored.");
				}
			}
			else {
				expecting("method or '}', got " + tokenText(t));
			}
		}

		m_ejbDefinitions.put(cn,
			new EJBDescriptor(cn, false, jn, methods, ta));
	}

	/**
	 * The page body must hold exactly one view clause followed by one buttons block.
	 */
	protected void parsePage() throws IOException, ParseException {
		String pname, ptitle, viewname;
		Vector	buttons;
		
		need(T_WORD, "a page name");
		pname = m_token;
		
		need(T_WORD, "a page title");
		ptitle = m_token;
		
		need('{');

		need(T_view);
		need(T_WORD, "a view name");
		viewname = m_token;

		buttons = parseButtons();
		need('}');

		m_pageDefinitions.put(pname,
			new PageDescriptor(pname, ptitle, viewname, buttons));
	}
	
    /**
    ** Advance to the next token and verify that it is the expected value.
    */
	protected void need(int what, String errorText)
					throws IOException, ParseException {
		int t = nextToken();
		if (t != what) {
			expecting(errorText + ", got " + tokenText(t));
		}
	}

    /**
    ** Advance to the next token and verify that it is the expected value.
    */
	protected void need(int what) throws IOException, ParseException {
		int t = nextToken();
		if (t != what) {
			expecting(tokenText(what) + ", got " + tokenText(t));
		}
	}

	/**
	** Advance to the next token and determine if it matches an expected value.
	** If the token does not match the argument, it is returned to the input
	** stream; otherwise it is consumed.
	**
 	** @return <code>true</code> if the next token in the input stream
	** matches the argument; <code>false</code> otherwise.
	** @exception IOException if an error occurs reading from the input stream
	*/

	protected boolean tokenIs(int what) throws IOException {
		int t = nextToken();
		if (t != what) {
			ungetToken(t);
			return false;
		}
		return true;
	}

	/**
	** Report a syntax error indicating that the current input token was not
	** the given value or one of the given values.
	**
 	** @param errorText a short description of what the token was expected
	** to be
	** @exception ParseException when called -- always, to unwind the stack
	** to the top-level input processor.
	*/

	protected void expecting(String errorText) throws ParseException {
		error("expecting " + errorText + ".");
		throw new ParseException();
	}

	/**
	** Report a syntax error indicating that the current token was not
	** appropriate for the context.
	**
 	** @param errorText a short description of the error encountered.
	** @exception ParseException when called -- always, to unwind the stack
	** to the top-level input processor.
	*/

	protected void error(String errorText) throws ParseException {
		System.err.println("Syntax error at line " + m_in.lineno() + ", " +
						errorText);
		throw new ParseException();
	}

	/**
	** Return text representing a token.
	**
 	** @param token the token identifier.
	** @return text for the token; a string.
	*/

	protected String tokenText(int token) {
		// Negative codes are parser tokens or keywords; any other value is a single character.
		if (token < 0) {
			switch (token) {
				case T_EOF:
					return "(end of file)";
				case T_WORD:
					// Uses m_token, so it shows the most recently read word.
					return '"' + m_token + '"';
				default:
					{
						// Linear reverse lookup in the keyword table; it only serves error
						// messages.
						for (Enumeration e = m_keywords.keys();
									e.hasMoreElements(); /* */) {
							String key = (String) e.nextElement();
							Integer value = (Integer) m_keywords.get(key);
							if (value.intValue() == token) {
								return key;
							}
						}
					}
					return "(unknown token: " + token + ")";
			}
		}
		return "'" + (char) token + "'";
	}

	/**
	** Initialize the token input reader. This method handles
	** standard initialization of the lexical analyzer.
	**
 	** @param in the input source to read from.
	*/

	protected void initInput(Reader in) {
		m_in = new StreamTokenizer(in);
		m_in.commentChar('#');
		m_in.slashStarComments(true);
		m_in.slashSlashComments(true);
		// These marks are made ordinary so each comes back as its own single-character token.
		m_in.ordinaryChar('(');
		m_in.ordinaryChar(')');
		m_in.ordinaryChar(',');
		m_in.ordinaryChar(':');
		m_in.ordinaryChar('>');
		m_in.ordinaryChar('[');
		m_in.ordinaryChar(']');
		m_in.ordinaryChar('{');
		m_in.ordinaryChar('}');

		// Quoted text always becomes a T_WORD, so a name that equals a keyword can be written in
		// quotes.
		m_in.quoteChar('"');
		m_in.quoteChar('\'');
		// Underscore joins identifiers.
		m_in.wordChars('_', '_');
	}

	/**
	** Read a token.
	**
	** @return the code identifying the next token.
	** @exception IOException if an error occurs while reading input
	*/
	
	protected int nextToken() throws IOException {
		int t;
		
		// The pushed-back token is returned without touching m_token. Only one token can be pushed
		// back, so m_token still holds that token's text when it is a word.
		if (m_pushback != T_NONE) {
			t = m_pushback;
			m_pushback = T_NONE;
			return t;
		}
		t = m_in.nextToken();
		switch (t) {
			case StreamTokenizer.TT_WORD:
			{
				Integer lookup;
				
				String word = m_in.sval;
				// The word is lowercased before lookup, so keywords match in any case. Keyword
				// names must be registered in lower case, and an unquoted word equal to a keyword
				// can never be a name.
				lookup = (Integer) m_keywords.get(word.toLowerCase());
				if (lookup != null) {
					return lookup.intValue();
				}
				else {
					m_token = word;
					return T_WORD;
				}
			}
			// TT_EOF is -1, the same value as the first keyword code, so it is mapped to T_EOF.
			case StreamTokenizer.TT_EOF:
				return T_EOF;
			case '"':
			case '\'':
				m_token = m_in.sval;
				return T_WORD;
			default:
				return t;
		}
	}
	
	/**
	** Push back the last token read.
	**
 	** @param token the value to be pushed
	*/

	protected void ungetToken(int token) {
		// There is a single slot: a second ungetToken before the next read overwrites the first
		// token.
		m_pushback = token;
	}
	
	/**
	** Register a keyword.
	**
 	** @param name the keyword.
	*/

 	protected static int newKeyword(String name) {
		// Codes count down from -1, so the 23 keywords below use -1 to -23, clear of T_EOF, T_WORD
		// and T_NONE.
		int value = nextKeywordCode--;
		m_keywords.put(name, new Integer(value));
		return value;
	}

	/**
	** A special exception used to unwind the stack during a parse
	** error.
	*/

	protected static class ParseException extends Exception {
	}

	/**
	 * Static fields initialise in textual order, so the table and the counter must stay above the
	 * keyword constants that newKeyword fills.
	 */
	protected static final Hashtable m_keywords = new Hashtable(22);
	protected static final int T_EOF = -101;
	protected static final int T_WORD = -102;
	/**
	 * Marks an empty pushback slot.
	 */
	protected static final int T_NONE = -103;
	protected static int nextKeywordCode = -1;
	protected static final int T_accepts = newKeyword("accepts");
	protected static final int T_buttons = newKeyword("buttons");
	protected static final int T_class = newKeyword("class");
	protected static final int T_client = newKeyword("client");
	protected static final int T_codepage = newKeyword("codepage");
	protected static final int T_ejb = newKeyword("ejb");
	protected static final int T_from = newKeyword("from");
	protected static final int T_generate = newKeyword("generate");
	protected static final int T_group = newKeyword("group");
	protected static final int T_is = newKeyword("is");
	protected static final int T_method = newKeyword("method");
	protected static final int T_page = newKeyword("page");
	protected static final int T_reset = newKeyword("reset");
	protected static final int T_returns = newKeyword("returns");
	protected static final int T_server = newKeyword("server");
	protected static final int T_service = newKeyword("service");
	protected static final int T_servlet = newKeyword("servlet");
	protected static final int T_shows = newKeyword("shows");
	protected static final int T_support = newKeyword("support");
	protected static final int T_transaction = newKeyword("transaction");
	protected static final int T_view = newKeyword("view");
	protected static final int T_jcaview = newKeyword("jcaview");
	protected static final int T_xml = newKeyword("xml");

	protected StreamTokenizer m_in;
	
	protected ViewCollection m_viewDefinitions = new ViewCollection();
	protected Vector m_servletDefinitions = new Vector();
	protected Hashtable m_serviceDefinitions = new Hashtable();
	protected Hashtable m_ejbDefinitions = new Hashtable();
	protected Hashtable m_classDefinitions = new Hashtable();
	protected Hashtable m_pageDefinitions = new Hashtable();
	protected String m_token;
   	protected int m_pushback = T_NONE;
}
