package com.bea.jam.egen;

import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.dataview.DataViewGenerator;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.xml.GenerateDTD;
import com.bea.dmd.xml.GenerateSchema;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * EgenCobol.java - driver for command line interface to EgenCobol
 */
public class EgenCobol {
	// ------- Constants -------------------------------------------------------
	// sccs id
	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/EgenCobol.java,v 1.2 2014/04/22 09:37:56 builder Exp $";

	// ------- Data ------------------------------------------------------------
	// globals from args
	protected static ScriptReader s_script;
	protected static String s_scriptName;

	// ------- Public methods --------------------------------------------------
	/**
	 * run the driver
	 */
	public static void main(String[] args) {
		// parse the args
		parseArguments(args);
		// read the script file
		try {
			// Every failure below goes through error, which exits, so the generate steps never run
			// without a script.
			s_script = new ScriptReader ( s_scriptName );
		}
		catch (FileNotFoundException e) {
			error("The script file [" + s_scriptName + "] was not found.");
		}
		catch (IOException e) {
			error("An error occured while reading the script: " + e.getMessage());
		}
		// generate the data views
		generateDataViews();
		// generate the servlets
		generateServlets();
		// generate the ejbs
		generateEJBs();
		// generate the clients
		generateClients();
	}

	// ------- Protected methods -----------------------------------------------
	/**
	 * generate the data views
	 */
	protected static void generateDataViews() {
		// Views are generated first, one per view definition; servlets, EJBs and clients follow in
		// main.
		Enumeration  ve = s_script.getViewDefinitions().elements(); // viewdef list
		// for each viewdef
		while (ve.hasMoreElements()) {
			// get a viewdef
			ViewDescriptor vd = (ViewDescriptor)ve.nextElement();
			try {
				// create a parser
				DataParser dp = new DataParser ( new PrintWriter ( System.err, true ) );
				// set the source name
				dp.setSourceName( vd.sourceFile() );
				// parse the source
				SymbolTable    st = dp.parse ( new FileReader ( vd.sourceFile() ) );
				// error never returns, so a failed parse stops the whole run and generate is never
				// given a null table.
				if ( st == null ) {
					error ( "Parse failed on [" + vd.sourceFile() + "]." );
				}
				else {
					st.setSourceFileName( vd.sourceFile() );
					File sourceFile = new File ( vd.sourceFile() );
					// lastModified yields 0 for a file it cannot read, which gives the epoch as
					// the source date.
					st.setSourceDate ( new Date ( sourceFile.lastModified() ) );
				}
				System.out.println("Generating " + vd.viewName() + "...");
				// generate the dataview
				DataViewGenerator dvg = new DataViewGenerator ( "egencobol", vd.viewName(), vd.sourceFile(), vd.viewJCA() );
				dvg.generate ( st, vd.codepage() );
				// Both files go to the working directory, named after the view class; a class Foo
				// gives Foo.xsd and Foo.dtd.
				if (vd.xmlSupport()) {
					GenerateSchema schemagen = new GenerateSchema(
								new FileWriter ( vd.viewClassName() + ".xsd" ));
					schemagen.setFlags ( 1 );
					schemagen.generate( st, vd.viewClassName() );
					
					GenerateDTD schemagen2 = new GenerateDTD(
								new FileWriter ( vd.viewClassName() + ".dtd" ));
					schemagen2.setFlags ( 1 );
					schemagen2.generate( st, vd.viewClassName() );
				}
			}
			catch (IOException e) {
				// An I/O failure on one view ends the run, so later views are not generated.
				error ( "An error occured while generating " + vd.viewName() + ": " + e.getMessage() );
			}
		}
	}

	/**
	 * generate the servlets
	 */
	protected static void generateServlets() {
		Vector      sd = s_script.getServletDefinitions();
		Hashtable   pd = s_script.getPageDefinitions();
		Hashtable   cd = s_script.getServiceDefinitions();
		Hashtable   em = s_script.getEJBDefinitions();
		ViewCollection vc = s_script.getViewDefinitions();
		// One generator is shared by all servlets and sees every page, service, EJB and view
		// definition.
		ServletGenerator  sg = new ServletGenerator ( "EgenCobol", pd, cd, em, vc );
		ServletDescriptor s;
		String            name;

		Enumeration  en = sd.elements(); // servlet descriptor list
		// for each descriptor
		while (en.hasMoreElements()) {
			// get a descriptor
			s = (ServletDescriptor)en.nextElement();
			name = s.name();
			System.out.println("Generating " + name + "...");
			try {
				// generate a servlet
				sg.generate(s);
			}
			catch (IOException e) {
				error ( "An error occured while generating " + name + ": " + e.getMessage() );
			}
		}
	}

	/**
	 * generate the ejbs
	 */
	protected static void generateEJBs() {
		Hashtable cd = s_script.getServiceDefinitions();
		ViewCollection vc = s_script.getViewDefinitions();
		EJBGenerator eg = new EJBGenerator("EgenCobol", cd, vc );
		EJBDescriptor e;
		String            name;

		// Hashtable enumeration order is unspecified, so EJBs are generated in no fixed order.
		Enumeration  en = s_script.getEJBDefinitions().elements(); // ejb descriptor list
		// for each descriptor
		while (en.hasMoreElements()) {
			// get a descriptor
			e = (EJBDescriptor)en.nextElement();
			name = e.baseName();
			System.out.println("Generating " + name + "...");
			try {
				// generate ejb classes
				eg.generate(e);
			}
			catch (IOException c) {
				error ( "An error occured while generating " + name + ": " + c.getMessage() );
			}
		}
	}

	/**
	 * generate the clients
	 */
	protected static void generateClients() {
		Hashtable                cld = s_script.getClientDefinitions();
		Hashtable                sd = s_script.getServiceDefinitions();
		ClientDescriptor         cd;
		String                   name;

		// Clients also come from a Hashtable, in no fixed order.
		Enumeration  en = cld.elements(); // client descriptor list
		// for each descriptor
		while (en.hasMoreElements()) {
			// get a descriptor
			cd = (ClientDescriptor)en.nextElement();
			name = cd.baseName();
			System.out.println("Generating " + name + "...");
			try {
				// generate a client
				new ClientGenerator ( "EgenCobol" ).generate(cd,sd);
			}
			catch (IOException e) {
				error ( "An error occured while generating " + name + ": " + e.getMessage() );
			}
		}
	}

	/**
	 * issue error message and die
	 */
	protected static void error(String m)
	{
		System.err.println("Error: " + m);
		// Usage and generation failures both give exit status 1.
		System.exit(1);
	}

	/**
	 * print usage message and exit
	 */
	protected static void usage()
	{
		System.err.println("Usage: egencobol script");
		System.exit(1);
	}

	/**
	 * parse the command line arguments
	 */
	protected static void parseArguments(String[] args)
	{
		// Exactly one argument, the script path, is accepted; anything else prints usage and
		// exits.
		if (args.length != 1) {
			usage();
		}
		s_scriptName = args[0];
	}
}
