package com.bea.dmd.cobol;

import com.bea.base.io.CType;
import com.bea.base.io.LineStream;
import com.bea.base.io.SourceLine;
import com.bea.base.io.Token;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

/**
 *  Lexer provides a lexical scanner for a COBOL copybook file.
 *
 *  Source is read in fixed columns up to the right margin. Words, numbers,
 *  literals and punctuation are returned as tokens. Comment lines and
 *  (unless enabled) debug lines are skipped. Words are lowercased and
 *  fixed/float numbers are detected.
 *
 *  Usage:  java Lexer [-option...] file...
 *
 *  Run "java Lexer" for help.
 */
public class Lexer
    implements com.bea.base.io.Lexer
{
    public static final int VERS = 0x6c;

    /** Identifies the literal string built as the source version */
    private static final String ID =
       "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/Lexer.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    // MISC CONSTANTS

    protected static final int CH_EOF   = -1;   // end of input (EOF) char ch
    protected static final int CH_EOLN  = -2;   // end of line constant
    protected static final int CH_SPLICE= -3;   // continuation marker
    protected static final int CH_SP    = ' '; // constant for a space char
    protected static final int TOKSZ    = 4000;  // token buffer size
    protected static final int WORDSZ   = 30; // maximum word length
    protected static final int RC_OKAY  = 0;  // exit code for success
    protected static final int RC_USAGE = 127;  // exit code for usage() error

    // LEXER OBJECT FIELDS

    protected String m_fName   = null;        // name of current copybook file
    protected LineStream m_in  = null;        // current physical input stream
    protected char[] m_line    = null;        // input line buffer
    protected int m_len        = 0;           // length of input line buffer
    protected int m_lineNo     = 0;           // physical line of input stream
    protected int m_colNo      = 0;           // column of input stream (1..n+1)
    protected int m_rMargin    = 72;          // default right margin column
    protected Char m_unreadCh  = null;        // source ch stack
    protected boolean m_inPic  = false;       // lexer in "in PIC" mode
    protected boolean m_debugLn= false;       // able to see debug lines
    protected int m_nToks      = 0;           // token count
    protected int m_nErrs      = 0;           // syntax error count
    protected int m_nWarns     = 0;           // warning count

    // PROT DEBUG DATA (diff than main test data!)
    protected boolean m_test   = false;       // "true" if in main test mode
    protected PrintWriter m_dbg= null;        // file for all debug traces

    // MAIN METHOD

    /** Standard run() driver for static main() method below. */
    public static void main(String[] args) throws IOException
    {
        Lexer l = new Lexer();

        l.run(args);
    }

    // CONSTRUCTION & DESTRUCTION

    /** Create an empty Lexer
      */
    public Lexer()
    {
        dbgln("Lexer()");
    } // Lexer()

    /** Create a new Lexer and initialize its input stream.
      *
      * @param   in     the Reader stream associated with input
      */
    public Lexer(Reader in)
    {
        dbgln("Lexer.in()");
        setInput(in);
    } // Lexer(in)

    /** Close the lexer and prepare for garbage collection.
      *
      * If the input stream is still open, it will be closed.
      *
      * @param   n/a
      *
      * @return  <empty>
      */
    @Override
    public void close()
    {
        dbgln("Lexer.close()");

        // With m_len 0 and m_in null, a later readChar returns CH_EOF once any pushed-back chars
        // are used up.
        m_len     = 0;
        m_colNo   = 0;
        m_line    = null;
        m_fName   = null;

        if ( m_in != null) {
            m_in.close();
            m_in = null;
        }
    } // close()

    /** Set the output stream for all of lexer's message-writing needs.
      * This is typically the PrintWriter associated with stdout or stderr.
      *
      * @param   out    the PrintWriter stream associated with output
      *
      * @return  true if a new error stream was set
      */
    @Override
    public boolean setOutput(PrintWriter out)
    {
        dbgln("Lexer.setOutput()");

        // Returns false before setInput, because the output belongs to the line stream.
        if ( m_in != null) {
            m_in.setOutput(out);
            return true;
        }
        else
            return false;
    } // setOutput()

    /** Set a new input stream for the lexer.
      *
      * @param   in     the Reader stream associated with input
      *
      * @return  true if a new input stream was set
      */
    @Override
    public boolean setInput(Reader in)
    {
        dbgln("Lexer.setInput()");

        if ( m_in != null) {
            dbgln("Close existing input stream");
            close();
        }
        dbgln("Reset counters");
        m_nToks     = 0;
        m_line      = null;
        m_lineNo    = 0;
        // With m_len 0, the first readChar fetches a line.
        m_len       = 0;
        m_colNo     = 1;
        m_nErrs     = 0;
        m_nWarns    = 0;
        // Pushback is cleared so no char from the previous input is read from the new one.
        m_unreadCh  = null;
        m_inPic     = false;

        dbgln("Create new input stream");
        // A new LineStream is made for every input. Settings passed through setOutput and
        // setTabSize apply only to the current stream and must be repeated after each setInput.
        m_in = new LineStream();

        if ( m_in == null) {
            return false; // shouldn't happen
        }
        m_in.setSourceName(m_fName);
        // The margin is copied into each new stream, so setRMargin affects only streams created
        // after it is called.
        m_in.setRMargin(m_rMargin);
        m_in.setInput(in);

        return true;
    } // setInput()

    /** Set the name of the current input file for the line stream.
      *
      * @param   name   name of the source file
      *
      * @return  n/a
      */
    @Override
    public void setSourceName(String name)
    {
        dbg("Lexer.setSourceName(");

        if (name == null) {
            dbgln("null)");
        } else {
            dbg("\"");
            dbg(name);
            dbgln("\")");
        }

        m_fName = name;
    } // setSourceName()

    /** Set the right margin column of the input stream.
      *
      * @param   col    the right margin column
      *
      * @return  n/a
      */
    public void setRMargin(int col)
    {
        dbgln("Lexer.setRMargin(" + col + ")");
        m_rMargin = col;
    }

    /** Set the tab size of the input stream.
      *
      * @param   size   tab size of the source text
      *
      * @return  n/a
      */
    public void setTabSize(int size)
    {
        dbgln("Lexer.setTabSize(" + size + ")");
        if ( m_in != null) {
            m_in.setTabSize(size);
        }
    }

    /** Set the reading of debug (D) source lines.
      *
      * By default, debug lines are skipped.
      *
      * @param   enable    true if D lines are to be read
      *
      * @return  n/a
      */
    public void setDebugLn(boolean enable)
    {
        dbgln("Lexer.setDebugLn(" + enable + ")");
        m_debugLn = enable;
    } // setDebugLn()

    // TOKEN METHODS

    /** Get the next token.  This method is used by the parser engine.
      *
      * @param   tok   an object that will hold the next token
      *
      * @return  true if a token was returned, false if EOF or error
      */
    @Override
    public boolean getToken(Token tok)
    {
        return readToken(tok);
    }

    /** Get the next token.  This method is used by the parser engine.
      *
      * @param   n/a
      *
      * @return  next token, or null if EOF or error reached
      */
    @Override
    public Token getToken()
    {
        Token tok = new Token();

        if ( readToken(tok)) {
            return tok;
        }
        else {
            return null;
        }
    } // getToken()

    /** Print the specified message to the error stream.
      *
      * @param   msg     message to be printed
      *
      * @return  <empty>
      */
    @Override
    public void printMsg( int lineNo, String prefix, String msg)
    {
        if ( m_in != null) {
            m_in.printMsg( lineNo, prefix, msg);
        }
    } // printMsg()

    /** Return "true" if the input string is a fixed point number.
     *  A number must consist of all digits (xx9.x99...9),
     *  with no trailing characters.
     *
     *  @param  ch   character buffer to test
     *  @param  len  length of the buffer
     *
     *  @return  true if the string is a fixed point number, else false
     */
    protected static boolean isFixedNum(char[] ch, int len)
    {
        // [sign] digits* [point digits*]
        int i = 0;
        int cnt = 0;

        // leading sign
        if ((i < len) && ((ch[i] == '+') || (ch[i] == '-'))) {
            i++;
        }

        // integer part
        while ((i < len) && (CType.isDigit(ch[i]))) {
            i++;
            cnt++;
        }

        // decimal point?
        if ((i < len) && (ch[i] == '.')) {
            i++;
        }

        // fraction, if any
        while ((i < len) && (CType.isDigit(ch[i]))) {
            i++;
            cnt++;
        }

        // At least one digit is needed in either part. "5.", ".5" and "-5" pass, while ".", "+"
        // and "1.2.3" fail.
        if ((i == len) && (cnt > 0)) {
            return true;
        }
        else {
            return false;
        }
    } // isFixedNum()

    /** Return "true" if the input string is a floating point number.
     *  A number must consist of digits and/or a decimal point,
     *  and a trailing exponent (e|E<exp>, where <exp> is
     *  an integer number).
     *
     *  @param  ch   character buffer to test
     *  @param  len  length of the buffer
     *
     *  @return  true if the string is a floating point number, else false
     */
    protected static boolean isFloatNum(char[] ch, int len)
    {
        // [sign] digits* [point digits*] [e|E] [sign] exp
        int     i   = 0;
        int     cnt = 0;

        // leading sign
        if ((i < len) && ((ch[i] == '+') || (ch[i] == '-'))) {
            i++;
        }

        // integer part
        while ((i < len) && (CType.isDigit( ch[i]))) {
            i++;
            cnt++;
        }

        // decimal point?
        if ((i < len) && (ch[i] == '.')) {
            i++;
        }

        // fraction, if any
        while ((i < len) && (CType.isDigit( ch[i]))) {
            i++;
            cnt++;
        }

        // exponent marker?
        if ((i < len) && ((ch[i] == 'e') || (ch[i] == 'E'))) {
            i++;
        }

        // Without a mantissa digit there is no float, so "e5" fails even with exponent digits.
        if (cnt == 0) {
            return false;
        }

        // exponent sign, if any
        if ((i < len) && ((ch[i] == '+') || (ch[i] == '-'))) {
            i++;
        }

        // The mantissa loops take every digit, so a string without e or E has no exponent digits
        // left and fails. "1e5" and "-.5E-2" pass; "15" and "1e" fail.
        cnt = 0;
        while ((i < len) && (CType.isDigit( ch[i]))) {
            i++;
            cnt++;
        }

        if ((i == len) && (cnt > 0)) {
            return true;
        }
        else {
            return false;
        }
    } // isFloatNum()

    /** Return "true" if the input string is an idenifier.
     *  Identifiers cannot begin or end with a hyphen.
     *  There must be at least one letter and the string
     *  can contain letters, digits and hyphens.  We assume
     *  that reserved words have already been eliminated
     *  by a caller.
     *
     *  @param  ch   character buffer to test
     *  @param  len  length of the buffer
     *
     *  @return  true if the string is an identifier, else false
     */
    protected static boolean isIdent(char[] ch, int len)
    {
        boolean alpha = false;

        // at least one letter, string consists of chars|digits|-
        for (int i = 0; i < len; i++) {
            if (CType.isAlpha( ch[i])) {
                alpha = true;
            }
            else if ((CType.isDigit( ch[i])) || (ch[i] == '-')) {
                ;
            }
            else {
                return false;
            }
        }
        // Callers pass len >= 1, since readWord always stores the first char. ch[0] and ch[len-1]
        // are read without a length check.
        if (ch[0] == '-') {
            return false;  // no leading hyphen
        }
        if (ch[len - 1] == '-') {
            return false;  // no trailing hyphen
        }

        return alpha;
    } // isIdent()

    /** Return "true" if the input string is a label.
     *  A label can have all digits, chars and hyphens,
     *  but cannot begin or end with a hyphen.
     *
     *  @param  ch   character buffer to test
     *  @param  len  length of the buffer
     *
     *  @return  true if the string is a label, else false
     */
    protected static boolean isLabel(char[] ch, int len)
    {
        for (int i = 0; i < len; i++) {
            if (!(CType.isAlnum( ch[i]))
                && !(ch[i] == '-')) {
                return false;
            }
        }
        // Same len >= 1 precondition as isIdent; unlike it, an all-digit string is accepted.
        if (ch[0] == '-') {
            return false;  // no leading hyphen
        }
        if (ch[len - 1] == '-') {
            return false;  // no trailing hyphen
        }

        return true;
    } // isLabel()

    // MESSAGE TRACKING

    protected void dbg(String msg)
    {
        if (m_dbg != null) {
            m_dbg.print(msg);
        }
    } // dbg()

    protected void dbgln(String msg)
    {
        if (m_dbg != null) {
            m_dbg.println(msg);
        }
    } // dbgln()

    protected void error(int lineNo, String msg)
    {
        m_nErrs += 1;
        printMsg( lineNo, "error: ", msg);
    } // error()

    protected void warning(int lineNo, String msg)
    {
        m_nWarns += 1;
        printMsg( lineNo, "warning: ", msg);
    } // warning()

    // INPUT FACILITIES

    /** Get the next source line from the current input stream,
     *  skipping short, comment, and debug source lines.
     *
     *  @param   n/a
     *  @return  "true" if another line was read, or "false" if EOF reached
     */
    protected boolean getNLine()
    {
        SourceLine line;

        if (m_in == null) {
            dbgln("No input stream");
            return false;
        }

        while (true) {
            line = m_in.readLine();
            if (line == null) {
                dbgln("EOF reached");
                return false;
            }

            m_line   = line.text();
            m_len    = line.length();
            m_lineNo = line.lineNo();

            // Lines shorter than 8 chars have nothing from column 8 on, so they carry no tokens.
            if (m_len < 8) {              // short line
                continue;
            }
            // m_line[6] is column 7, the indicator column. '*' marks a comment line, and D or d
            // marks a debug line.
            if ((m_line[6] == '*')        // comment line
              || ((m_line[6] == 'D' || m_line[6] == 'd')
                   && !m_debugLn)) {      // debug lines not enabled
                m_len = 0;
                continue;
            }
            break;
        }
        return true;
    } // getNLine()

    /** Unget the current character so that it can be read again.
     *
     *  @param  ch   a char to be pushed
     *
     *  @return  n/a
     */
    protected void unReadChar(int ch, int lineNo, int colNo)
    {
        // Pushback is a LIFO stack linked through m_prev, so the last char pushed is the first
        // read again.
        Char unread = new Char( ch, lineNo, colNo);

        if (m_unreadCh != null) {
            unread.m_prev = m_unreadCh;
        }
        m_unreadCh = unread;
    } // unReadChar()

    /** Read the next character.
     *
     *  @param  n/a
     *
     *  @return  the next char, or a Lexer.CH_... constant
     */
    protected int readChar()
    {
        int c;

        // Pushed-back chars are returned before any new input. They restore the line and column
        // recorded when they were pushed, so positions stay correct after an unread.
        if (m_unreadCh != null) {
            c = m_unreadCh.m_ch;
            m_lineNo = m_unreadCh.m_lineNo;
            m_colNo  = m_unreadCh.m_colNo;
            m_unreadCh = m_unreadCh.m_prev;
            return c;
        }

        if ((m_colNo > m_len) || (m_len == 0)) {
            // get next line
            if (getNLine() == false) {
                dbgln("EOF reached, line " + m_lineNo);
                return CH_EOF;
            }
            // A fresh line starts at index 7, which is column 8. Columns 1 to 6 are passed over,
            // and column 7 holds the indicator that getNLine has already examined.
            m_colNo = 7;
        }

        // Each line yields exactly one CH_EOLN after its last character. Setting the column past
        // m_len makes the next call fetch a new line.
        if (m_colNo >= m_len) {    // last character
            c = CH_EOLN;
            m_colNo = m_len + 1;
        } else {
            c = m_line[m_colNo];
            // After the increment, m_colNo equals the 1-based column of the char just returned.
            // This is why callers read m_colNo right after readChar as the position of that char.
            m_colNo += 1;
        }
        return c;
    } // readChar()

    // TOKEN FACILITIES

    /** Read the next token.
     *
     *  @param   o   an object that will hold the next token
     *
     *  @return  true if a valid token was read, or "false" if EOF reached
     */
    protected boolean readToken(Token o)
    {
        if (readNonIgnToken( o) == false) {
            dbgln("EOF reached");
            return false;
        }

        // The PIC keyword sets m_inPic only after it has been returned. The next token is then
        // read by readWord with parentheses kept inside the word, and is retyped as a picture
        // string.
        if (m_inPic) {
            // a token of type 275 is skipped before the picture string
            if ((o.type() == 275)
                 && (readNonIgnToken(o) == false)) {
                dbgln("EOF reached");
                return false;
            }
            o.setType( 16);    // picture string
            m_inPic = false;
        }
        else if (o.type() == 336) {    // PIC keyword
            m_inPic = true;
        }
        return true;
    } // readToken()

    /** Read the next non-ignorable token, skipping any token
      * whose type is one of the ignorable types.
      *
      * @param  tok   token in which to return the token value
      *
      * @return true if a token was read successfully, else false
      */
    protected boolean readNonIgnToken(Token tok)
    {
        while (true) {
            // A break in the switch only leaves the switch, so an ignorable token loops back for
            // another read.
            if (readAToken(tok)) {
                switch (tok.type()) {
                case 34:     // ignorable token types
                case 35:
                case 196:
                case 405:
                case 406:
                case 407:
                    break;

                default:
                    return true;
                }
            }
            else {
                dbgln("EOF reached");
                return false;
            }
        }
    } // readNonIgnToken()

    /** Read a token from the current column of the active source line.
     *
     *  @param   tok   an object that will hold the next token
     *
     *  @return  true if a token was found, false if EOF
     */
    protected boolean readAToken(Token tok)
    {
        int  ch;
        int  lineNo;
        int  colNo;
        int  sCh;
        int  kCode;
        int  len           = 0;
        char tokText[]     = new char[TOKSZ];

        // find first non-blank

        while (true) {
            // Spaces, continuation markers and line ends are skipped, so a token may start on a
            // later line than the previous one ended.
            ch     = readChar();
            lineNo = m_lineNo;     // at token start
            colNo  = m_colNo;      // from readChar

            if ((ch != CH_SP)
                && (ch != CH_SPLICE)
                && (ch != CH_EOLN)) {
                break;
            }
        }

        if (ch == CH_EOF) {
            dbgln("EOF reached");
            return false;
        }

        // Position is recorded before the g/x lookahead overwrites lineNo and colNo, so a g or x
        // literal is reported at its prefix.
        tok.setLine(lineNo, colNo);

        if (ch != CH_EOLN) {
            // Lowercasing first lets G'...' and X'...' match the g and x tests below.
            ch = (char) Character.toLowerCase((char) ch);
        }

        // delimit word or construct

        if (CType.isAlnum( (char) ch)) {    // word, keyword, literal
            if ((ch != 'g') && (ch != 'x')) {
                len  = readWord( ch, tokText);
                kCode= 3;                      // word
            }
            else {
                sCh = readChar();
                lineNo = m_lineNo; // from readChar
                colNo  = m_colNo;      // from readChar
                if ((sCh == '\'') || (sCh == '\"')) {  // g'...' or x'...'
                    len = readString( sCh, ch, tokText);
                    if (ch == 'g')
                        kCode = 14;    // national literal
                    else
                        kCode = 15;    // hex literal
                }
                else {
                    // The char after g or x is pushed back with its own position, so an ordinary
                    // word starting with g or x is read whole.
                    unReadChar( sCh, lineNo, colNo);    // g..., x...
                    len  = readWord( ch, tokText);
                    kCode= 3;
                }
            }
        }
        else if ((ch == '\'') || (ch == '\"')) {    // char literal
            len = readString( ch, 0, tokText);
            kCode= 13;
        }
        else if (CType.isPunct( (char) ch)) {   // punctuation
            len = readWord( ch, tokText);
            kCode= 5;
        }
        else {          // unrecognized start, read as a word
            warning( m_lineNo, "Token begins with an unrecognizable character ("
                + (char) ch + ")");
            len = readWord( ch, tokText);
            kCode= 3;
        }

        tok.setText( new String( tokText, 0, len));

        if (kCode == 5) {     // set punctuation type
            kCode = Tok.punctType( tok.text());
        }

        if (kCode == 3) {      // set reserved type
            kCode = Tok.findKeyword( tok.text());

            // set literal types

            if (kCode == 10) {
                // A keyword lookup result of 10 is refined here. The identifier test runs first,
                // so a word with a letter and only letters, digits and inner hyphens stays 10.
                // Other words fall to the number tests, and a word matching none reverts to 3.
                if (isIdent( tokText, len)) { // user-defined word
                    kCode = 10;
                }
                else {
                    if (isFixedNum( tokText, len)) { // fixed-point number
                        kCode = 11;
                    }
                    else if (isFloatNum( tokText, len)) { // floating-point number
                        kCode = 12;
                    }
                    else {
                        kCode = 3;
                    }
                }
            }
        }
        tok.setType( kCode);
        tokText    = null;
        // m_nToks counts every token read, including ones that readNonIgnToken later discards.
        m_nToks   += 1;
        return true;
    } // readAToken()

    /** Read a word given the first character.
      * A word ends at space, EOL, EOF, or (outside a PIC string)
      * at a parenthesis.
      *
      * @param first col   character from first column of word
      * @param buf         output buffer for word
      *
      * @return number of chars read
      */
    protected int readWord(int first, char[] buf)
    {
        int  ch = first;
        int  len= 0;
        int  lineNo = m_lineNo;
        int  colNo  = m_colNo;

        // "(" and ")" are single-char tokens outside a PIC string.

        if (!m_inPic
             && ((ch == '(') || (ch == ')'))) {
            buf[len++] = (char) ch;
            return len;
        }

        // General word...

        while (true) {
            if ((ch == CH_SP)
                || (ch == CH_EOLN)
                || (ch == CH_EOF)) {
                break;
            }
            // Position of the char about to be stored. It is used if that char turns out to be
            // trailing punctuation that gets pushed back.
            lineNo = m_lineNo;     // at char start
            colNo  = m_colNo;
            ch     = Character.toLowerCase( (char) ch);

            // Chars past WORDSZ are still consumed but dropped. The error is reported once, on the
            // 31st char, and len is clamped to WORDSZ below.
            if (len < WORDSZ) {    // append to char buffer
                buf[len] = (char) ch;
            }
            else if (len == WORDSZ) {
                error( m_lineNo, "Word is too long, truncated (" + WORDSZ + ")");
            }
            len += 1;

            // Continuation markers inside a word are skipped, so they do not split the word.
            do {                               // read next char
                ch  = readChar();
            } while (ch == CH_SPLICE);

            // Outside a PIC string, a parenthesis ends the word and is pushed back to become its
            // own token. Inside PIC it stays in the word, so "x(10)" is a single token.
            if (!m_inPic
                 && ((ch == '(') || (ch == ')'))) {
                break;
            }
        }

        if (ch != CH_EOF) {
            unReadChar( ch, m_lineNo, m_colNo);
        }
        if (len > WORDSZ) {
            len = WORDSZ; // error truncates it
        }

        // punctuation check, omit punct char

        if (len > 1) {
            switch ((char)buf[len - 1]) {
            case ',':
            case '.':
            case ':':
            case ';':
                // The char that ended the word was pushed back just above and now sits under this
                // punctuation char. So the punctuation is read next and the terminator after it.
                // Example: "9(5)." in PIC mode returns "9(5)", then "." as its own token.
                unReadChar( buf[len - 1], lineNo, colNo);
                len -= 1;
                break;
            }
        }
        return len;
    } // readWord()

    /** Read a string, given the delimiter (' or ") and an
      * indicator for the first column (g, x or nothing).
      *
      * The closing delimiter ' or " is an error if it is missing and
      * the EOL is reached, or is too many to be contained in TOKSZ.
      *
      * @param delim       the delimiter before&after the literal
      * @param first col   the first col of a lit (g, x or 0)
      * @param buf         output buffer for string
      *
      * @return number of chars read
      */
    protected int readString(int delim, int first, char[] buf)
    {
        int  ch;
        int  cCh;
        int  next;
        int  lineNo;
        int  colNo;
        int  nextLineNo;
        int  nextColNo;
        int  len = 0;
        lineNo = m_lineNo;     // at first col
        colNo  = m_colNo;      // from caller

        // The buffer keeps the prefix and both delimiters, so the length checks below count them.
        if (first != 0) {
            buf[len++] = (char) first;
        }
        buf[len++] = (char) delim;

        do {
            ch = readChar();
            lineNo = m_lineNo;     // at char start
            colNo  = m_colNo;      // from readChar

            // Only real chars are uppercased; the negative CH_ markers are left alone. The prefix
            // was already lowercased by the caller, so x'0a' is stored as x'0A'.
            if (first == 'x' && ch >= 0) {
                ch = Character.toUpperCase( (char) ch);    // hex lit are uppercased
            }
            cCh = ch;

            // A doubled delimiter stands for one delimiter inside the literal. It is stored, and
            // ch is set to 0 so the loop does not end. Example: 'it''s' is stored as 'it's',
            // length 6 including both quotes.
            if (ch == delim) {     // "" embedded, ''...
                next    = readChar();
                nextLineNo = m_lineNo;     // from readChar
                nextColNo  = m_colNo;      // from readChar
                if (next != delim) {
                    unReadChar( next, nextLineNo, nextColNo);
                    ch   = delim;
                }
                else {
                    cCh  = delim;
                    ch   = 0;
                }
            }

            // append to char buffer

            if (len < TOKSZ-1) {
                buf[len] = (char) cCh;
            }
            else if (len == TOKSZ-1
                     && ch != delim) {
                error(m_lineNo, "Character literal is too long, truncated ("
                    + TOKSZ + ")");
            }
            len += 1;
        } while ((ch != delim)
                 && (ch != CH_EOLN)
                 && (ch != CH_EOF));

        if (len > TOKSZ) {
            len = TOKSZ; // error truncates it
        }

        // asymmetric closing quote ?

        if (ch != delim) {
            dbgln("Append missing closing quote");
            error(m_lineNo, "Character literal is missing its closing quote");
            if (len <= TOKSZ) {
                // The last stored slot holds the line-end or EOF marker cast to char. It is
                // replaced by the delimiter so the literal ends with its quote.
                buf[len-1] = (char) delim;
            }
        }

        // check for empty literal ?

        if ( ((first == 0) && (len < 3))    // ''
            || ((first != 0) && (len < 4))) {   // g''
            // A length of 2 without prefix, or 3 with one, means nothing lies between the quotes.
            error(m_lineNo, "String literal is empty");
        }
        else if ((first == 'x') && ((len % 2) != 1)) { // x''
            // Prefix and quotes add 3 to the length, so an odd len means an even digit count.
            // x'0A' has len 5 and passes; x'0' has len 4 and is rejected.
            error(m_lineNo, "Hex string literal must have an even number of digits");
        }

        return len;

    } // readString()

    // MAIN TEST DRIVER

    /** Print the usage help and exit.
      *
      */
    private void usage()
    {
        System.err.println("[Lexer.java, $Revision: 1.2 $]");
        System.err.println("");
        System.err.println("usage:  java Lexer [-option...] file...");
        System.err.println("");
        System.err.println("Parses one or more COBOL copybook source files.  If 'file' is");
        System.err.println("\"-\", then source is read from the standard input.  All output");
        System.err.println("is written to the standard output, including error messages.");
        System.err.println("");
        System.err.println("Options");
        System.err.println("    -D          Enable debugging traces.");
        System.err.println("    -c          Print source characters instead of tokens.");
        System.err.println("    -d          Enable debug (D) source lines.");
        System.err.println("    -l          Print source lines instead of tokens.");
        System.err.println("    -r <num>    Right margin column (default is 72).");
        System.err.println("    -t          Print source tokens (default).");
        System.exit( RC_USAGE);
    } // usage()

    private void run( String[] argv) throws IOException
    {
        Token      tok;
        Reader     in;
        Reader     stdin;
        PrintWriter stdout;
        int         argc;
        boolean     printCh     = false;
        boolean     printLn     = false;
        int         rMargin     = 72;   // default right margin
        int         i, ch, nToks;


        m_test = true;

        System.out.println("Lexer.run()...");
        System.out.println("Create stdin & stdout streams");

        stdin  = new InputStreamReader( System.in);
        stdout = new PrintWriter( System.out, true);    // autoflush "true"

        stdout.println("Parse options");
        for (i = 0, argc = 0; i < argv.length; i++, argc++) {

            stdout.println("argv[" + i + "], \"" + argv[i] + "\"");

            // Arguments are compacted in place. Each arg is copied to argv[argc], and a recognised
            // option steps argc back so the next file name overwrites it. An unrecognised option
            // such as "-x" is kept as a file name.
            argv[argc] = argv[i];   // eliminate processed option

            if (argv[i].equals( "-D")) {
                stdout.println("Debugs enabled (stdout)");
                m_dbg = stdout;
                argc--;
            }
            else if (argv[i].equals( "-c")) {
                stdout.println("Read characters");
                printCh = true;
                printLn = false;
                argc--;
            }
            else if (argv[i].equals( "-d")) {
                stdout.println("Debug lines enabled");
                setDebugLn( true);
                argc--;
            }
            else if (argv[i].equals( "-l")) {
                stdout.println("Read lines");
                printCh = false;
                printLn = true;
                argc--;
            }
            else if (argv[i].equals( "-r")) {
                // "-r" consumes the next argument as its value.
                if (++i >= argv.length) {
                    usage();
                    // never returns
                }
                // parseInt throws NumberFormatException on a non-numeric margin.
                rMargin = Integer.parseInt( argv[i]);
                stdout.println("Right margin is " + rMargin);

                argc--;
            }
            else if (argv[i].equals( "-t")) {
                stdout.println("Read tokens");
                printCh = false;
                printLn = false;
                argc--;
            }
        }

        dbgln(argc + " args remaining");
        if (argc < 1) {  // argc is remaining count, not index
            usage();
        }

        // PHYSICAL COBOL FILES

        for (i = 0; i < argc; i++) {

            dbgln("");
            dbgln("Process argv[" + i + "], \"" + argv[i] + "\"");

            if ("-".equals(argv[i])) {      // use stdin
                in = stdin;

                stdout.println("Read from stdin");
            }
            else {
                try {
                    stdout.println("Open/read \"" + argv[i] + "\"");
                    in = new FileReader( argv[i]);
                }
                catch (FileNotFoundException e) {
                    stdout.print("Can't open/read \""); stdout.print(argv[i]);
                    stdout.print("\"");
                    if (e.getMessage() != null) {
                        dbgln("Error: " + e.getMessage());
                        stdout.print(": "); stdout.print(e.getMessage());
                    }
                    stdout.println("");
                    continue;
                }
            }

            stdout.print("Lexing file \""); stdout.print(argv[i]);
            stdout.println("\"");

            // Margin and name are set before setInput, which copies the margin into the new
            // stream. setOutput comes after because it applies to the stream just made.
            setRMargin( rMargin);
            setSourceName( argv[i]);
            setInput( in);

            stdout.println("Set output to stdout");
            setOutput( stdout);

            if (printLn) {         // source lines

                while (getNLine()) {
                    // Pads line numbers below 100 to three columns.
                    if (m_lineNo < 100) stdout.print(" ");
                    if (m_lineNo <  10) stdout.print(" ");
                    stdout.print(m_lineNo); stdout.print(": [");
                    // getNLine guarantees m_len >= 8, so this slice from index 7, column 8, never
                    // has a negative length.
                    stdout.print(new String( m_line, 7, m_len - 7));
                    stdout.println("]");
                }
                stdout.println(m_lineNo + " Lines");
            }
            else if (printCh) {    // characters

                do {
                    ch = readChar();

                    if (m_lineNo < 100) stdout.print(" ");
                    if (m_lineNo <  10) stdout.print(" ");
                    stdout.print(m_lineNo); stdout.print(".");
                    if (m_colNo  <  10) stdout.print(" ");
                    stdout.print(m_colNo); stdout.print(": [");

                    if (ch == CH_EOF) {
                        stdout.print("EOF");
                    }
                    else if (ch == CH_EOLN) {
                        stdout.print("EOLN");
                    }
                    else if (ch == CH_SPLICE) {
                        stdout.print("SPLICE");
                    }
                    else if ((ch >= ' ') && (ch <= 0xff)) {
                        stdout.print((char) ch + "");
                    }
                    else {
                        stdout.print(".");
                    }
                    stdout.println("]");

                } while (ch != CH_EOF);
                stdout.println(m_lineNo + " Lines");
            }
            else {                 // tokens

                nToks = 0;
                do {
                    tok = getToken();

                    if (tok == null) {
                        break;  // EOF
                    }

                    nToks += 1;

                    if (tok.lineNo() < 100) stdout.print(" ");
                    if (tok.lineNo() <  10) stdout.print(" ");
                    stdout.print(tok.lineNo()); stdout.print(".");
                    if (tok.colNo()  <  10) stdout.print(" ");
                    stdout.print(tok.colNo()); stdout.print(" ");
                    if (tok.type()  < 100) stdout.print(" ");
                    if (tok.type()  <  10) stdout.print(" ");
                    stdout.print(tok.type()); stdout.print(" ");
                    stdout.print(Tok.tokToString( tok.type()));
                    if (tok.text() != null) {
                        stdout.print(" [");
                        stdout.print(tok.text());
                        stdout.print("]");
                    }
                    stdout.println("");

                } while (tok.type() != 1);

                stdout.print(m_lineNo + " Lines, ");
                // The first count includes discarded ignorable tokens; the second counts only
                // those returned.
                stdout.println(m_nToks + "(" + nToks + ") Tokens");

            }
            // Standard input is not closed, so "-" may be given more than once.
            if (in != stdin) {
                in.close();
            }
            in  = null;

            System.runFinalization();
            System.gc();
        }
        close();
        System.exit( RC_OKAY);
    } // run()
} // Lexer
