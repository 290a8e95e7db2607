/*
 * Defines the integer token codes a COBOL lexer produces: generic kinds from 0, literal and
 * identifier kinds from 10, punctuation from 20, and reserved words from 101 up to _MAX. It also
 * holds a lowercase keyword table sorted for binary search, in which several spellings can share
 * one code. findKeyword maps a word to its keyword code or to _IDENT, punctType maps punctuation
 * text to a punctuation code or to _WORD, and tokToString turns a code into a printable name using
 * s_tokName. All state is static and built when the class loads, and the methods here only read
 * it. main runs a console self-test of keyword lookup.
 */
package com.bea.dmd.cobol;

/** Tokens for COBOL lexers.  Also provides keyword lookup
 * by a case-sensitive binary search.
 */
public final class Tok {

    /**
     * Public compile-time constant, so Java copies its value into any class that reads it when
     * that class is compiled; changing it here has no effect on those classes until they are
     * recompiled.
     */
    public final static int VERS = 107;
    
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/Tok.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     *  Token types and punctuation.
     */
    public static final short
        _UNDEF  = 0,
        _EOF    = 1,
        _ERROR  = 2,
        _WORD   = 3,
        _STR    = 4,
        _PUNCT  = 5,

        _IDENT  = 10,
        _NLIT   = 11,
        _FLIT   = 12,
        _SLIT   = 13,
        _GLIT   = 14,
        _XLIT   = 15,
        _PICSTR = 16,

        _DOT    = 20,
        _LP     = 21,
        _RP     = 22,
        _PLUS   = 23,
        _DASH   = 24,
        _STAR   = 25,
        _EXPO   = 26,
        _SLASH  = 27,
        _COLON  = 28,
        _EQ     = 29,
        _LT     = 30,
        _LE     = 31,
        _GT     = 32,
        _GE     = 33,
        _COMMA  = 34,
        _SEMI   = 35,
        _PSEUDO = 36,
        __MAX   = 40 
;

    /* Keywords. */

    public static final short
        _KEYWORD_VERS   = 2,
        _KEYWORD = 100,
        ACCEPT = 101,
        ACCESS = 102,
        ADD = 103,
        ADDRESS = 104,
        ADVANCING = 105,
        AFTER = 106,
        ALL = 107,
        ALPHABET = 108,
        ALPHABETIC = 109,
        ALPHABETIC_LOWER = 110,
        ALPHABETIC_UPPER = 111,
        ALPHANUMERIC = 112,
        ALPHANUMERIC_EDITED = 113,
        ALSO = 114,
        ALTER = 115,
        ALTERNATE = 116,
        AND = 117,
        ANY = 118,
        AREA = 119,
        ASCENDING = 120,
        ASSIGN = 121,
        AT = 122,
        AUTHOR = 123,
        AUTOMATIC = 124,
        BEFORE = 125,
        BINARY = 126,
        BLANK = 127,
        BLOCK = 128,
        BOTTOM = 129,
        BY = 130,
        CALL = 131,
        CANCEL = 132,
        CD = 133,
        CF = 134,
        CH = 135,
        CHANGED = 136,
        CHARACTER = 137,
        CLASS = 138,
        CLOCK_UNITS = 139,
        CLOSE = 140,
        COBOL = 141,
        CODE = 142,
        CODE_SET = 143,
        COLLATING = 144,
        COLUMN = 145,
        COMMA = 146,
        COMMIT = 147,
        COMMON = 148,
        COMMUNICATION = 149,
        COMP = 150,
        COMP_1 = 151,
        COMP_2 = 152,
        COMP_3 = 153,
        COMP_4 = 154,
        COMP_5 = 155,
        COMP_X = 156,
        COMPUTE = 157,
        CONFIGURATION = 158,
        CONTAINS = 159,
        CONTENT = 160,
        CONTINUE = 161,
        CONTROL = 162,
        CONVERTING = 163,
        COPY = 164,
        CORR = 165,
        COUNT = 166,
        CURRENCY = 167,
        DATA = 168,
        DATE = 169,
        DATE_COMPILED = 170,
        DATE_WRITTEN = 171,
        DAY = 172,
        DAY_OF_WEEK = 173,
        DE = 174,
        DEBUGGING = 175,
        DECIMAL_POINT = 176,
        DECLARATIVES = 177,
        DELETE = 178,
        DELIMITED = 179,
        DELIMITER = 180,
        DEPENDING = 181,
        DESCENDING = 182,
        DESTINATION = 183,
        DETAIL = 184,
        DFHRESP = 185,
        DISABLE = 186,
        DISPLAY = 187,
        DISPLAY_1 = 188,
        DIVIDE = 189,
        DIVISION = 190,
        DOWN = 191,
        DUPLICATES = 192,
        DYNAMIC = 193,
        EGCS = 194,
        EGI = 195,
        EJECT = 196,
        ELSE = 197,
        EMI = 198,
        ENABLE = 199,
        END = 200,
        END_ADD = 201,
        END_CALL = 202,
        END_COMPUTE = 203,
        END_DELETE = 204,
        END_DIVIDE = 205,
        END_EVALUATE = 206,
        END_EXEC = 207,
        END_IF = 208,
        END_MULTIPLY = 209,
        END_OF_PAGE = 210,
        END_PERFORM = 211,
        END_READ = 212,
        END_RECEIVE = 213,
        END_RETURN = 214,
        END_REWRITE = 215,
        END_SEARCH = 216,
        END_START = 217,
        END_STRING = 218,
        END_SUBTRACT = 219,
        END_UNSTRING = 220,
        END_WRITE = 221,
        ENTER = 222,
        ENTRY = 223,
        ENVIRONMENT = 224,
        EOP = 225,
        EQUAL = 226,
        ERROR = 227,
        ESI = 228,
        EVALUATE = 229,
        EVERY = 230,
        EXAMINE = 231,
        EXCEPTION = 232,
        EXCLUSIVE = 233,
        EXEC = 234,
        EXHIBIT = 235,
        EXIT = 236,
        EXTEND = 237,
        EXTERNAL = 238,
        FALSE = 239,
        FD = 240,
        FILE = 241,
        FILE_CONTROL = 242,
        FILLER = 243,
        FINAL = 244,
        FIRST = 245,
        FOOTING = 246,
        FOR = 247,
        FROM = 248,
        GENERATE = 249,
        GIVING = 250,
        GLOBAL = 251,
        GO = 252,
        GOBACK = 253,
        GREATER = 254,
        GROUP = 255,
        HEADING = 256,
        HIGH_VALUE = 257,
        I_O = 258,
        I_O_CONTROL = 259,
        IDENTIFICATION = 260,
        IF = 261,
        IN = 262,
        INDEX = 263,
        INDEXED = 264,
        INDICATE = 265,
        INITIAL = 266,
        INITIALIZE = 267,
        INITIATE = 268,
        INPUT = 269,
        INPUT_OUTPUT = 270,
        INSPECT = 271,
        INSTALLATION = 272,
        INTO = 273,
        INVALID = 274,
        IS = 275,
        JUST = 276,
        KANJI = 277,
        KEPT = 278,
        KEY = 279,
        LABEL = 280,
        LAST = 281,
        LEADING = 282,
        LEFT = 283,
        LENGTH = 284,
        LESS = 285,
        LIMIT = 286,
        LINAGE = 287,
        LINAGE_COUNTER = 288,
        LINE = 289,
        LINE_COUNTER = 290,
        LINKAGE = 291,
        LOCK = 292,
        LOW_VALUE = 293,
        MANUAL = 294,
        MEMORY = 295,
        MERGE = 296,
        MESSAGE = 297,
        MODE = 298,
        MODULES = 299,
        MOVE = 300,
        MULTIPLE = 301,
        MULTIPLY = 302,
        NAMED = 303,
        NATIVE = 304,
        NEGATIVE = 305,
        NEXT = 306,
        NO = 307,
        NOT = 308,
        NOTE = 309,
        NULL = 310,
        NUMBER = 311,
        NUMERIC = 312,
        NUMERIC_EDITED = 313,
        OBJECT_COMPUTER = 314,
        OCCURS = 315,
        OFF = 316,
        OMITTED = 317,
        ON = 318,
        OPEN = 319,
        OPTIONAL = 320,
        OR = 321,
        ORDER = 322,
        ORGANIZATION = 323,
        OTHER = 324,
        OTHERWISE = 325,
        OUTPUT = 326,
        OVERFLOW = 327,
        PACKED_DECIMAL = 328,
        PADDING = 329,
        PAGE = 330,
        PAGE_COUNTER = 331,
        PASSWORD = 332,
        PERFORM = 333,
        PF = 334,
        PH = 335,
        PIC = 336,
        PLUS = 337,
        POINTER = 338,
        POSITION = 339,
        POSITIONING = 340,
        POSITIVE = 341,
        PRINTING = 342,
        PROCEDURE = 343,
        PROCEDURE_POINTER = 344,
        PROCEED = 345,
        PROGRAM = 346,
        PROGRAM_ID = 347,
        PURGE = 348,
        QUEUE = 349,
        QUOTE = 350,
        RANDOM = 351,
        RD = 352,
        READ = 353,
        READY = 354,
        RECEIVE = 355,
        RECORD = 356,
        RECORDING = 357,
        REDEFINES = 358,
        REDEFINITION = 359,
        REEL = 360,
        REFERENCE = 361,
        RELATIVE = 362,
        RELEASE = 363,
        RELOAD = 364,
        REMAINDER = 365,
        REMARKS = 366,
        REMOVAL = 367,
        RENAMES = 368,
        REPLACE = 369,
        REPLACING = 370,
        REPORT = 371,
        REPORTING = 372,
        RERUN = 373,
        RESERVE = 374,
        RESET = 375,
        RETURN = 376,
        REVERSED = 377,
        REWIND = 378,
        REWRITE = 379,
        RF = 380,
        RH = 381,
        RIGHT = 382,
        ROLLBACK = 383,
        ROUNDED = 384,
        RUN = 385,
        SAME = 386,
        SD = 387,
        SEARCH = 388,
        SECTION = 389,
        SECURITY = 390,
        SEGMENT = 391,
        SEGMENT_LIMIT = 392,
        SELECT = 393,
        SEND = 394,
        SENTENCE = 395,
        SEPARATE = 396,
        SEQUENCE = 397,
        SEQUENTIAL = 398,
        SERVICE = 399,
        SET = 400,
        SHIFT_IN = 401,
        SHIFT_OUT = 402,
        SIGN = 403,
        SIZE = 404,
        SKIP1 = 405,
        SKIP2 = 406,
        SKIP3 = 407,
        SORT = 408,
        SORT_MERGE = 409,
        SOURCE = 410,
        SOURCE_COMPUTER = 411,
        SPACE = 412,
        SPECIAL_NAMES = 413,
        STANDARD = 414,
        STANDARD_1 = 415,
        STANDARD_2 = 416,
        START = 417,
        STATUS = 418,
        STOP = 419,
        STRING = 420,
        SUB_QUEUE_1 = 421,
        SUB_QUEUE_2 = 422,
        SUB_QUEUE_3 = 423,
        SUBTRACT = 424,
        SUM = 425,
        SUPPRESS = 426,
        SYMBOLIC = 427,
        SYNC = 428,
        SYNCHRONIZED = 429,
        TABLE = 430,
        TALLYING = 431,
        TAPE = 432,
        TERMINAL = 433,
        TERMINATE = 434,
        TEST = 435,
        TEXT = 436,
        THAN = 437,
        THEN = 438,
        THRU = 439,
        TIME = 440,
        TITLE = 441,
        TO = 442,
        TOP = 443,
        TRACE = 444,
        TRAILING = 445,
        TRANSFORM = 446,
        TRUE = 447,
        TYPE = 448,
        UNIT = 449,
        UNSTRING = 450,
        UNTIL = 451,
        UP = 452,
        UPON = 453,
        USAGE = 454,
        USE = 455,
        USING = 456,
        VALUE = 457,
        VARYING = 458,
        WHEN = 459,
        WITH = 460,
        WORDS = 461,
        WORKING_STORAGE = 462,
        WRITE = 463,
        ZERO = 464,
        _MAX = 464;

    /**
     * findKeyword bisects this table, so it must stay sorted ascending in String.compareTo order,
     * which compares UTF-16 code units. A hyphen (45) sorts before digits and letters, and a word
     * sorts before any longer word it is a prefix of, so "end" precedes "end-add" and
     * "line-counter" precedes "lines". Every spelling is lowercase. Synonyms share a code: "are"
     * and "is" give IS, "of" and "in" give IN, and plurals give their singular's code. An entry
     * inserted out of order can make lookups of nearby words return _IDENT without any error.
     */
    protected static final Keyword[] s_keywd = {
        new Keyword("accept",                     ACCEPT),
        new Keyword("access",                     ACCESS),
        new Keyword("add",                        ADD),
        new Keyword("address",                    ADDRESS),
        new Keyword("advancing",                  ADVANCING),
        new Keyword("after",                      AFTER),
        new Keyword("all",                        ALL),
        new Keyword("alphabet",                   ALPHABET),
        new Keyword("alphabetic",                 ALPHABETIC),
        new Keyword("alphabetic-lower",           ALPHABETIC_LOWER),
        new Keyword("alphabetic-upper",           ALPHABETIC_UPPER),
        new Keyword("alphanumeric",               ALPHANUMERIC),
        new Keyword("alphanumeric-edited",        ALPHANUMERIC_EDITED),
        new Keyword("also",                       ALSO),
        new Keyword("alter",                      ALTER),
        new Keyword("alternate",                  ALTERNATE),
        new Keyword("and",                        AND),
        new Keyword("any",                        ANY),
        new Keyword("are",                        IS),
        new Keyword("area",                       AREA),
        new Keyword("areas",                      AREA),
        new Keyword("ascending",                  ASCENDING),
        new Keyword("assign",                     ASSIGN),
        new Keyword("at",                         AT),
        new Keyword("author",                     AUTHOR),
        new Keyword("automatic",                  AUTOMATIC),
        new Keyword("before",                     BEFORE),
        new Keyword("binary",                     BINARY),
        new Keyword("blank",                      BLANK),
        new Keyword("block",                      BLOCK),
        new Keyword("bottom",                     BOTTOM),
        new Keyword("by",                         BY),
        new Keyword("call",                       CALL),
        new Keyword("cancel",                     CANCEL),
        new Keyword("cd",                         CD),
        new Keyword("cf",                         CF),
        new Keyword("ch",                         CH),
        new Keyword("changed",                    CHANGED),
        new Keyword("character",                  CHARACTER),
        new Keyword("characters",                 CHARACTER),
        new Keyword("class",                      CLASS),
        new Keyword("clock-units",                CLOCK_UNITS),
        new Keyword("close",                      CLOSE),
        new Keyword("cobol",                      COBOL),
        new Keyword("code",                       CODE),
        new Keyword("code-set",                   CODE_SET),
        new Keyword("collating",                  COLLATING),
        new Keyword("column",                     COLUMN),
        new Keyword("comma",                      COMMA),
        new Keyword("commit",                     COMMIT),
        new Keyword("common",                     COMMON),
        new Keyword("communication",              COMMUNICATION),
        new Keyword("comp",                       COMP),
        new Keyword("comp-1",                     COMP_1),
        new Keyword("comp-2",                     COMP_2),
        new Keyword("comp-3",                     COMP_3),
        new Keyword("comp-4",                     COMP_4),
        new Keyword("comp-5",                     COMP_5),
        new Keyword("comp-x",                     COMP_X),
        new Keyword("computational",              COMP),
        new Keyword("computational-1",            COMP_1),
        new Keyword("computational-2",            COMP_2),
        new Keyword("computational-3",            COMP_3),
        new Keyword("computational-4",            COMP_4),
        new Keyword("computational-5",            COMP_5),
        new Keyword("computational-x",            COMP_X),
        new Keyword("compute",                    COMPUTE),
        new Keyword("configuration",              CONFIGURATION),
        new Keyword("contains",                   CONTAINS),
        new Keyword("content",                    CONTENT),
        new Keyword("continue",                   CONTINUE),
        new Keyword("control",                    CONTROL),
        new Keyword("controls",                   CONTROL),
        new Keyword("converting",                 CONVERTING),
        new Keyword("copy",                       COPY),
        new Keyword("corr",                       CORR),
        new Keyword("corresponding",              CORR),
        new Keyword("count",                      COUNT),
        new Keyword("currency",                   CURRENCY),
        new Keyword("data",                       DATA),
        new Keyword("date",                       DATE),
        new Keyword("date-compiled",              DATE_COMPILED),
        new Keyword("date-written",               DATE_WRITTEN),
        new Keyword("day",                        DAY),
        new Keyword("day-of-week",                DAY_OF_WEEK),
        new Keyword("de",                         DE),
        new Keyword("debugging",                  DEBUGGING),
        new Keyword("decimal-point",              DECIMAL_POINT),
        new Keyword("declaratives",               DECLARATIVES),
        new Keyword("delete",                     DELETE),
        new Keyword("delimited",                  DELIMITED),
        new Keyword("delimiter",                  DELIMITER),
        new Keyword("depending",                  DEPENDING),
        new Keyword("descending",                 DESCENDING),
        new Keyword("destination",                DESTINATION),
        new Keyword("detail",                     DETAIL),
        new Keyword("dfhresp",                    DFHRESP), /* CICS */
        new Keyword("disable",                    DISABLE),
        new Keyword("display",                    DISPLAY),
        new Keyword("display-1",                  DISPLAY_1),
        new Keyword("divide",                     DIVIDE),
        new Keyword("division",                   DIVISION),
        new Keyword("down",                       DOWN),
        new Keyword("duplicates",                 DUPLICATES),
        new Keyword("dynamic",                    DYNAMIC),
        new Keyword("egcs",                       EGCS),
        new Keyword("egi",                        EGI),
        new Keyword("eject",                      EJECT),
        new Keyword("else",                       ELSE),
        new Keyword("emi",                        EMI),
        new Keyword("enable",                     ENABLE),
        new Keyword("end",                        END),
        new Keyword("end-add",                    END_ADD),
        new Keyword("end-call",                   END_CALL),
        new Keyword("end-compute",                END_COMPUTE),
        new Keyword("end-delete",                 END_DELETE),
        new Keyword("end-divide",                 END_DIVIDE),
        new Keyword("end-evaluate",               END_EVALUATE),
        new Keyword("end-exec",                   END_EXEC),    /* DB2, CICS */
        new Keyword("end-if",                     END_IF),
        new Keyword("end-multiply",               END_MULTIPLY),
        new Keyword("end-of-page",                END_OF_PAGE),
        new Keyword("end-perform",                END_PERFORM),
        new Keyword("end-read",                   END_READ),
        new Keyword("end-receive",                END_RECEIVE),
        new Keyword("end-return",                 END_RETURN),
        new Keyword("end-rewrite",                END_REWRITE),
        new Keyword("end-search",                 END_SEARCH),
        new Keyword("end-start",                  END_START),
        new Keyword("end-string",                 END_STRING),
        new Keyword("end-subtract",               END_SUBTRACT),
        new Keyword("end-unstring",               END_UNSTRING),
        new Keyword("end-write",                  END_WRITE),
        new Keyword("enter",                      ENTER),
        new Keyword("entry",                      ENTRY),
        new Keyword("environment",                ENVIRONMENT),
        new Keyword("eop",                        EOP),
        new Keyword("equal",                      EQUAL),
        new Keyword("equals",                     EQUAL),
        new Keyword("error",                      ERROR),
        new Keyword("esi",                        ESI),
        new Keyword("evaluate",                   EVALUATE),
        new Keyword("every",                      EVERY),
        new Keyword("examine",                    EXAMINE),
        new Keyword("exception",                  EXCEPTION),
        new Keyword("exclusive",                  EXCLUSIVE),
        new Keyword("exec",                       EXEC),      /* SQL, CICS */
        new Keyword("exhibit",                    EXHIBIT),
        new Keyword("exit",                       EXIT),
        new Keyword("extend",                     EXTEND),
        new Keyword("external",                   EXTERNAL),
        new Keyword("false",                      FALSE),
        new Keyword("fd",                         FD),
        new Keyword("file",                       FILE),
        new Keyword("file-control",               FILE_CONTROL),
        new Keyword("filler",                     FILLER),
        new Keyword("final",                      FINAL),
        new Keyword("first",                      FIRST),
        new Keyword("footing",                    FOOTING),
        new Keyword("for",                        FOR),
        new Keyword("from",                       FROM),
        new Keyword("generate",                   GENERATE),
        new Keyword("giving",                     GIVING),
        new Keyword("global",                     GLOBAL),
        new Keyword("go",                         GO),
        new Keyword("goback",                     GOBACK),
        new Keyword("greater",                    GREATER),
        new Keyword("group",                      GROUP),
        new Keyword("heading",                    HEADING),
        new Keyword("high-value",                 HIGH_VALUE),
        new Keyword("high-values",                HIGH_VALUE),
        new Keyword("i-o",                        I_O),
        new Keyword("i-o-control",                I_O_CONTROL),
        new Keyword("id",                         IDENTIFICATION),
        new Keyword("identification",             IDENTIFICATION),
        new Keyword("if",                         IF),
        new Keyword("in",                         IN),
        new Keyword("index",                      INDEX),
        new Keyword("indexed",                    INDEXED),
        new Keyword("indicate",                   INDICATE),
        new Keyword("initial",                    INITIAL),
        new Keyword("initialize",                 INITIALIZE),
        new Keyword("initiate",                   INITIATE),
        new Keyword("input",                      INPUT),
        new Keyword("input-output",               INPUT_OUTPUT),
        new Keyword("inspect",                    INSPECT),
        new Keyword("installation",               INSTALLATION),
        new Keyword("into",                       INTO),
        new Keyword("invalid",                    INVALID),
        new Keyword("is",                         IS),
        new Keyword("just",                       JUST),
        new Keyword("justified",                  JUST),
        new Keyword("kanji",                      KANJI),
        new Keyword("kept",                       KEPT),
        new Keyword("key",                        KEY),
        new Keyword("label",                      LABEL),
        new Keyword("last",                       LAST),
        new Keyword("leading",                    LEADING),
        new Keyword("left",                       LEFT),
        new Keyword("length",                     LENGTH),
        new Keyword("less",                       LESS),
        new Keyword("limit",                      LIMIT),
        new Keyword("limits",                     LIMIT),
        new Keyword("linage",                     LINAGE),
        new Keyword("linage-counter",             LINAGE_COUNTER),
        new Keyword("line",                       LINE),
        new Keyword("line-counter",               LINE_COUNTER),
        new Keyword("lines",                      LINE),
        new Keyword("linkage",                    LINKAGE),
        new Keyword("lock",                       LOCK),
        new Keyword("low-value",                  LOW_VALUE),
        new Keyword("low-values",                 LOW_VALUE),
        new Keyword("manual",                     MANUAL),
        new Keyword("memory",                     MEMORY),
        new Keyword("merge",                      MERGE),
        new Keyword("message",                    MESSAGE),
        new Keyword("mode",                       MODE),
        new Keyword("modules",                    MODULES),
        new Keyword("move",                       MOVE),
        new Keyword("multiple",                   MULTIPLE),
        new Keyword("multiply",                   MULTIPLY),
        new Keyword("named",                      NAMED),		
        new Keyword("native",                     NATIVE),
        new Keyword("negative",                   NEGATIVE),
        new Keyword("next",                       NEXT),
        new Keyword("no",                         NO),
        new Keyword("not",                        NOT),
        new Keyword("note",                       NOTE),
        new Keyword("null",                       NULL),
        new Keyword("nulls",                      NULL),
        new Keyword("number",                     NUMBER),
        new Keyword("numeric",                    NUMERIC),
        new Keyword("numeric-edited",             NUMERIC_EDITED),
        new Keyword("object-computer",            OBJECT_COMPUTER),
        new Keyword("occurs",                     OCCURS),
        new Keyword("of",                         IN),
        new Keyword("off",                        OFF),
        new Keyword("omitted",                    OMITTED),
        new Keyword("on",                         ON),
        new Keyword("open",                       OPEN),
        new Keyword("optional",                   OPTIONAL),
        new Keyword("or",                         OR),
        new Keyword("order",                      ORDER),
        new Keyword("organization",               ORGANIZATION),
        new Keyword("other",                      OTHER),
        new Keyword("otherwise",                  OTHERWISE),
        new Keyword("output",                     OUTPUT),
        new Keyword("overflow",                   OVERFLOW),
        new Keyword("packed-decimal",             PACKED_DECIMAL),
        new Keyword("padding",                    PADDING),
        new Keyword("page",                       PAGE),
        new Keyword("page-counter",               PAGE_COUNTER),
        new Keyword("password",                   PASSWORD),
        new Keyword("perform",                    PERFORM),
        new Keyword("pf",                         PF),
        new Keyword("ph",                         PH),
        new Keyword("pic",                        PIC),
        new Keyword("picture",                    PIC),
        new Keyword("plus",                       PLUS),
        new Keyword("pointer",                    POINTER),
        new Keyword("position",                   POSITION),
        new Keyword("positioning",                POSITIONING),
        new Keyword("positive",                   POSITIVE),
        new Keyword("printing",                   PRINTING),
        new Keyword("procedure",                  PROCEDURE),
        new Keyword("procedure-pointer",          PROCEDURE_POINTER),
        new Keyword("procedures",                 PROCEDURE),
        new Keyword("proceed",                    PROCEED),
        new Keyword("program",                    PROGRAM),
        new Keyword("program-id",                 PROGRAM_ID),
        new Keyword("purge",                      PURGE),
        new Keyword("queue",                      QUEUE),
        new Keyword("quote",                      QUOTE),
        new Keyword("quotes",                     QUOTE),
        new Keyword("random",                     RANDOM),
        new Keyword("rd",                         RD),
        new Keyword("read",                       READ),
        new Keyword("ready",                      READY),
        new Keyword("receive",                    RECEIVE),
        new Keyword("record",                     RECORD),
        new Keyword("recording",                  RECORDING),
        new Keyword("records",                    RECORD),
        new Keyword("redefines",                  REDEFINES),
        new Keyword("redefinition",               REDEFINITION),
        new Keyword("reel",                       REEL),
        new Keyword("reference",                  REFERENCE),
        new Keyword("references",                 REFERENCE),
        new Keyword("relative",                   RELATIVE),
        new Keyword("release",                    RELEASE),
        new Keyword("reload",                     RELOAD),
        new Keyword("remainder",                  REMAINDER),
        new Keyword("remarks",                    REMARKS),
        new Keyword("removal",                    REMOVAL),
        new Keyword("renames",                    RENAMES),
        new Keyword("replace",                    REPLACE),
        new Keyword("replacing",                  REPLACING),
        new Keyword("report",                     REPORT),
        new Keyword("reporting",                  REPORTING),
        new Keyword("reports",                    REPORT),
        new Keyword("rerun",                      RERUN),
        new Keyword("reserve",                    RESERVE),
        new Keyword("reset",                      RESET),
        new Keyword("return",                     RETURN),
        new Keyword("reversed",                   REVERSED),
        new Keyword("rewind",                     REWIND),
        new Keyword("rewrite",                    REWRITE),
        new Keyword("rf",                         RF),
        new Keyword("rh",                         RH),
        new Keyword("right",                      RIGHT),
        new Keyword("rollback",                   ROLLBACK),
        new Keyword("rounded",                    ROUNDED),
        new Keyword("run",                        RUN),
        new Keyword("same",                       SAME),
        new Keyword("sd",                         SD),
        new Keyword("search",                     SEARCH),
        new Keyword("section",                    SECTION),
        new Keyword("security",                   SECURITY),
        new Keyword("segment",                    SEGMENT),
        new Keyword("segment-limit",              SEGMENT_LIMIT),
        new Keyword("select",                     SELECT),
        new Keyword("send",                       SEND),
        new Keyword("sentence",                   SENTENCE),
        new Keyword("separate",                   SEPARATE),
        new Keyword("sequence",                   SEQUENCE),
        new Keyword("sequential",                 SEQUENTIAL),
        new Keyword("service",                    SERVICE),
        new Keyword("set",                        SET),
        new Keyword("shift-in",                   SHIFT_IN),
        new Keyword("shift-out",                  SHIFT_OUT),
        new Keyword("sign",                       SIGN),
        new Keyword("size",                       SIZE),
        new Keyword("skip1",                      SKIP1),
        new Keyword("skip2",                      SKIP2),
        new Keyword("skip3",                      SKIP3),
        new Keyword("sort",                       SORT),
        new Keyword("sort-merge",                 SORT_MERGE),
        new Keyword("source",                     SOURCE),
        new Keyword("source-computer",            SOURCE_COMPUTER),
        new Keyword("space",                      SPACE),
        new Keyword("spaces",                     SPACE),
        new Keyword("special-names",              SPECIAL_NAMES),
        new Keyword("standard",                   STANDARD),
        new Keyword("standard-1",                 STANDARD_1),
        new Keyword("standard-2",                 STANDARD_2),
        new Keyword("start",                      START),
        new Keyword("status",                     STATUS),
        new Keyword("stop",                       STOP),
        new Keyword("string",                     STRING),
        new Keyword("sub-queue-1",                SUB_QUEUE_1),
        new Keyword("sub-queue-2",                SUB_QUEUE_2),
        new Keyword("sub-queue-3",                SUB_QUEUE_3),
        new Keyword("subtract",                   SUBTRACT),
        new Keyword("sum",                        SUM),
        new Keyword("suppress",                   SUPPRESS),
        new Keyword("symbolic",                   SYMBOLIC),
        new Keyword("sync",                       SYNC),
        new Keyword("synchronized",               SYNCHRONIZED),
        new Keyword("table",                      TABLE),
        new Keyword("tallying",                   TALLYING),
        new Keyword("tape",                       TAPE),
        new Keyword("terminal",                   TERMINAL),
        new Keyword("terminate",                  TERMINATE),
        new Keyword("test",                       TEST),
        new Keyword("text",                       TEXT),
        new Keyword("than",                       THAN),
        new Keyword("then",                       THEN),
        new Keyword("through",                    THRU),
        new Keyword("thru",                       THRU),
        new Keyword("time",                       TIME),
        new Keyword("times",                      TIME),
        new Keyword("title",                      TITLE),
        new Keyword("to",                         TO),
        new Keyword("top",                        TOP),
        new Keyword("trace",                      TRACE),
        new Keyword("trailing",                   TRAILING),
        new Keyword("transform",                  TRANSFORM),
        new Keyword("true",                       TRUE),
        new Keyword("type",                       TYPE),
        new Keyword("unit",                       UNIT),
        new Keyword("unstring",                   UNSTRING),
        new Keyword("until",                      UNTIL),
        new Keyword("up",                         UP),
        new Keyword("upon",                       UPON),
        new Keyword("usage",                      USAGE),
        new Keyword("use",                        USE),
        new Keyword("using",                      USING),
        new Keyword("value",                      VALUE),
        new Keyword("values",                     VALUE),
        new Keyword("varying",                    VARYING),
        new Keyword("when",                       WHEN),
        new Keyword("with",                       WITH),
        new Keyword("words",                      WORDS),
        new Keyword("working-storage",            WORKING_STORAGE),
        new Keyword("write",                      WRITE),
        new Keyword("zero",                       ZERO),
        new Keyword("zeroes",                     ZERO),
        new Keyword("zeros",                      ZERO)
    };

    /**
     * Sized __MAX (40) so that any non-keyword code from 0 to 39 can index it directly. Slots with
     * no matching constant stay null, and keyword codes are never stored here.
     */
    protected static Keyword[] s_tokName = new Keyword[__MAX];

    /**
     * Static initializers run in textual order when the class loads, so s_tokName already exists
     * by the time this block fills it.
     */
    static
    {
       // Each name is padded with spaces to seven characters so that printed columns line up.
       // tokToString returns the padded text, so any caller comparing its result must include the
       // spaces. Only the m_word of these entries is read back.
       s_tokName[_UNDEF ] = new Keyword("UNDEF  ", _UNDEF );
       s_tokName[_EOF   ] = new Keyword("EOF    ", _EOF   );
       s_tokName[_ERROR ] = new Keyword("ERROR  ", _ERROR );
       s_tokName[_WORD  ] = new Keyword("WORD   ", _WORD  );
       s_tokName[_STR   ] = new Keyword("STR    ", _STR   );
       s_tokName[_PUNCT ] = new Keyword("PUNCT  ", _PUNCT );
       // Codes 6 to 9 get no entry, so their slots stay null and tokToString reports them as
       // "unknown".
       s_tokName[_IDENT ] = new Keyword("IDENT  ", _IDENT );
       s_tokName[_NLIT  ] = new Keyword("NLIT   ", _NLIT  );
       s_tokName[_FLIT  ] = new Keyword("FLIT   ", _FLIT  );
       s_tokName[_SLIT  ] = new Keyword("SLIT   ", _SLIT  );
       s_tokName[_GLIT  ] = new Keyword("GLIT   ", _GLIT  );
       s_tokName[_XLIT  ] = new Keyword("XLIT   ", _XLIT  );
       s_tokName[_PICSTR] = new Keyword("PICSTR ", _PICSTR);
       // Codes 17 to 19 are skipped as well and stay null.
       s_tokName[_DOT   ] = new Keyword("DOT    ", _DOT   );
       s_tokName[_LP    ] = new Keyword("LP     ", _LP    );
       s_tokName[_RP    ] = new Keyword("RP     ", _RP    );
       // This is the punctuation token for the '+' sign, code 23. It is separate from the keyword
       // PLUS (337), which findKeyword returns for the word "plus".
       s_tokName[_PLUS  ] = new Keyword("PLUS   ", _PLUS  );
       s_tokName[_DASH  ] = new Keyword("DASH   ", _DASH  );
       s_tokName[_STAR  ] = new Keyword("STAR   ", _STAR  );
       s_tokName[_EXPO  ] = new Keyword("EXPO   ", _EXPO  );
       s_tokName[_SLASH ] = new Keyword("SLASH  ", _SLASH );
       s_tokName[_COLON ] = new Keyword("COLON  ", _COLON );
       s_tokName[_EQ    ] = new Keyword("EQ     ", _EQ    );
       s_tokName[_LT    ] = new Keyword("LT     ", _LT    );
       s_tokName[_LE    ] = new Keyword("LE     ", _LE    );
       s_tokName[_GT    ] = new Keyword("GT     ", _GT    );
       s_tokName[_GE    ] = new Keyword("GE     ", _GE    );
       s_tokName[_COMMA ] = new Keyword("COMMA  ", _COMMA );
       s_tokName[_SEMI  ] = new Keyword("SEMI   ", _SEMI  );
       // This is the last slot filled. Slots 37 to 39 lie inside the array but stay null.
       s_tokName[_PSEUDO] = new Keyword("PSEUDO ", _PSEUDO);
    }

    /**
     * Console entry point that checks findKeyword against a fixed list of expected results.
     */
    public static void main(String[] args)
    {
        // run prints one pass or FAIL line per case and then ends the JVM itself with
        // System.exit(0).
        Tok.run(args);
        // The exit status is 0 whether or not any case printed FAIL, so a script cannot detect
        // failures from the status.
        System.exit(0);
    }

    /**
     * Find a reserved word (keyword).
     * This function implements a binary search over the sorted keyword table.
     * @return  the token code of the keyword, or _IDENT if not a keyword
     */
     public static int findKeyword(String word)
     {
        // Default result when no table entry equals the word: the code for an ordinary identifier.
        int found = _IDENT;
        int rel;

        // Both bounds are inclusive. If the table were empty, hi would be -1, the loop would never
        // run, and _IDENT would be returned.
        int lo = 0;
        int hi = s_keywd.length - 1;
        int mid = 0;
        // Each pass halves the range from lo to hi, so a table of up to 511 entries needs at most
        // nine comparisons. The loop ends without a match once lo passes hi.
        while (lo <= hi)
        {
            // Adding half the gap to lo, rather than computing (lo+hi)/2, keeps the sum from
            // overflowing an int. For example, lo=0 and hi=6 give mid=3; if the word sorts higher,
            // lo becomes 4 and the next mid is 5.
            mid = lo + (hi - lo) / 2;
            // The comparison is case-sensitive. "Accept" differs from every entry at its first
            // character, and 'A' (65) is less than any lowercase letter, so the search runs off
            // the low end and returns _IDENT. A null slot counts as -1, which moves the search
            // left. A null word throws NullPointerException from compareTo.
            rel = (s_keywd[mid] != null)? word.compareTo(s_keywd[mid].m_word): -1;
            if (rel < 0)
            {
                // The word sorts before the entry at mid, so mid and everything above it are
                // dropped.
                hi = mid - 1;
                continue;
            }
            if (rel > 0)
            {
                // The word sorts after the entry at mid, so mid and everything below it are
                // dropped.
                lo = mid + 1;
                continue;
            }
            // On an exact match this returns the code stored with that spelling, so "zeros",
            // "zeroes" and "zero" all give ZERO.
            return s_keywd[mid].m_tok;
        }
        // Reached only when the range is empty, which means no entry matched.
        return found;
    }

    /**
     *  Return token type given the text of punctuation.
     *  Assumes the text is of correct form.
     *  @see Tok
     */
    public static int punctType(String text)
    {
        // Text that is not recognized keeps this default, including empty text, text longer than
        // two characters, and unknown characters. Callers must check the result rather than assume
        // the text was punctuation. Null text throws NullPointerException from length().
        int type = _WORD;
        if (text.length() == 1)
        {
            // A single character is classified by itself; this branch never checks what comes
            // next.
            switch (text.charAt(0))
            {
            case '(': type = _LP;    break;
            case ')': type = _RP;    break;
            case '+': type = _PLUS;  break;
            case '-': type = _DASH;  break;
            // A single '*' gives _STAR; the doubled form "**" is handled by the two-character
            // branch and gives _EXPO.
            case '*': type = _STAR;  break;
            case '.': type = _DOT;   break;
            case ':': type = _COLON; break;
            case ',': type = _COMMA; break;
            case ';': type = _SEMI;  break;
            case '<': type = _LT;    break;
            // A single '=' gives _EQ, while "==" gives _PSEUDO in the two-character branch.
            case '=': type = _EQ;    break;
            case '>': type = _GT;    break;
            case '/': type = _SLASH; break;
            // Any other single character, such as '[' or '&', leaves the type as _WORD.
            default:  break;
            }
        }
        else if (text.length() == 2)
        {
            // Only these four exact pairs are recognized. Any other pair, such as "<>" or "=>",
            // leaves the type as _WORD.
            if      (text.equals("**")) { type = _EXPO;   }
            else if (text.equals("==")) { type = _PSEUDO; }
            else if (text.equals("<=")) { type = _LE;     }
            else if (text.equals(">=")) { type = _GE;     }
        }
        return type;
    }

    /**
     *  Return the token name as a string.
     *  @param tok  the token
     *  @return the token name for <tt>tok</tt>
     */
    public static String tokToString(int tok)
    {
        // Negative codes cannot index the name table, so they are rejected first.
        if (tok < 0) return "unknown";
        // Codes below 100 are non-keyword types and are named by looking up their index in
        // s_tokName.
        if (tok < 100)
        {
            // The length check covers codes 40 to 99, which lie beyond the 40-slot array. The null
            // check covers gaps in the table: 45 and 7 both give "unknown".
            if (tok >= s_tokName.length || s_tokName[tok] == null) return "unknown";
            // Returns the padded name; for example, _DOT (20) gives "DOT    ".
            return s_tokName[tok].m_word;
        }
        // All keyword codes share one generic name, so 100 (_KEYWORD) through _MAX (464) all give
        // "KEYWORD"; MOVE (300), for instance, prints as KEYWORD. Any keyword code added above 464
        // prints as "unknown" unless _MAX is raised to match.
        if (tok >= 100 && tok <= _MAX) return "KEYWORD";
        // Codes above _MAX fall through to this line.
        return "unknown";
    }

    /**
     * Runs two table-driven loops. In each loop the index picks a test string through a switch.
     * The first loop checks that given spellings map to their expected keyword codes; the second
     * checks that non-keywords map to _IDENT. Results are only printed: nothing is counted or
     * returned.
     */
    private static void run(String[] argv)
    {
        // key and nKey are overwritten by the switch on every pass. These starting values only
        // satisfy Java's definite-assignment rule.
        String key = "";
        int nKey = 0;
        int tok = 0;
        int i;
        System.out.println();
        // The bound is inclusive, so the loop covers indexes 0 to 11, twelve cases, and each index
        // has its own case. A new case needs this bound raised, or it is never run.
        for (i = 0; i <= 11; i++)
        {
            switch (i)
            {
            // "accept" is the first table entry and "zeros" (case 11) is the last, so the
            // bisection is tested at both ends of the table.
            case  0: key = "accept";          nKey = ACCEPT;  break;
            case  1: key = "access";          nKey = ACCESS;  break;
            case  2: key = "add";             nKey = ADD;     break;
            case  3: key = "call";            nKey = CALL;    break;
            case  4: key = "cancel";          nKey = CANCEL;  break;
            // "line" is a prefix of its neighbours "line-counter" and "lines", so this case checks
            // that only an exact match is accepted.
            case  5: key = "line";            nKey = LINE;    break;
            // Hyphenated spellings test the low sort position of '-' against letters.
            case  6: key = "packed-decimal";  nKey = PACKED_DECIMAL; break;
            case  7: key = "working-storage"; nKey = WORKING_STORAGE; break;
            case  8: key = "write";           nKey = WRITE;   break;
            case  9: key = "zero";            nKey = ZERO;    break;
            // "zeroes" and "zeros" are separate table entries that share the code ZERO, so one
            // expected value serves both.
            case 10: key = "zeroes";          nKey = ZERO;    break;
            case 11: key = "zeros";           nKey = ZERO;    break;
            }
        
            System.out.println("Keyword    '" + key + "'");
            tok = findKeyword(key);
            // Passes only when the returned code equals the expected one exactly.
            if (tok == nKey)
            {
                System.out.println(" - pass (" + tok + ")");
            }
            else
            {
                // Prints both the returned and the expected code so that a mismatch can be traced
                // in the table.
                System.out.println(" - FAIL: got " + tok +
                                   ", expected " + nKey);
            }
        }
        
        System.out.println();
        // The bound is inclusive, so the loop covers indexes 0 to 12, thirteen strings, all
        // expected to give _IDENT.
        for (i = 0; i <= 12; i++)
        {
            switch (i)
            {
            // '0' (48) sorts below every lowercase letter, so the search runs off the low end of
            // the table.
            case  0: key = "0";               break;
            // This also starts with a digit, so it sorts below the whole table even though it
            // contains hyphens.
            case  1: key = "123-a--h";        break;
            // "aaa" sorts below the first entry "accept" because its second character 'a' is less
            // than 'c'.
            case  2: key = "aaa";             break;
            // The capital 'A' sorts below all lowercase entries, so the case-sensitive search
            // finds no match.
            case  3: key = "Accept";          break;
            // An all-uppercase spelling of a real keyword, which must still give _IDENT.
            case  4: key = "ADD";             break;
            // This sorts between "display-1" ('1' is less than 'z') and "divide" ('s' is less than
            // 'v'), so no entry is equal to it.
            case  5: key = "display-zilch";   break;
            // This differs from "overflow" by one letter ('g' is greater than 'f'), so it falls
            // between that entry and the next.
            case  6: key = "overglow";        break;
            // "packed" is a prefix of "packed-decimal" and sorts before it, so the two are never
            // equal.
            case  7: key = "packed";          break;
            // An underscore (95) is not a hyphen (45), so this spelling matches no entry.
            case  8: key = "packed_decimal";  break;
            // This sorts between "zeroes" ('r' is greater than 'e') and "zeros" ('r' is less than
            // 's'), the last two entries.
            case  9: key = "zeror";           break;
            // This sorts above "zeros", so the search runs off the high end of the table.
            case 10: key = "zz";              break;
            // '[' (91) sorts below every lowercase letter.
            case 11: key = "[";               break;
            // Punctuation is never in the keyword table, so ':' gives _IDENT here; punctType is
            // the method that classifies it.
            case 12: key = ":";               break;
            }
        
            // Prints the candidate before the lookup, so that any exception can be tied to its
            // input.
            System.out.println("Identifier '" + key + "'");
            tok = findKeyword(key);
            // _IDENT is 10, so a passing line prints "pass (10)".
            if (tok == _IDENT)
            {
                System.out.println(" - pass (" + tok + ")");
            }
            else
            {
                System.out.println(" - FAIL: got " + tok +
                                   ", expected " + _IDENT);
            }
        }
        
        // Ends the process with status 0 after both loops, whatever the results were.
        System.exit(0);
    }

    /**
     * The class only holds static members, and this private constructor stops anyone from creating
     * an instance.
     */
    private Tok() {}
}
