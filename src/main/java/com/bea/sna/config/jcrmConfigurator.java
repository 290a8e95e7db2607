/*
 * Reads the gateway configuration file jcrmgw.cfg from the working directory with a
 * StreamTokenizer and caches its entries in hash tables and single entry objects for later lookup.
 * The constructor opens the file and sets up the tokenizer, and process must then be called once.
 * It walks the tokens, switches the section code on each '*' header through newSection, and hands
 * every entry name to the parser chosen for the current section. Each cache parser consumes KEY =
 * value pairs until it meets a word it does not know, a '*' or end of file; it then validates the
 * entry, fills defaults, stores it and pushes the ending token back for the driver loop. The
 * accessors answer service, schema, link, stack and SNA-CRM queries from the filled tables, and
 * the stack and SNA-CRM accessors dereference entries that only process creates.
 */
package com.bea.sna.config;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The <code>jcrmConfigurator</code> class simply interogates the configuration
 * file opened at construction time. Once <code>process</code> is
 * called, the configuration file is scanned and all entries defined
 * in it are loaded into private storage. Various acessor methods are
 * provided to later allow easy access of these entries for use by the
 * jCRM at connection time.
 *
 */
public class jcrmConfigurator implements j2eeConfigInfo {

	private static final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/jcrmConfigurator.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	/**
	 * Relative file name, so FileReader resolves it against the current working directory; the
	 * constructor fails with an IOException when no such file is there.
	 */
	public static final String INPUT_FILE_NAME = "jcrmgw.cfg";

	/**
	 * Reader for the configuration file; process closes it after the token loop.
	 */
	private FileReader config = null;
	/**
	 * Tokenizer shared by process, newSection and the cache parsers. Its position is the hand-off
	 * between them, so a parser that stops on a token it does not own must push that token back.
	 */
	private StreamTokenizer t = null;
	/**
	 * Type of the last token read; the driver and the parsers write it and print it in their
	 * unknown-token messages.
	 */
	private int type = 0;
	/**
	 * Cleared on end of file, which ends the driver loop; nothing resets it, so a second process
	 * call skips the loop.
	 */
	boolean moreData = true;
	/**
	 * Code of the section being read, set by the inXxx methods: 0x01 remote domains, 0x02 links,
	 * 0x03 stacks, 0x04 local services, 0x05 remote services, 0x06 SNA-CRM. It is 0 until the
	 * first header is recognised.
	 */
	byte current = 0;
	/**
	 * Bitwise OR of the section codes already left; each inXxx method folds the old current value
	 * in before replacing it.
	 */
	byte done = 0;

	/**
	 * Remote domain entries keyed by entry name, each holding its DOMAINID alias.
	 */
	Hashtable rdoms = null;
	/**
	 * Link entries keyed by link entry name; setLinkStat and the duplicate check both use that
	 * key.
	 */
	Hashtable links = null;
	/**
	 * Local service entries keyed by the trimmed RNAME value, not by the entry name.
	 */
	Hashtable lsvc = null;
	/**
	 * Remote service entries keyed by the entry name exactly as read.
	 */
	Hashtable rsvc = null;

	/**
	 * The single SNA-CRM entry; cacheSnacrmEntry refuses a second one, and it stays null if the
	 * section is missing or its entry is rejected.
	 */
	snacrmEntry snacrm = null;
	/**
	 * The single stack entry; cacheStackEntry refuses a second one, and process later sets its
	 * stackParms to the SNA-CRM host name.
	 */
	stackEntry stack = null;

	/**
	 * Number of link entries started. It is incremented before validation, so rejected and
	 * duplicate entries count too and it can exceed links.size().
	 */
	int linkct = 0;

	/**
	 * Returns the live table itself, so callers share the cached entries with this object and see
	 * any later changes.
	 */
	public Hashtable getRemoteServices() {
		return rsvc;
	}

	public Hashtable getRemoteDomains() {
		return rdoms;
	}

	public Hashtable getLinks() {
		return links;
	}

	public Hashtable getLocalServices() {
		return lsvc;
	}

	public snacrmEntry getsnacrm() {
		return snacrm;
	}

	public stackEntry getstack() {
		return stack;
	}

	/**
	 * Returns true if the service has no schema, false otherwise.
	 *
         * @param svc the service to check
         *
         * @return true if the service has no schema configured
	 */
	public boolean noSchema(String svc) {

		// The local table is keyed by trimmed RNAME while the remote table is keyed by entry name,
		// so the same string is matched against different fields of the two kinds of entry; a
		// local match wins.
		Object obj = lsvc.get(svc.trim());
		if (obj != null)
			return ((lsvcEntry) obj).noSchema;
		obj = rsvc.get(svc.trim());
		if (obj != null)
			return ((rsvcEntry) obj).noSchema;
		// A name found in neither table counts as having no schema.
		return true;
	}

	/**
	 * Retrieves the input schema configured for a service.
	 *
         * @param svc the service to check
         * @return the schema configured for the service
	 */
	public String getSvcInputSchema(String svc)
		throws GWNoSchemaConfigured,
			GWNoServiceConfigured {

		// A SCHEMA value is preferred because it fills all three fields, while INPUTSCHEMA and
		// OUTPUTSCHEMA clear schema and leave only their own field. Example: SCHEMA=ORDERS returns
		// ORDERS here and from getSvcOutputSchema alike.
		Object obj = lsvc.get(svc.trim());
		if (obj != null) {
			if (((lsvcEntry) obj).schema != null)
				return ((lsvcEntry) obj).schema;
			if (((lsvcEntry) obj).schemain != null)
				return ((lsvcEntry) obj).schemain;
			else
				throw new GWNoSchemaConfigured();
		} else {
			// Reached only when no local service has this RNAME.
			obj = rsvc.get(svc.trim());

			if (obj != null) {
				if (((rsvcEntry) obj).schema != null)
					return ((rsvcEntry) obj).schema;
				if (((rsvcEntry) obj).schemain != null)
					return ((rsvcEntry) obj).schemain;
				else
					throw new GWNoSchemaConfigured();
			} else {
				// The name matched neither table, as opposed to GWNoSchemaConfigured for a service
				// that exists but has no schema.
				throw new GWNoServiceConfigured();
			}
		}
	}


	/**
	 * Retrieves the output schema configured for a service.
	 *
         * @param svc the service to check
         * @return the schema configured for the service
	 */
	public String getSvcOutputSchema(String svc)
		throws GWNoSchemaConfigured,
			GWNoServiceConfigured {

		// Mirrors getSvcInputSchema with schemaout in place of schemain, so an entry with only
		// INPUTSCHEMA set throws GWNoSchemaConfigured here.
		Object obj = lsvc.get(svc.trim());
		if (obj != null) {
			if (((lsvcEntry) obj).schema != null)
				return ((lsvcEntry) obj).schema;
			if (((lsvcEntry) obj).schemaout != null)
				return ((lsvcEntry) obj).schemaout;
			else
				throw new GWNoSchemaConfigured();
		} else {
			obj = rsvc.get(svc.trim());
			if (obj != null) {
				if (((rsvcEntry) obj).schema != null)
					return ((rsvcEntry) obj).schema;
				if (((rsvcEntry) obj).schemaout != null)
					return ((rsvcEntry) obj).schemaout;
				else
					throw new GWNoSchemaConfigured();
			} else {
				throw new GWNoServiceConfigured();
			}
		}
	}


	/**
	 * Returns the name of the SNA stack used by this connection.
	 *
         * @return the name of the stack
	 */
	public String stackRef() {
		// Throws NullPointerException until process has stored a stack entry; localLU, stackType
		// and stackParm share this precondition.
		return stack.name;
	}

	/**
	 * Returns the name of the local LU for this stack.
	 *
         * @return the name of the local LUAlias
	 */
	public String localLU() {
		return stack.localLU;
	}

	/**
	 * Returns the name of the stack type.
	 *
         * @return the name of the stack
	 */
	public String stackType() {
		return stack.stackType;
	}

	/**
	 * Returns the parms entry from the stack.
	 *
         * @return the local stack parameters
	 */
	public String stackParm() {
		// Holds the host name that process derives from SNACRMADDR, not a value read from the
		// stack section.
		return stack.stackParms;
	}

	/**
	 * Returns all cached link entries.
	 */
	public Enumeration allLinks() {
		// Enumerates the live table in Hashtable order, which is not the order of the file.
		return links.elements();
	}

	/**
	 * Sets the status of the link designated by the given RLUNAME.
	 *
         * @param status a status object
         *
         * @return success or failure
	 */
	public boolean setLinkStat(SNA_LINK_STATUS status) {

		// Looks the link up by the entry name it was stored under, after trimming the reference
		// taken from the status object.
		linkEntry tmp = (linkEntry)links.get(status.getLinkref().trim());
		if (tmp == null)
			return false;
		// Changes the cached entry in place, so every holder of this linkEntry sees the new state.
		tmp.status = status.getNewState();
		return true;
	}

	/**
	 * Totals the number of sessions cached from the links section.
	 *
         * @return the number of sessions in the pool
	 */
	public int poolSize() {

		// Both guards return 0 for an absent or empty table before any enumeration is created.
		if (links == null)
			return 0;

		if (links.isEmpty())
			return 0;

		linkEntry tmp = null;
		int total = 0;
		Enumeration e = links.elements();

		while (e.hasMoreElements()) {
			tmp = (linkEntry)e.nextElement();
			// Every stored link has maxsess of at least 4, with 4 as the default. Example: one
			// link with MAXSESS=10 and one without MAXSESS give 10 + 4 = 14.
			total += tmp.maxsess;
		}
		return total ;
	}

	/**
	 * Finds the (remote) timeout value for the service given by <code> svc </code>.
	 *
         * @param svc a service name
         *
         * @return the timeout period for the service
         *
         * @throws snaServiceNotDefinedException if the service does not exist
	 */
	public int svcTimeout(String svc) throws snaServiceNotDefinedException {
		// Uses svc untrimmed, unlike the schema lookups, so surrounding spaces cause a miss and
		// the exception.
		rsvcEntry s = (rsvcEntry)rsvc.get(svc);
		if (s != null)
			return s.timeout;
		else
			throw new snaServiceNotDefinedException(svc);
	}

	/**
	 * Finds the (remote) ready status for the service given by <code> svc </code>.
	 *
	 * @param svc a service name
	 * @return whether the service is ready
	 *
	 */
	public boolean svcReady(String svc) {
		// For a missing service rsvc.get returns null, and the NullPointerException from reading
		// ready is caught so the method answers false.
		try {
			rsvcEntry s = (rsvcEntry)rsvc.get(svc);
			return s.ready;
		}
		catch (Exception excp) {
			return false;
		}
	}

	/**
	 * Finds the (remote) service entry with the key <code> svc </code>.
	 *
         * @param svc a service name
         * @return a <code>rsvcEntry</code> instance for the named service
         *
         * @throws snaServiceNotDefinedException if the service does not exist
	 */
	public rsvcEntry getRemoteServiceEntry(String svc)
		throws snaServiceNotDefinedException {

		// Same untrimmed lookup by entry name as svcTimeout.
		rsvcEntry s = (rsvcEntry)rsvc.get(svc);
		if (s != null)
			return s;
		else
			throw new snaServiceNotDefinedException(svc);
	}

	/**
	 * Finds the (local) service entry with the key given by <code> svc </code>.
	 *
         * @param svc a service name
         * @return a <code>lsvcEntry</code> instance for the named service
	 */
	public lsvcEntry getLocalServiceEntry(String svc) {
		// Returns null for an unknown RNAME instead of throwing, unlike getRemoteServiceEntry.
		return( (lsvcEntry)lsvc.get(svc.trim()) );

	}

	/**
	 * Returns the record threshold used by the no-data governor.
	 *
         * @return the maximum threshold where we no longer send data
	 */
	public int noDataGovenor() {
		// Fixed value; the configuration file cannot change it.
		return 2500 ;
	}


	/**
	 * Returns the maximum record threshold used by the governor.
	 */
	public int maxGovenor() {
		// Fixed like noDataGovenor and likewise not read from the file.
		return 5000 ;
	}

	/**
	 * Returns the group name from the snacrm section.
	 *
         * @return the SNA-CRM group in which to be a member
	 */
	public String getSnacrmGroup() {
		// Throws NullPointerException until a JC_SNACRM entry is accepted; cacheSnacrmEntry sets
		// the group to SNAGROUP when none is given.
		return snacrm.group;
	}


	/**
	 * Returns the snacrm address from the snacrm section.
	 *
         * @return the address of the SNA-CRM
	 */
	public String getSnacrmAddr() {
		return snacrm.snacaddr;
	}

	/**
	 * Returns the snacrm port from the snacrm section.
	 *
         * @return the port of the SNA-CRM
	 */
	public int getSnacPort() {

		// Takes everything after the last ':'. Example: abc:4000 yields 4000. Without a ':'
		// lastIndexOf gives -1, the whole address is parsed, and a non-numeric address throws
		// NumberFormatException.
		return Integer.valueOf(snacrm.snacaddr.substring
				(snacrm.snacaddr.lastIndexOf(':')+1));

	}

	/**
	 * Returns the snacrm host name from the snacrm section.
	 *
         * @return the address of the SNA-CRM host
	 */
	public String getSnacHost() {

		// Takes the text between the last '/' and the last ':'. Example: //abc:4000 gives begin 2
		// and end 5, so abc; abc:4000 has no '/', so begin is 0. An address without ':' makes the
		// end index -1 and substring throws StringIndexOutOfBoundsException, which process
		// catches.
		return snacrm.snacaddr.substring
				(snacrm.snacaddr.lastIndexOf('/')+1, snacrm.snacaddr.lastIndexOf(':'));

	}


	/**
	 * Returns total number of link entries.
	 *
         * @return the number of cfigured links
	 */
	public int getLinkCt() {
		// Counts link entries started rather than stored; see linkct.
		return linkct;
	}

	/**
	 * Returns the link entry for the given remote domain.
	 *
         * @param rdom remote domain
         *
         * @return a <code>linkEntry</code> instance for the given domain
	 */
	public linkEntry getRdomLink(String rdom) {

		// Linear scan over all links; because Hashtable order is unrelated to file order, which
		// link comes back when several share a domain is not tied to the file. Returns null when
		// none matches.
		linkEntry elk = null;
		Enumeration e = links.elements();

		while (e.hasMoreElements()) {

			elk = (linkEntry)e.nextElement();
			if (elk.rdom.trim().compareTo(rdom.trim()) == 0) {
				return elk;
			}
		}
		return null;
	}

	/**
	 * Each inXxx method folds the section being left into done and then selects its own code,
	 * which process passes to configSection to choose the parser for the following entries.
	 */
	void inRemoteSys() {

		done |= current;
		current = 0x01;
	}

	void inSnacrm() {

		done |= current;
		current = 0x06;
	}

	void inLinkConfig() {

		done |= current;
		current = 0x02;
	}

	void inStackConfig() {

		done |= current;
		current = 0x03;
	}

	void inLocalService() {

		done |= current;
		current = 0x04;
    }

	void inRemoteService() {

		done |= current;
		current = 0x05;
	}

	/**
	 * Creates an instance of <code>jcrmConfigurator</code> class.
	 * Use <code>process</code> to read and cache configuration
	 * information for this gateway.
	 *
         * @exception IOException if the configuration file cannot be opened
	 */
	public jcrmConfigurator() throws IOException {

		lsvc = null;
		rsvc = null;

		System.out.println
		("Processing configuration file: " + INPUT_FILE_NAME);

		// Throws FileNotFoundException, an IOException, when the file is missing, and the
		// tokenizer and tables are then never built.
		config = new FileReader(INPUT_FILE_NAME);
		// The Reader constructor already makes letters word characters, parses numbers and treats
		// '/' as a comment character; the calls below add to that setup.
		t = new StreamTokenizer(config);

		// A quoted value comes back with the quote character as its token type and the text in
		// sval, which is why every parser accepts both quote characters beside TT_WORD. Quoting is
		// needed for values that would otherwise be cut or read as numbers, such as one containing
		// '/' or starting with a digit.
		t.quoteChar('"');
		t.quoteChar('\'');
		// A '#' starts a comment that runs to the end of the line.
		t.commentChar('#');
		// Line ends become TT_EOL tokens; the driver and most parsers skip them, while the remote
		// domain parser uses one to drop an entry that has no DOMAINID on its line.
		t.eolIsSignificant(true);
		t.wordChars('a', 'z');
		t.wordChars('A', 'Z');
		// Underscore and colon join words, so section names such as JC_SNALINKS and a bare
		// abc:4000 are single words; once a word has started, digits, '.' and '-' also continue
		// it.
		t.wordChars('_','_');
		t.wordChars(':',':');

		int maxsess = 0;
		int minwin = 1;
		// Initial capacities and load factors only affect rehashing; lookups behave the same
		// either way.
		links = new Hashtable();
		rdoms = new Hashtable(11, (float).75);
		rsvc = new Hashtable(1021, (float).75);
		lsvc = new Hashtable();
	}

	/**
	 * Driver loop. Completely processes the jCRM configuration file.
	 *
	 * @see #moreData
	 */
	public void process() {

		try {

			// Runs until end of file. The parsers push their ending token back, so it is read
			// again here: a '*' opens a new section, a word starts the next entry, and TT_EOF
			// stops the loop.
			while (moreData) {

				switch (type = t.nextToken()) {

					case StreamTokenizer.TT_EOF:
						moreData = false;
						break;
					case StreamTokenizer.TT_WORD:
					case '"' :
					case '\'' :
						// The current token is the entry name; the chosen parser takes it from
						// t.sval and then reads on from the tokenizer itself.
						if (configSection.isRemoteSys(current)) {
							cacheRdomEntry();

						} else if (configSection.isSnacrm(current)){
							cacheSnacrmEntry();

						} else if (configSection.isLinkConfig(current)) {
							cacheLinkEntry();

						} else if (configSection.isStackConfig(current)) {
							cacheStackEntry();

						} else if (configSection.isLocalService(current)) {
							cacheLocalSvcEntry();

						} else if (configSection.isRemoteService(current)) {
							cacheRemoteSvcEntry();

						} else {
							// Reached when configSection matches none of the sections for current;
							// the word is reported and skipped, and the loop carries on with the
							// next token.
							System.err.print("\n Can not determine section\n\n");
						}
						break;
					// Stray '=', numbers and line ends carry no meaning at this level and are
					// skipped, for example what remains after a parser gives up partway through an
					// entry.
					case '=' :
					case StreamTokenizer.TT_NUMBER :
					case StreamTokenizer.TT_EOL :
						break;
					case '*' :
						// The header name is the next token, which newSection reads itself.
						newSection();
						break;
					default :
						System.err.print("Process() Unknown token type: ");
						System.err.print(type);
						System.err.print("\n");

				}// end switch
			} // end while

			try {
				// Stores the SNA-CRM host in the stack entry. A missing stack or SNA-CRM entry, or
				// an address without ':', throws here, and only the message is printed so the
				// close below still runs.
				stack.stackParms = this.getSnacHost();
			} catch (Exception exept) {
				System.out.println(exept.getMessage());
			}
			config.close();
		} catch (IOException io) {
			// A read or close failure ends processing with whatever has been cached so far.
			io.printStackTrace();
		}// end try
	}

	/**
	 * Parses one remote domain line of the form NAME DOMAINID = alias. The whole entry must sit on
	 * one line, and no token is pushed back because the entry ends right after the alias, leaving
	 * the line end to the driver.
	 */
	void cacheRdomEntry() {

		rdomEntry tmp = new rdomEntry();
		tmp.name = t.sval;

		try {

			switch (type = t.nextToken()) {

				// A name alone on its line is dropped without a message.
				case StreamTokenizer.TT_EOL:
					return;

				case StreamTokenizer.TT_WORD:
				case '"' :
				case '\'' :
					// Any other keyword drops the entry; the rest of the line goes back to the
					// driver, which dispatches each further word as a new entry name.
					if (t.sval.compareTo("DOMAINID") != 0) {
						System.err.print("Throw exception -- Expecting DOMAINID keyword \n");
						return;
					}

					if (t.nextToken() != '=') {
						System.err.print("Throw exception -- Expecting asignment operator \n");
						return;
					}

					// The alias must be a word or quoted string; a bare number such as 123 is
					// TT_NUMBER and drops the entry without a message, so numeric aliases need
					// quotes.
					switch (type = t.nextToken()) {

						case StreamTokenizer.TT_EOL:
							return;

						case StreamTokenizer.TT_WORD:
						case '"' :
						case '\'' :
							break;

						default:
							return;
					}

					tmp.alias = t.sval;
					// Hashtable.put replaces and returns the previous entry, so on a duplicate
					// name the later definition is kept and only a message is printed.
					if (rdoms.put(tmp.name, tmp) != null)
						System.err.print("Throw exception -- Duplicate rdom \n");
					return;

				// A number or '=' where the keyword belongs is reported and the entry is dropped.
				case '=' :
				case StreamTokenizer.TT_NUMBER :
				default :
						System.err.print("cacheRdomEntry() Unknown token type: ");
						System.err.print(type);
						System.err.print("\n");
			} // end switch
		} catch (IOException io) {
			io.printStackTrace();
		} // end try
	}

	/**
	 * Parses one link entry whose KEY = value pairs may span several lines, ending at a '*', end
	 * of file or a word that is no link keyword. The keys are RLUNAME, RDOM, SECURITY, MODENAME,
	 * MAXSESS and MINWIN; a key with nothing after '=' on its line is left unset.
	 */
	void cacheLinkEntry() {

		linkEntry tmp = new linkEntry();
		tmp.name = t.sval;
		linkct++;

		try {
			while (true) {
				switch (type = t.nextToken()) {
					case StreamTokenizer.TT_EOF:
					case '*' :
						// Validation on a '*' or end of file; the branch for an unknown word below
						// repeats the same checks. Each early return skips the pushBack, so the
						// ending token is consumed, and a '*' lost this way makes the following
						// section name be read as an entry of this section.
						if (tmp.mode == null) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("mode name required (MODE=).\n        for: "
								+ tmp.name
								+ "\n in section: *DM_SNALINKS\n");
								return;
						}

						// Mode and remote LU are upper-cased character by character, so lu62
						// becomes LU62; RDOM keeps its case and is not checked against the remote
						// domain table.
						StringBuffer upmode = new StringBuffer(tmp.mode.length());
						for (int i=0; i<tmp.mode.length(); i++)
							upmode.append((char)Character.toUpperCase((tmp.mode.charAt(i))));
						tmp.mode = new String(upmode);

						if (tmp.remoteLU == null) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("remote LU name required (RLUNAME=).\n        for: "
								+ tmp.name
								+ "\n in section: *DM_SNALINKS\n");
								return;
						}

						StringBuffer uprlu = new StringBuffer(tmp.remoteLU.length());
						for (int i=0; i<tmp.remoteLU.length(); i++)
							uprlu.append((char)Character.toUpperCase((tmp.remoteLU.charAt(i))));
						tmp.remoteLU = new String(uprlu);

						if (tmp.rdom == null) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("remote domain reference required (RDOM=).\n        for: "
								+ tmp.name
								+ "\n in section: *DM_SNALINKS\n");
								return;
						}

						// An unset or explicit MAXSESS of 0 becomes 4, and anything below 4,
						// negatives included, rejects the link.
						if (tmp.maxsess == 0)
							tmp.maxsess = 4;
						if (tmp.maxsess < 4) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("at least 4 sessions must be available for this link (MAXSESS=).\n        for: "
								+ tmp.name
								+ "\n in section: *DM_SNALINKS\n");
								return;
						}

						// MINWIN defaults to half of maxsess with integer division: 4 gives 2, 5
						// gives 2, 10 gives 5. An explicit MINWIN of 1 rejects the link.
						if (tmp.minwin == 0)
							tmp.minwin = tmp.maxsess/2;
						if (tmp.minwin < 2) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("at least 2 sessions must be available for local use (MINWIN=).\n        for: "
								+ tmp.name
								+ "\n in section: *DM_SNALINKS\n");
								return;
						}

						// Security defaults to LOCAL when no SECURITY key was accepted.
						if (tmp.scty == null)
							tmp.scty = "LOCAL";
						// put has already replaced any earlier link of the same name by the time
						// the duplicate is reported.
						if (links.put(tmp.name, tmp) != null) {
							System.err.print
								("Duplicate link name.\n      Found: "
								+ tmp.name
								+ "\n in section: *DM_SNALINKS\n");
							return;
						}
						// pushBack makes the next nextToken return the '*' or end of file again,
						// so process can open the next section or stop.
						t.pushBack();
						t.pushBack();
						return;

					case StreamTokenizer.TT_EOL:
						break;
					case StreamTokenizer.TT_WORD:
					case '"' :
					case '\'' :
						if (t.sval.compareTo("RLUNAME") == 0) {

							// A key must be followed directly by '='; otherwise the entry is
							// abandoned unsaved and its remaining tokens return to the driver,
							// which starts new entries from its words.
							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									tmp.remoteLU = t.sval;
									break;
								default:
									System.err.print("Expecting remote LU alias.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *DM_SNALINKS\n");
									return;
							}
						} else if (t.sval.compareTo("RDOM") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									tmp.rdom = t.sval;
									break;
								default:
									System.err.print("Expecting remote domain reference.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *DM_SNALINKS\n");
									return;
							}
						} else if (t.sval.compareTo("SECURITY") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n      Found: "
									+ t.sval
									+ "\n  for entry: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									System.out.print("\nline:"+t.lineno()+"\n");
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									// Only LOCAL, VERIFY and IDENTIFY are accepted,
									// case-sensitively; any other value is reported, but parsing
									// continues with scty unchanged.
									if ((t.sval.compareTo("LOCAL")) == 0) {
										tmp.scty = t.sval;
									} else if ((t.sval.compareTo("VERIFY")) == 0) {
										tmp.scty = t.sval;
									} else if ((t.sval.compareTo("IDENTIFY")) == 0) {
										tmp.scty = t.sval;
									} else
									{
										System.err.print("Expecting one of [LOCAL | VERIFY | IDENTIFY].\n      Found: "
											+ t.sval
											+ "\n  for entry: "
											+ tmp.name
											+ "\n in section: *DM_SNALINKS\n");
									}
									break;
								default:
									System.err.print("Expecting security type (LOCAL/VERIFY/IDENTIFY).\n       Found: "
										+ t.sval
										+ "\n  for entry: "
										+ tmp.name
										+ "\n in section: *DM_SNALINKS\n");
									return;
							}
						} else if (t.sval.compareTo("MODENAME") == 0) {


							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n      Found: "
									+ t.sval
									+ "\n  for entry: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									tmp.mode = t.sval;
									break;
								default:
									System.err.print("Expecting mode name.\n      Found: "
										+ t.sval
										+ "\n  for entry: "
										+ tmp.name
										+ "\n in section: *DM_SNALINKS\n");
								return;
							}
						} else if (t.sval.compareTo("MAXSESS") == 0) {


							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n      Found: "
									+ t.sval
									+ "\n  for entry: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_NUMBER:
									// nval is a double and the cast truncates, so 6.9 gives 6; a
									// quoted number is not TT_NUMBER and abandons the entry.
									tmp.maxsess = (int)t.nval;
									break;
								default:
									System.err.print("Expecting number for maximum sessions value\n       Found: "
										+ t.sval
										+ "\n  for entry: "
										+ tmp.name
										+ "\n in section: *DM_SNALINKS\n");
								return;
							}
						} else if (t.sval.compareTo("MINWIN") == 0) {


							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n      Found: "
									+ t.sval
									+ "\n  for entry: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_NUMBER:
									tmp.minwin = (int)t.nval;
									break;
								default:
									System.err.print("Expecting number for minimum contention winners value\n       Found: "
										+ t.sval
										+ "\n  for entry: "
										+ tmp.name
										+ "\n in section: *DM_SNALINKS\n");
								return;
							}
						} else {

							// A word that is no link keyword is the next entry's name: this link
							// is validated and stored as in the '*' branch, and the word is pushed
							// back for process to dispatch.
							if (tmp.mode == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("mode name required (MODE=).\n        for: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
									return;
							}

							StringBuffer headerxyz = new StringBuffer(tmp.mode.length());
							for (int i=0; i<tmp.mode.length(); i++)
								headerxyz.append((char)Character.toUpperCase((tmp.mode.charAt(i))));
							tmp.mode = new String(headerxyz);

							if (tmp.remoteLU == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("remote LU name required (RLUNAME=).\n        for: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
									return;
							}

							StringBuffer headerabc = new StringBuffer(tmp.remoteLU.length());
							for (int i=0; i<tmp.remoteLU.length(); i++)
								headerabc.append((char)Character.toUpperCase((tmp.remoteLU.charAt(i))));
							tmp.remoteLU = new String(headerabc);

							if (tmp.rdom == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("remote domain reference required (RDOM=).\n        for: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
									return;
							}

							if (tmp.maxsess == 0)
								tmp.maxsess = 4;
							if (tmp.maxsess < 4) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("at least 4 sessions must be available for this link (MAXSESS=).\n        for: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
									return;
							}

							if (tmp.minwin == 0)
								tmp.minwin = tmp.maxsess/2;
							if (tmp.minwin < 2) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("at least 2 sessions must be available for local use (MINWIN=).\n        for: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
									return;
							}

							if (tmp.scty == null)
								tmp.scty = "LOCAL";
							if (links.put(tmp.name, tmp) != null) {
								System.err.print
									("Duplicate link name.\n      Found: "
									+ tmp.name
									+ "\n in section: *DM_SNALINKS\n");
								return;
							}
							t.pushBack();
							t.pushBack();
							return;
						}
						break;
					// Numbers outside a key and other characters are reported and skipped, and the
					// loop continues with the same entry.
					case StreamTokenizer.TT_NUMBER :
					default :
							System.err.print("cacheLinkEntry()  Unknown token type: ");
							System.err.print(type);
							System.err.print("\n");
				}// end switch
			}// end while
		} catch (IOException io) {
			io.printStackTrace();
		}// end try
	}

	/**
	 * Parses the single stack entry, whose keys STACKTYPE and LOCALLU are both required, ending
	 * like the link parser at a '*', end of file or an unknown word.
	 */
	void cacheStackEntry() {

		stackEntry tmp = null;
		// A second stack entry is refused without reading its tokens, so the driver passes each of
		// its later words back here and the message repeats for every word.
		if (stack == null)
			tmp = new stackEntry();
		else {
			System.err.print
				("Sorry only one stack entry per configuration is supported."
				+ "\n\n      Entry: "
				+ stack.name
				+ "\n already specified\n in section: *JC_SNASTACKS\n");
			return;
		}
		tmp.name = t.sval;

		try {
			while (true) {
				switch (type = t.nextToken()) {
					case StreamTokenizer.TT_EOF:
					case '*' :
						if (tmp.stackType == null) {
							System.err.print
								("stack type required (STACKTYPE=).\n        for: "
								+ tmp.name
								+ "\n in section: *JC_SNASTACKS\n");
								return;
						}
						if (tmp.localLU == null) {
							System.err.print
								("local lu alias required (LOCALLU=).\n        for: "
								+ tmp.name
								+ "\n in section: *JC_SNALINKS\n");
								return;
							}

						// The local LU is upper-cased before the entry is published to the stack
						// field; stackParms stays unset until process fills it.
						StringBuffer abc = new StringBuffer(tmp.localLU.length());
						for (int i=0; i<tmp.localLU.length(); i++)
							abc.append((char)Character.toUpperCase((tmp.localLU.charAt(i))));
						tmp.localLU = new String(abc);
						// stack is set only after both required fields pass, so a rejected entry
						// leaves it null and a later stack entry can still be accepted.
						stack = tmp;
						t.pushBack();
						return;

					case StreamTokenizer.TT_EOL:
						break;
					case StreamTokenizer.TT_WORD:
					case '"' :
					case '\'' :
						if (t.sval.compareTo("STACKTYPE") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_SNASTACKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									tmp.stackType = t.sval;
									break;
								default:
									System.err.print("Expecting stack type.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_SNASTACKS\n");
								return;
							}
						} else if (t.sval.compareTo("LOCALLU") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_SNASTACKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									tmp.localLU = t.sval;
									break;
								default:
									System.err.print("Expecting local LU alias.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_SNASTACKS\n");
								return;
							}
						} else {
							// An unknown word ends the entry and is pushed back as the next entry
							// name once the same checks as above pass.
							if (tmp.stackType == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("stack type required (STACKTYPE=).\n        for: "
									+ tmp.name
									+ "\n in section: *JC_SNASTACKS\n");
									return;
							}
							if (tmp.localLU == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("local lu alias required (LOCALLU=).\n        for: "
									+ tmp.name
									+ "\n in section: *JC_SNALINKS\n");
									return;
							}

							StringBuffer uplu = new StringBuffer(tmp.localLU.length());
							for (int i=0; i<tmp.localLU.length(); i++)
								uplu.append((char)Character.toUpperCase((tmp.localLU.charAt(i))));
							tmp.localLU = new String(uplu);
							stack = tmp;
							t.pushBack();
							return;
						}
					  break;
					case StreamTokenizer.TT_NUMBER :
					default :
							System.err.print("cacheStackEntry()  Unknown token type: ");
							System.err.print(type);
							System.err.print("\n");
				}// end switch
			}// end while
		} catch (IOException io) {
			io.printStackTrace();
		} // end try
	}

	/**
	 * Parses the single SNA-CRM entry with the required SNACRMADDR key and the optional GROUP key;
	 * for either key the first value is kept and a repeat is only reported.
	 */
	void cacheSnacrmEntry() {

		snacrmEntry tmp = null;
		if (snacrm == null)
			tmp = new snacrmEntry();
		else {
			System.err.print
				("Sorry only one snacrm entry per configuration is supported."
				+ "\n\n      Entry: "
				+ snacrm.name
				+ "\n already specified\n in section: *JC_SNACRM\n");
			return;
		}
		tmp.name = t.sval;

		try {
			while (true) {
				switch (type = t.nextToken()) {
					case StreamTokenizer.TT_EOL:
						break;
					case StreamTokenizer.TT_WORD:
					case '"' :
					case '\'' :
						if (t.sval.compareTo("SNACRMADDR") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_SNASTACKS\n");
								return;
							}
							// Unlike the other parsers there is no TT_EOL case here, so a key with
							// nothing after '=' on its line abandons the entry and snacrm stays
							// null.
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.snacaddr == null){
										// getSnacHost and getSnacPort later split this value at
										// its last '/' and last ':'; a value containing '/' must
										// be quoted, since '/' otherwise starts a tokenizer
										// comment.
										tmp.snacaddr = t.sval;
									} else {
										System.err.print
											("snacrm address already set.\n"
											+ "Found: "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_SNACRM\n");
									}

									break;
								default:
									System.err.print("Expecting snacrm address.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_SNACRM\n");
								return;
							}
						} else if (t.sval.compareTo("GROUP") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_SNASTACKS\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.group == null) {
										tmp.group = t.sval;
									} else {
										System.err.print
											("snacrm group already set.\nFound: "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_SNACRM\n");
									}
									break;
								default:
									System.err.print("Expecting snacrm group.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_SNACRM\n");
								return;
							}
						} else {

							// An unknown word closes the entry: it is checked, the group is
							// defaulted, the entry is stored and the word pushed back.
							if (tmp.snacaddr == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("snacrm address required (SNACRMADDR=).\n        for: "
									+ tmp.name
									+ "\n in section: *JC_SNACRM\n");
									return;
							}
							if (tmp.group == null)
								tmp.group = "SNAGROUP";
							snacrm = tmp;
							t.pushBack();
							return;
						}
					break;
					case StreamTokenizer.TT_EOF:
					case '*' :
						if (tmp.snacaddr == null) {
							System.err.print
								("snacrm address required (SNACRMADDR=).\n        for: "
								+ tmp.name
								+ "\n in section: *JC_SNACRM\n");
								return;
						}
						if (tmp.group == null)
							tmp.group = "SNAGROUP";
						snacrm = tmp;
						t.pushBack();
						return;
					case StreamTokenizer.TT_NUMBER :
					default :
							System.err.print("cacheSnacrmEntry() Unknown token type: ");
							System.err.print(type);
							System.err.print("\n");

				}// end switch
			}// end while
		} catch (IOException io) {
			io.printStackTrace();
		}// end try
	}

	/**
	 * Parses one local service entry with the required RNAME and the optional CODEPAGE, SCHEMA,
	 * INPUTSCHEMA, OUTPUTSCHEMA and TRANTIME, and stores it under its trimmed RNAME. Each entry
	 * starts ready, and a repeated key keeps its first value.
	 */
	void cacheLocalSvcEntry() {

		lsvcEntry tmp = new lsvcEntry();
		tmp.name = t.sval;
		tmp.ready = true;
		tmp.schema = null;

		try {
			while (true)
				switch (type = t.nextToken()) {
					case StreamTokenizer.TT_EOL:
						break;
					case StreamTokenizer.TT_WORD:
					case '"' :
					case '\'' :
						if (t.sval.compareTo("RNAME") == 0) {
							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									// A key with no value on its line only prints the line number;
									// RNAME stays unset and the entry fails later unless another
									// RNAME line follows.
									System.out.print("\nline:"+t.lineno()+"\n");
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.rname == null)
										tmp.rname = t.sval;
									else
										System.err.print
											("Multiple rnames.\n Found: "
											+ tmp.rname
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_LOCAL_SERVICES\n");
									break;
								default:
									System.err.print("Expecting remote name.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("CODEPAGE") == 0) {
							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.codepage == null) {
										tmp.codepage = t.sval;
									} else
										System.err.print("Multiple code page names.\n Found: "
											+ tmp.codepage
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_LOCAL_SERVICES\n");
									break;
								default:
									System.err.print("Expecting code page identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("SCHEMA") == 0) {
							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									// SCHEMA fills all three schema fields, so a later INPUTSCHEMA
									// or OUTPUTSCHEMA is refused as a repeat. Example: SCHEMA=A
									// then INPUTSCHEMA=B keeps A for both directions.
									if (tmp.schema == null) {
										tmp.schema = t.sval;
										tmp.schemain = t.sval;
										tmp.schemaout = t.sval;
										// noSchema follows the last accepted schema key: NONE in
										// any case sets it, and any other value clears it.
										tmp.noSchema = t.sval.equalsIgnoreCase("NONE");
									} else
										System.err.print("Multiple schema names.\n Found: "
											+ tmp.schema
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_LOCAL_SERVICES\n");
									break;
								default:
									System.err.print("Expecting schema identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("INPUTSCHEMA") == 0) {
							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									// INPUTSCHEMA clears schema so the lookups fall back to the
									// directional fields. Example: INPUTSCHEMA=B then SCHEMA=A is
									// accepted because schema is still null, and A then overwrites
									// B in all three fields.
									if (tmp.schemain == null) {
										tmp.schema = null;
										tmp.schemain = t.sval;
										tmp.noSchema = t.sval.equalsIgnoreCase("NONE");
									} else
										System.err.print("Multiple input schema names.\n Found: "
											+ tmp.schemain
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_LOCAL_SERVICES\n");
									break;
								default:
									System.err.print("Expecting input schema identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("OUTPUTSCHEMA") == 0) {
							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.schemaout == null) {
										tmp.schema = null;
										tmp.schemaout = t.sval;
										tmp.noSchema = t.sval.equalsIgnoreCase("NONE");
									} else
										System.err.print("Multiple output schema names.\n Found: "
											+ tmp.schemaout
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_LOCAL_SERVICES\n");
									break;
								default:
									System.err.print("Expecting input schema identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("TRANTIME") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n      Found: "
									+ t.sval
									+ "\n  for entry: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}

							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_NUMBER:
									// TRANTIME is truncated to an int; 0 or no value becomes 30000
									// when the entry is stored.
									tmp.timeout = (int) t.nval;
									break;
								default:
									System.err.print("Expecting timeout value.\n      Found: "
										+ t.sval
										+ "\n  for entry: "
										+ tmp.name
										+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else {
							// An unknown word ends the entry; rname is required because it is the
							// table key, and codepage and timeout get their defaults.
							if (tmp.rname == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("remote name required (RNAME=).\n        for: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
									return;
							}
							if (tmp.codepage == null)
								tmp.codepage = "DEFAULT";
							if (tmp.timeout == 0)
								tmp.timeout = 30000;
							// Keyed by trimmed RNAME, so two entries with the same RNAME collide
							// even under different names; the later one replaces the earlier
							// before the message.
							if (lsvc.put(tmp.rname.trim(), tmp) != null) {
								System.err.print("Duplicate rname for local service name.\n"
									+ "      Found: "
									+ tmp.rname
									+ "\n        For: "
									+ tmp.name
									+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
							t.pushBack();
							return;
						}
						break;

					case StreamTokenizer.TT_EOF:
					case '*' :
						if (tmp.rname == null) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("remote name required (RNAME=).\n        for: "
								+ tmp.name
								+ "\n in section: *JC_LOCAL_SERVICES\n");
								return;
						}
						if (tmp.codepage == null)
							tmp.codepage = "DEFAULT";
						if (tmp.timeout == 0)
							tmp.timeout = 30000;
						if (lsvc.put(tmp.rname.trim(), tmp) != null) {
							System.err.print
								("Duplicate rname for local service.\n      Found: "
								+ tmp.rname
								+ "\n        For: "
								+ tmp.name + "\n in section: *JC_LOCAL_SERVICES\n");
							return;
						}
						t.pushBack();
						return;

					case StreamTokenizer.TT_NUMBER :
					default :
							System.err.print("cacheLocalSvcEntry() Unknown token type: ");
							System.err.print(type);
							System.err.print("\n");
				}// end switch
		} catch (IOException io) {
			io.printStackTrace();
		}// end try
	}

	/**
	 * Parses one remote service entry with the required RNAME and RDOM and the optional FUNCTION,
	 * CODEPAGE, SCHEMA, INPUTSCHEMA, OUTPUTSCHEMA and TRANTIME, storing it under its entry name.
	 * The schema keys follow the same order rules as for local services.
	 */
	void cacheRemoteSvcEntry() {

		rsvcEntry tmp = new rsvcEntry();
		tmp.name = t.sval;
		tmp.ready = true;
		tmp.schema = null;

		try {
			while (true) {
				switch (type = t.nextToken()) {
					case StreamTokenizer.TT_EOL:
						break;
					case StreamTokenizer.TT_WORD:
					case '"' :
					case '\'' :
						if (t.sval.compareTo("RNAME") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.rname == null)
										tmp.rname = t.sval;
									else
										System.err.print("Multiple rnames.\n Found: "
											+ tmp.rname
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
									break;
								default:
									System.err.print("Expecting remote name.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("RDOM") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.rdom == null) {
										tmp.rdom = t.sval;
									} else
										System.err.print("Multiple remte domain names.\n Found: "
											+ tmp.rdom
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
									break;
								default:
									System.err.print("Expecting remote domain identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("FUNCTION") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									// Values other than APPC, DTP and DPL leave func at 0 without
									// a message, and it becomes 1 when the entry is stored; once
									// func is set, a later FUNCTION is reported and ignored.
									if (tmp.func == 0) {
										// APPC and DTP select function 2, DPL selects function 1
										if ((t.sval.compareTo("APPC")) == 0) {
											tmp.func = 2;
										} else if ((t.sval.compareTo("DTP")) == 0) {
											tmp.func = 2;
										} else if ((t.sval.compareTo("DPL")) == 0) {
											tmp.func = 1;
										}
									} else
										System.err.print("Multiple function types found.\n Found: "
											+ tmp.rdom
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
								  break;
								default:
									System.err.print("Expecting function identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("CODEPAGE") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									System.out.print("\nline:"+t.lineno()+"\n");
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.codepage == null) {
										tmp.codepage = t.sval;
									} else
										System.err.print("Multiple code page names.\n Found: "
											+ tmp.codepage
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
									break;
								default:
									System.err.print("Expecting code page identifier.\n Found: "
										+ t.sval
										+ "\nfor entry: "
										+ tmp.name
										+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("SCHEMA") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
									+ t.sval
									+ "\nfor entry: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}

							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.schema == null) {
										tmp.schema = t.sval;
										tmp.schemain = t.sval;
										tmp.schemaout = t.sval;
										tmp.noSchema = t.sval.equalsIgnoreCase("NONE");
									} else
										System.err.print("Multiple schema names.\n Found: "
											+ tmp.schema
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
								    break;
								default:
								    System.err.print("Expecting schema identifier.\n Found: "
								    + t.sval
								    + "\nfor entry: "
								    + tmp.name
								    + "\n in section: *JC_LOCAL_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("INPUTSCHEMA") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
								+ t.sval
								+ "\nfor entry: "
								+ tmp.name
								+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}

							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
								    break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.schemain == null) {
										tmp.schema = null;
										tmp.schemain = t.sval;
										tmp.noSchema = t.sval.equalsIgnoreCase("NONE");
									} else
										System.err.print("Multiple input schema names.\n Found: "
											+ tmp.schemain
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
								    break;
								default:
								    System.err.print("Expecting input schema identifier.\n Found: "
								    + t.sval
								    + "\nfor entry: "
								    + tmp.name
								    + "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("OUTPUTSCHEMA") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n Found: "
								+ t.sval
								+ "\nfor entry: "
								+ tmp.name
								+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}

							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
								    break;
								case StreamTokenizer.TT_WORD:
								case '"' :
								case '\'' :
									if (tmp.schemaout == null) {
										tmp.schema = null;
										tmp.schemaout = t.sval;
										tmp.noSchema = t.sval.equalsIgnoreCase("NONE");
									} else
										System.err.print("Multiple output schema names.\n Found: "
											+ tmp.schemaout
											+ " and "
											+ t.sval
											+ "\nfor entry: "
											+ tmp.name
											+ "\n in section: *JC_REMOTE_SERVICES\n");
								    break;
								default:
								    System.err.print("Expecting input schema identifier.\n Found: "
								    + t.sval
								    + "\nfor entry: "
								    + tmp.name
								    + "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else if (t.sval.compareTo("TRANTIME") == 0) {

							if (t.nextToken() != '=') {
								System.err.print("Expecting asignment operator.\n      Found: "
									+ t.sval
									+ "\n  for entry: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}

							switch (type = t.nextToken()) {
								case StreamTokenizer.TT_EOL:
									break;
								case StreamTokenizer.TT_NUMBER:
									tmp.timeout = (int) t.nval;
									break;
								default:
									System.err.print("Expecting timeout value.\n      Found: "
										+ t.sval
										+ "\n  for entry: "
										+ tmp.name
										+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
						} else {
							if (tmp.rname == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("remote name required (RNAME=).\n        for: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
									return;
							}
							if (tmp.rdom == null) {
								System.err.print("\nFound: " + t.sval + "\n");
								System.err.print
									("remote domain name required (RDOM=).\n        for: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
									return;
							}
							// Defaults: codepage DEFAULT, func 1 and timeout 30000 when unset or
							// 0.
							if (tmp.codepage == null)
								tmp.codepage = "DEFAULT";
							if (tmp.func == 0)
								tmp.func = 1;
							if (tmp.timeout == 0)
								tmp.timeout = 30000;
							// Keyed by entry name, unlike local services; a duplicate replaces the
							// earlier entry before the message and skips the pushBack.
							if (rsvc.put(tmp.name, tmp) != null) {
								System.err.print
									("Duplicate service name.\n      Found: "
									+ tmp.name
									+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
							}
							t.pushBack();
							return;
						}
						break;
					case StreamTokenizer.TT_EOF:
					case '*' :
						if (tmp.rname == null) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("remote name required (RNAME=).\n        for: "
								+ tmp.name
								+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
						}
						if (tmp.rdom == null) {
							System.err.print("\nFound: " + t.sval + "\n");
							System.err.print
								("remote domain name required (RDOM=).\n        for: "
								+ tmp.name
								+ "\n in section: *JC_REMOTE_SERVICES\n");
								return;
						}
						if (tmp.codepage == null)
							tmp.codepage = "DEFAULT";
						if (tmp.timeout == 0)
							tmp.timeout = 30000;
						if (tmp.func == 0)
							tmp.func = 1;
						if (rsvc.put(tmp.name, tmp) != null) {
							System.err.print
								("Duplicate service name.\n      Found: "
								+ tmp.name
								+ "\n in section: *JC_REMOTE_SERVICES\n");
							return;
						}
						t.pushBack();
						return;

					case StreamTokenizer.TT_NUMBER :
					default :
							System.err.print("cacheRemoteSvcEntry() Unknown token type: ");
							System.err.print(type);
							System.err.print("\n");
							break;
				}// end switch
			}// end while
		} catch (IOException io) {
			io.printStackTrace();
		}// end try
	}

	/**
	 * Recognizes the configuration file section headers found as tokens.
	 */
	public void newSection() {

		try {

			// Reads the header word after '*'. An unknown name is reported and current is left
			// unchanged, so the entries that follow are parsed as part of the previous section.
			type = t.nextToken();
			// Section names are compared case-sensitively.
			if (t.sval.compareTo("JC_REMOTE_DOMAINS") == 0) {
				inRemoteSys();
			} else if (t.sval.compareTo("JC_SNACRM") == 0){
				inSnacrm();
			} else if (t.sval.compareTo("JC_SNASTACKS") == 0) {
				inStackConfig();
			} else if (t.sval.compareTo("JC_SNALINKS") == 0) {
				inLinkConfig();
			} else if (t.sval.compareTo("JC_LOCAL_SERVICES") == 0) {
				inLocalService();
			} else if (t.sval.compareTo("JC_REMOTE_SERVICES") == 0) {
				inRemoteService();
			} else {
				System.err.print("Expecting new configuration section (*JC_...).\n Found: "
					+ t.sval);
			}

		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	/**
	 * Self-check used by main: it exits with status 1 if any of the four tables is empty or the
	 * stack or SNA-CRM entry is missing, then prints every cached entry, so process must have run
	 * first.
	 */
	void test() {

		if (links.isEmpty()) {
			System.err.print("Link hash table is empty!!! \n");
			System.exit(1);
		}

		if (rdoms.isEmpty()) {
			System.err.print("Rdom hash table is empty!!! \n");
			System.exit(1);
		}

		if (rsvc.isEmpty()) {
			System.err.print("Remote service hash table is empty!!! \n");
			System.exit(1);
		}

		if (lsvc.isEmpty()) {
			System.err.print("Local service hash table is empty!!! \n");
			System.exit(1);
		}

		if (snacrm == null){
			System.err.print("No SNACRM defined!!! \n");
			System.exit(1);
		}

		if (stack == null) {
			System.err.print("No Stack defined!!! \n");
			System.exit(1);
		}

		// Keys are enumerated and each entry fetched again, so entries print in Hashtable order
		// rather than file order.
		Enumeration keys = links.keys();
		linkEntry link = null;
		System.out.print("\n######[Cached Links]######\n");

		while (keys.hasMoreElements()) {
			link = (linkEntry)links.get(keys.nextElement());
			System.out.print("+----------------------------------------------+\n"
							+"  Entry :"+link.name+"\n"
							+"  rdom  :"+link.rdom+"\n"
							+"  scty  :"+link.scty+"\n"
							+"  mode  :"+link.mode+"\n"
							+"  remlu :"+link.remoteLU+"\n"
							+"  maxsess :"+Integer.toString(link.maxsess)+"\n"
							+"  minwin  :"+Integer.toString(link.minwin)+"\n"
							  );
		}

		keys = rsvc.keys();
		rsvcEntry rs = null;
		System.out.print("\n######[Cached Remote Services]######\n");

		while (keys.hasMoreElements()) {
			rs = (rsvcEntry)rsvc.get(keys.nextElement());
			System.out.print("+----------------------------------------------+\n"
							+"  Entry :"+rs.name+"\n"
							+"  rname :"+rs.rname+"\n"
							+"  func  :"+rs.func+"\n"
							+"  rdom  :"+rs.rdom+"\n"
							+"  codepage  :"+rs.codepage+"\n"
							+"  timeout  :"+rs.timeout+"\n"
							+"  ready :"+rs.ready+"\n"
							+"  schema :"+rs.schema+"\n"
							+"  noschema :"+rs.noSchema+"\n"
							);
		}

		keys = lsvc.keys();
		lsvcEntry ls = null;
		System.out.print("\n######[Cached Local Services]######\n");

		while (keys.hasMoreElements()) {
			ls = (lsvcEntry)lsvc.get(keys.nextElement());
			System.out.print("+----------------------------------------------+\n"
							+"  Entry :"+ls.name+"\n"
							+"  rname :"+ls.rname+"\n"
							+"  codepage  :"+ls.codepage+"\n"
							+"  timeout  :"+ls.timeout+"\n"
							+"  ready :"+ls.ready+"\n"
							+"  schema :"+ls.schema+"\n"
							+"  noschema :"+ls.noSchema+"\n"
							);
		}

		keys = rdoms.keys();
		rdomEntry r = null;
		System.out.print("\n######[Cached Remote Domains]######\n");
		while (keys.hasMoreElements()) {
			r = (rdomEntry)rdoms.get(keys.nextElement());
			System.out.print("+----------------------------------------------+\n"
							+"  Entry :"+r.name+"\n"
							+"  Alias :"+r.alias+"\n"
							);
		}

		System.out.print("\n######[Defined SNACRM]######\n");
		System.out.print("+----------------------------------------------+\n"
							+"  Entry :"+snacrm.name+"\n"
							+"  addr  :"+snacrm.snacaddr+"\n"
						);


		System.out.print("\n######[Defined Stack]######\n");
		System.out.print("+----------------------------------------------+\n"
							+"  Entry :"+stack.name+"\n"
							+"  type  :"+stack.stackType+"\n"
							+"  localLU :"+stack.localLU+"\n"
							+"  parms   :"+stack.stackParms+"\n"
							);
	}

    /**
     * Loads the file from the working directory, dumps it through test and exits with status 0; a
     * missing file prints the exception and returns without processing.
     */
    public static void main(String args[]) {

		jcrmConfigurator cfg = null;

		try {
			cfg = new jcrmConfigurator();
		} catch (IOException ioException) {
			System.out.println(ioException.toString());
			return;
		}

	  	// process must run before test, which reads the tables and entries that process fills.
	  	cfg.process();
		cfg.test();
	  	System.exit(0);
	}
}
