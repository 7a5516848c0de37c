/*
 * Turns a road-name string into route shields and a familiar name for the country at a given
 * position. determineRoadShieldType switches on the position's country and passes the name to a
 * country parser; most of these use parseWithPattern with a country pattern and a ParserCallback
 * that picks the shield type from the match. Each parser splits the name on "/" and tests each
 * piece against a pattern anchored at the piece's start. A matched piece yields a shield, and text
 * after it becomes a candidate familiar name; the US, Canadian, Mexican and Nigerian parsers send
 * unmatched pieces to parseStateSpecificShield for state or province rules. buildRoadShieldInfo
 * then keeps the shields in order with the first name, or returns null when no shield was found,
 * and Spain and Portugal first test the position against bounding boxes to choose regional
 * numbering rules.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.sigtaskkit.route.SigRoadShieldInfo;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;

/**
 * Utility class that parses a road model 'roadName' field to extract a Road.RoadShieldInfo instance.
 */
public final class RoadShieldUtils
{
    /**
     * Matches a name that is nothing but "RD", in any letter case, with optional surrounding
     * spaces. addNonRdName uses it so that a bare leftover such as " rd " after a shield is not
     * kept as a familiar name.
     */
    private static final Pattern plainRdPattern = Pattern.compile("^(?i)\\s*RD\\s*$");
    /**
     * Matches a whole piece of one or two letters, one or two digits, or RD.
     * parseStateSpecificShield tests this first, so such short pieces never reach the
     * named-highway patterns or the familiar-name list, except where the Missouri and West
     * Virginia rules use them.
     */
    private static final Pattern shortRouteNumberPattern = Pattern.compile("^(?i)\\s*(RD|[A-Z]{1,2}|[0-9]{1,2})\\s*$");

    // Pennsylvania Turnpike uses a generic interstate looking shield for a turnpike.
    private static final String pennsylvaniaTpkeRegex = String.format("((?i)^%s?\\s*(?:PENNSYLVANIA\\s+TPKE\\s|PATURNPIKE)+%s?)", "([NEWS][BEW]?)", "([NEWS][BEW]?)");
    /**
     * Group 1 is the whole turnpike text and groups 2 and 3 are the optional leading and trailing
     * direction. parseNamedHighway reads exactly these three groups, and because of the ^ anchor a
     * turnpike is found only at the start of a piece.
     */
    private static final Pattern pennsylvaniaTpkePattern = Pattern.compile(pennsylvaniaTpkeRegex);

    /**
     * Interstate numbers accepted when determineRoadShieldType is asked to check them. The
     * interstate alternative of the US pattern makes the "I" prefix optional, so a bare number
     * such as "7" also matches it; with checking on, a number missing from this set makes the
     * callback return null, and the piece falls through to parseStateSpecificShield instead of
     * becoming an interstate shield.
     */
    final static Set<Integer> interstateNumbers = new HashSet<Integer>(Arrays.asList(new Integer[] {5, 205, 8, 10, 15,
            16, 20, 24, 25, 26, 27, 29, 229, 30, 35, 40, 44, 45, 55, 59, 64, 65, 66, 69, 70, 71, 72, 74, 75, 376, 77, 78,
            79, 80, 81, 82, 83, 84, 85, 86, 87, 89, 90, 94, 95, 495, 96, 196, 496, 696}));
    /**
     * Group 2 is the text before the last whitespace and group 3 is a trailing N, E, W or S with
     * an optional B, in any case. For "Main St NB", group 2 is "Main St" and group 3 is "NB".
     */
    private static final Pattern familiarNamePattern = Pattern.compile("((?i)(.*)\\s+([NEWS]B?)$)");

    private static final String interstateRegex = String.format(
            "(%s?\\s*%s?(I(?:NTERSTATE)?(?:\\s+|-)?)?(H?[0-9]{1,3}(?:[NEWS])?)\\s*(BUSINESS\\s(?:LOOP|SPUR)\\s*)?%s?(?:\\s*(?:HWY|PKWY|HIGHWAY)?)?)(?:\\s+|$)",
            "([NEWS][BEW]?)",
            "(BUSINESS\\s(?:LOOP|SPUR)\\s+)",
            "([NEWS][BEW]?)"
            );
    /**
     * US route alternative, numbered after the interstate one. Group 9 is its whole text, 10 the
     * leading direction, 11 the route number with an optional letter, 12 an optional BUS, ALT or
     * BYP suffix that may be followed by HWY, and 13 the trailing direction. Group 12 can match an
     * empty string, so callers test it with isNotEmpty rather than for null.
     */
    private static final String usRouteRegex = String.format(
            "(%s?\\s*U\\s?S(?:\\s+(?:HWY|HIGHWAY))?\\s+"
            + "([0-9]+[A-Z]?)\\s*((?:BUS(?:INESS)?|ALT(?:ERNATE)?|BYP(?:ASS)?)?(?:\\s+(?:HWY|HIGHWAY))?)?\\s*" + "%s?(?:\\s+|$))",
            "([NEWS][BEW]?)",
            "([NEWS][BEW]?)");
    /**
     * Shared tail of the state and county route alternatives: a space or hyphen, then a capturing
     * route number (one optional letter, up to four digits, up to two letters), an optional HWY,
     * and a capturing trailing direction. Because the tail has two groups, every alternative that
     * embeds it gains exactly two groups.
     */
    private static final String routeSuffixRegex = String.format("(?:\\s+|-)([A-Z]?[0-9]{0,4}[A-Z]{0,2})\\s*(?:HWY\\s*)?%s?(?:\\s+|$)", "([NEWS][BEW]?)");
    /**
     * State highway alternative. Group 14 is its whole text, 15 the leading direction, 16 the
     * route number from the shared tail and 17 its trailing direction. The two-letter codes before
     * the keyword sit in a non-capturing group and shift no group numbers, and a keyword such as
     * ROUTE or HWY is required here.
     */
    private static final String stateHighwayRegex = String.format("(%s?\\s*(?:(?:%s)\\s+)?(?:STATE HWY|STATE HIGHWAY|STATE ROUTE|ROUTE|HWY|HIGHWAY|RTE)(?:\\s+)?%s)",
            "([NEWS][BEW]?)",
            "AL|AK|AZ|AR|CA|CT|DE|FL|GA|HI|ID|IL|IN|IA|KS|KY|LA|ME|MD|MA|MI|MN|MO|MT|NE|NV|NH|NJ|NM|NY|NC|ND|OH|OK|OR|PA|RI|SC|SD|TN|TX|UT|VT|VA|WA|WV|WI|WY|DC|FM|RM",
            routeSuffixRegex);
    /**
     * Variant used for the NDS map type. The state code may be followed directly by the number,
     * with the keyword optional, but the variant has the same four capturing groups as the
     * required-keyword form, so groups 14 to 21 mean the same in both combined patterns. For
     * example, "CA 1" matches here at index 0 but not in the required-keyword form.
     */
    private static final String stateRouteOptionalRegex = String.format("(%s?\\s*(?:(?:%s)\\s*)?(?:STATE HWY|STATE HIGHWAY|STATE ROUTE|ROUTE|HWY|HIGHWAY|RTE)?(?:\\s+)?%s)",
            "([NEWS][BEW]?)",
            "AL|AK|AZ|AR|CA|CT|DE|FL|GA|HI|ID|IL|IN|IA|KS|KY|LA|ME|MD|MA|MI|MN|MO|MT|NE|NV|NH|NJ|NM|NY|NC|ND|OH|OK|OR|PA|RI|SC|SD|TN|TX|UT|VT|VA|WA|WV|WI|WY|DC|FM|RM",
            routeSuffixRegex);
    /**
     * County route alternative. Group 18 is its whole text, 19 the leading direction, 20 the
     * number and 21 the trailing direction. It needs CO or COUNTY followed by HWY, HIGHWAY, RTE or
     * ROUTE, and the US callback turns it into RS_USA_GENERALHWY.
     */
    private static final String countyRouteRegex = String.format("(%s?\\s*(?:CO(?:UNTY)?)\\s+(?:HWY|HIGHWAY|RTE|ROUTE)%s)", "([NEWS][BEW]?)", routeSuffixRegex);
    /**
     * Combined US pattern. At each start position Java tries the alternatives in this order, so at
     * the start of a piece an interstate reading wins over the US route, state and county
     * readings. The (?i) sits inside group 1 and makes the rest of the pattern case-insensitive.
     */
    private static final String usaShieldRegex = String.format("((?i)%s|%s|%s|%s)",
            interstateRegex,
            usRouteRegex,
            stateHighwayRegex,
            countyRouteRegex);
    /**
     * Same as usaShieldRegex except that it uses the optional-keyword state alternative.
     * determineRoadShieldType chooses it for the NDS map type.
     */
    private static final String usaShieldNdsRegex = String.format("((?i)%s|%s|%s|%s)",
            interstateRegex,
            usRouteRegex,
            stateRouteOptionalRegex,
            countyRouteRegex);
    /**
     * Compiled once when the class loads. Pattern objects can be shared between threads, and every
     * parse creates its own Matcher, so calls hold no shared matching state.
     */
    private static final Pattern usaShieldPattern = Pattern.compile(usaShieldRegex);
    private static final Pattern usaShieldNdsPattern = Pattern.compile(usaShieldNdsRegex);

    /**
     * Trans-Canada alternative. Group 2 is its whole text, 3 the leading direction, 4 the number
     * and 5 the trailing direction. Directions allow O as well as N, E, W and S, and
     * parseDirection reads O as west. Group 4 can match empty text; the callback falls back to the
     * trimmed match only when group 4 took no part at all.
     */
    private static final String transCanadaRegex = String.format("(%s?\\s*(?:(?:TC|(?:TRANS(?:-|\\s)CANADA)\\s+HWY)|(?:TRANS(?:-|\\s)CANADA)|TRANS)(?:\\s+(?:HWY\\s+)?)?(?:([0-9]{0,3}[A-Z]{0,1})|(?:TC\\s+[NEWSO]))(?:\\s+)?%s?)(?:\\s+|$)", "([NEWSO][BEW]?)", "([NEWSO][BEW]?)");
    /**
     * Shared number tail of the provincial and county alternatives. It captures a number with
     * optional letters, an optional HWY, HIGHWAY, AUT or AUTOROUTE suffix and a trailing
     * direction, so it adds three groups to each alternative that embeds it.
     */
    private static final String canadaHighwayRegex = String.format("([A-Z]?[0-9]{1,4}[A-Z]?)\\s*(HWY|HIGHWAY|AUT|AUTOROUTE\\s*)?%s?(?:\\s+|$)", "([NEWSO][BEW]?)");
    /**
     * Provincial alternative. Group 6 is its whole text, 7 the leading direction, 8 a leading
     * highway word, 9 the number, 10 a trailing highway word and 11 the trailing direction. The
     * Canadian callback chooses RS_CAN_QC_H when group 8 or 10 starts with AUT, and RS_UNKNOWN
     * otherwise.
     */
    private static final String canadaProvincialRegex = String.format("(%s?\\s*(HWY|AUT|AUTOROUTE|HIGHWAY|(?:PROVINCIAL\\s+TRUNK))?(?:\\s+|-)?%s)", "([NEWSO][BEW]?)", canadaHighwayRegex);
    /**
     * County alternative. Group 12 is its whole text, 13 the leading direction, 14 the number, 15
     * the trailing highway word and 16 the trailing direction. The keyword part also allows a
     * plain RTE, so "RTE 7" lands here; the callback keeps such a shield only for positions in
     * Ontario.
     */
    private static final String canadaCountyRegex = String.format("(%s?\\s*(?:(?:CO(?:UNTY)?\\s+(?:HWY|HIGHWAY))|RTE)\\s*%s)", "([NEWSO][BEW]?)", canadaHighwayRegex);
    /**
     * Alternatives are tried in Trans-Canada, provincial, county order. The provincial form needs
     * no keyword, so a bare number such as "16" is read as a provincial shield.
     */
    private static final String canadaRegex = String.format("((?i)%s|%s|%s)", transCanadaRegex, canadaProvincialRegex, canadaCountyRegex);
    private static final Pattern canadaPattern = Pattern.compile(canadaRegex);

    /**
     * Like the other named-highway patterns below, this one is anchored at the start, with group 1
     * the whole text and groups 2 and 3 the leading and trailing direction. That is the layout
     * parseNamedHighway expects.
     */
    private static final String yellowheadRegex = String.format("((?i)^%s?\\s*yellowhead\\s+hwy\\s*%s?)", "([NEWSO][BEW]?)", "([NEWSO][BEW]?)");
    private static final Pattern yellowheadPattern = Pattern.compile(yellowheadRegex);
    private static final String redCoatTrailRegex = String.format("((?i)^%s?\\s*red\\s+coat\\s+trail\\s*%s?)", "([NEWSO][BEW]?)", "([NEWSO][BEW]?)");
    static final Pattern redCoatTrailPattern = Pattern.compile(redCoatTrailRegex);
    private static final String qewRegex = String.format("((?i)^%s?\\s*qew\\s*%s?)", "([NEWSO][BEW]?)", "([NEWSO][BEW]?)");
    private static final Pattern qewPattern = Pattern.compile(qewRegex);
    private static final String donValleyRegex = String.format("((?i)^%s?\\s*don\\svalley\\spky\\s*%s?)", "([NEWSO][BEW]?)", "([NEWSO][BEW]?)");
    private static final Pattern donValleyPattern = Pattern.compile(donValleyRegex);
    private static final String gardinerRegex = String.format("((?i)^%s?\\s*gardiner\\sexpy\\s*%s?)", "([NEWSO][BEW]?)", "([NEWSO][BEW]?)");
    private static final Pattern gardinerPattern = Pattern.compile(gardinerRegex);

    /**
     * Group 2 is a federal number after MEX, with its optional D captured as group 3. Group 4 is
     * the number of a hyphenated letter-code form such as "ABC-12". The fixed street-name
     * alternative has no group of its own, so a match with neither group 2 nor group 4 is that
     * street. The MEX alternative comes first, so "MEX-15" is a federal shield even though it also
     * fits the letter-code form.
     */
    private static final String mexicoRegex = String.format("((?i)MEX(?:\\s|-)([0-9]{1,3}(D?))|%s|[A-Z]{2,4}-([0-9]{1,3}))", "Eje Central L\u00e1zaro C\u00e1rdenas");
    private static final Pattern mexicoPattern = Pattern.compile(mexicoRegex);

    /**
     * Used for New Zealand. Group 2 is the number after SH or "state highway", with a space, a
     * hyphen or nothing in between, so "SH1", "SH 1" and "state highway 1" all give "1".
     */
    private static final Pattern stateHighwayPattern = Pattern.compile("((?i)(?:SH|(?:state\\shighway))(?:\\s*|-)([0-9]+[A-Z]{0,1}))");

    /**
     * Australian alternatives, in callback order: groups 2 and 3 are a national or federal highway
     * and its number, 4 and 5 a letter-and-number route such as "M1", 6 and 7 a tourist drive, 8
     * and 9 a state route, and 10 and 11 a metroad. The pattern is case-insensitive, so "a1"
     * matches too, and the callback upper-cases group 5 before choosing the type.
     */
    private static final String miscRouteRegex = String.format("((?i)%s|%s|%s|%s|%s)", "((?:national|federal)\\s+(?:highway|route)\\s+([ma]?[0-9]+[a-z]{0,1}))", "(([abcm][0-9]+))", "(tourist\\s+drive\\s+([0-9]+))", "(state\\s+route\\s+([0-9]+))", "(metroad\\s+([0-9]+))");
    private static final Pattern miscRoutePattern = Pattern.compile(miscRouteRegex);

    /**
     * Used for the United Kingdom group of countries: E routes, M motorways with an optional
     * junction such as "M6 J10", A roads with an optional "(M)", and B roads of three or four
     * digits. The pattern is case-sensitive, so a lower-case "a1" is not found.
     */
    private static final Pattern motorRoutePattern = Pattern.compile("(E[0-9]+|M[0-9]{1,3}(\\s*J[0-9]{1,3}[A-Z]?)?|A[0-9]{1,4}(\\s*\\(M\\))?|B[0-9]{3,4})");

    /**
     * Used for Ireland. The first letter of a match picks the type through irelandTypeMap, and
     * every alternative here starts with a letter that the map holds.
     */
    private static final Pattern motorwayNationalPattern = Pattern.compile("(E[0-9]+|M[0-9]{1,2}(\\s*J[0-9]{1,3}[A-Z]?)?|N[0-9]{1,2}|R[0-9]{3})");

    /**
     * Filled by the static block that follows. Static initializers run in textual order when the
     * class loads, so the map is complete before any parse can use it.
     */
    private static final Map<Character, Road.RoadShieldType> irelandTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        // Keys are the first character of the matched text, as parseWithTypeMap reads it; a lookup
        // is case-sensitive.
        irelandTypeMap.put('E', Road.RoadShieldType.RS_IRL_E);
        irelandTypeMap.put('M', Road.RoadShieldType.RS_IRL_M);
        irelandTypeMap.put('N', Road.RoadShieldType.RS_IRL_N);
        irelandTypeMap.put('R', Road.RoadShieldType.RS_IRL_R);
    }

    /**
     * The lower-case s and r alternatives are why netherlandsTypeMap holds both 'S' and 's', and a
     * lower-case 'r'.
     */
    private static final Pattern netherlandsPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,3}|N[0-9]{1,3}|[sS][12][0125][0-9]|r1[01][0-9])");
    private static final Map<Character, Road.RoadShieldType> netherlandsTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        netherlandsTypeMap.put('E', Road.RoadShieldType.RS_NLD_E);
        netherlandsTypeMap.put('A', Road.RoadShieldType.RS_NLD_A);
        netherlandsTypeMap.put('N', Road.RoadShieldType.RS_NLD_N);
        netherlandsTypeMap.put('S', Road.RoadShieldType.RS_NLD_S);
        netherlandsTypeMap.put('s', Road.RoadShieldType.RS_NLD_S);
        netherlandsTypeMap.put('r', Road.RoadShieldType.RS_NLD_R);
    }

    /**
     * Accepts many suffix forms after a D or M number. For example, "D12bis" matches through the
     * bis alternative and "D12.1" through the dotted-number alternative; A and N numbers have
     * their own shorter suffix lists.
     */
    private static final Pattern franceRoutePattern = Pattern.compile("(E[0-9]+|A[0-9]{1,4}[ABWabw]?|N[0-9]{1,4}([AERaer]|([Ii]{2})|[Bb][Ii][Ss])?|(D|M)([Nn]|ST|st)?[0-9]{1,4}(\\.([0-9]{1,2}|[Ff]|[Ii]([Vv]|[Xx]|[Ii]{1,2})?|[Vv]([Ii]{1,3})?|xi|XI)|[AaEe][Bb](IS|is)|[Aa] [Tt][Ee][Rr]|[Bb][Ii][Ss]{1,2}([Aa]?[0-9]{1,2}|[Aa]|[Ii]?[Vv]|[Ii]{1,3})?|[Bb]?[IiVvXx]+|[Ee][0-9]{1,2}|[Nn][Ee]?|TER|ter|[A-Za-z][0-9]-[A-Za-z]|[Ee]?[A-Za-z][0-9]|[A-Za-z]{1,2})?)");
    private static final Map<Character, Road.RoadShieldType> franceTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        franceTypeMap.put('E', Road.RoadShieldType.RS_FRA_E);
        franceTypeMap.put('A', Road.RoadShieldType.RS_FRA_A);
        franceTypeMap.put('N', Road.RoadShieldType.RS_FRA_N);
        franceTypeMap.put('D', Road.RoadShieldType.RS_FRA_D);
        // M routes share the D shield type, so "M20" and "D20" give the same shield kind.
        franceTypeMap.put('M', Road.RoadShieldType.RS_FRA_D);
    }

    /**
     * In DEUParserCallback only a match starting with E followed by a digit becomes RS_GER_E. That
     * test matters because "(A|B|E)[A-Za-zs]{1,2}[0-9]+" can also start with E, as "EA12" does,
     * and such a match must stay RS_UNKNOWN.
     */
    private static final Pattern germanyRoutePattern = Pattern.compile("(E[0-9]+|A[0-9]{1,3}|B[0-9]{1,3}[A-Za-z]?|L[0-9]+([A-Za-z]+)?|(C|D|F|G|H|I|K|L|M|N|O|P|R|S|T|U|W)([A-Za-z\u00d6\u00f6\u00dc\u00fc]{1,3})?[0-9]+|(A|B|E)[A-Za-zs]{1,2}[0-9]+)");

    private static final Pattern belgiumPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,3}a?|B[0-9]{3}|R[0-9]{1,2}[a-z]?|N[0-9]{1,3}[a-z]?)");
    private static final Map<Character, Road.RoadShieldType> belgiumTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        belgiumTypeMap.put('E', Road.RoadShieldType.RS_BEL_E);
        belgiumTypeMap.put('N', Road.RoadShieldType.RS_BEL_N);
        belgiumTypeMap.put('A', Road.RoadShieldType.RS_BEL_A);
        belgiumTypeMap.put('B', Road.RoadShieldType.RS_BEL_B);
        belgiumTypeMap.put('R', Road.RoadShieldType.RS_BEL_R);
    }

    private static final Pattern luxembourgPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,2}|B[1-9][A-Za-z]?|[Cc][Rr][0-9]{1,3}[A-Za-z]?|N[0-9]{1,3}[A-Za-z]?)");

    /**
     * A plain one- to three-digit number is also a shield here. parseDenmarkShields gives a
     * specific type only to E routes.
     */
    private static final Pattern denmarkPattern = Pattern.compile("(E[0-9]+|[0-9]{1,3}|O[1-4])");

    /**
     * An E route may carry a two-digit decimal, and a plain number may end in ".01" or ".02".
     * Numbers have no key in swedenTypeMap and take the RS_SWE_NR default passed by
     * determineRoadShieldType.
     */
    private static final Pattern swedenPattern = Pattern.compile("(E[0-9]+(\\.[0-9]{2})?|[0-9]{1,3}(\\.0[12])?)");
    private static final Map<Character, Road.RoadShieldType> swedenTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        swedenTypeMap.put('E', Road.RoadShieldType.RS_SWE_E);
    }

    private static final Pattern finlandPattern = Pattern.compile("(E[0-9]+|[0-9]{1,4})");

    /**
     * The 'I' of "I1" to "I3" maps to RS_CZE_R. Bare numbers have no key and fall back to
     * RS_CZE_LR1.
     */
    private static final Pattern czechPattern = Pattern.compile("(E[0-9]+|D[0-9]{1,2}|[0-9]{1,3}[a-e]?|[0-9]{4,5}|I[1-3])");
    private static final Map<Character, Road.RoadShieldType> czechTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        czechTypeMap.put('E', Road.RoadShieldType.RS_CZE_E);
        czechTypeMap.put('D', Road.RoadShieldType.RS_CZE_D);
        czechTypeMap.put('I', Road.RoadShieldType.RS_CZE_R);
    }

    /**
     * Every match is a number with an optional leading E, A, B or S and an optional trailing
     * letter. A bare number has no key in austriaTypeMap and takes RS_AUT_PH.
     */
    private static final Pattern austriaPattern = Pattern.compile("([EABS]?[0-9]+[A-Za-z]?)");
    private static final Map<Character, Road.RoadShieldType> austriaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        austriaTypeMap.put('E', Road.RoadShieldType.RS_AUT_E);
        austriaTypeMap.put('A', Road.RoadShieldType.RS_AUT_A);
        austriaTypeMap.put('B', Road.RoadShieldType.RS_AUT_B);
        austriaTypeMap.put('S', Road.RoadShieldType.RS_AUT_S);
    }

    /**
     * A bare one- or two-digit number has no key in switzerlandTypeMap, so parseSwitzerlandShields
     * gives it RS_UNKNOWN.
     */
    private static final Pattern switzerlandPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,2}([a-zA-Z]|\\.1)?|[0-9]{1,2}[abAB]?)");
    private static final Map<Character, Road.RoadShieldType> switzerlandTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        switzerlandTypeMap.put('E', Road.RoadShieldType.RS_CHE_E);
        switzerlandTypeMap.put('A', Road.RoadShieldType.RS_CHE_A);
    }

    /**
     * Case-insensitive alternatives: E routes, A motorways with an optional "dir", the spelled-out
     * STRADA forms with their class word and number, SS, SP, SC or SR codes, T codes and RA codes.
     * The suffix list is passed twice because it fills two %s slots, one after the STRADA number
     * and one after the short codes.
     */
    private static final String italyRegex = String.format(
        "(?i)(E[0-9]+|A[0-9]{1,2}(?:dir)?|(?:STRADA\\s(STATALE|PROVINCIALE|REGIONALE|COMUNALE)\\s(?:NUMERO\\s)?([0-9]+[a-z]{0,1})\\s*(%s(?:\\s+|$))?)" +
                "|S[PSCR][0-9]{1,3}%s?|T[1-9]|RA[0-9]{1,3})",
        "-?(?:BIS(?:\\s+DIR)?|DIR(?:\\s+[A-Z]{1})?|QUARTER|R(?:ACC|ADD)?|T(?:ER|RAV)?|VAR|(?:\\.)?[0-9]{1,2}|(?:[IVX]+(?:-[IVX]+)?)|[A-M](?:[12]DIR|[0-9]+)?)",
        "-?(?:BIS(?:\\s+DIR)?|DIR(?:\\s+[A-Z]{1})?|QUARTER|R(?:ACC|ADD)?|T(?:ER|RAV)?|VAR|(?:\\.)?[0-9]{1,2}|(?:[IVX]+(?:-[IVX]+)?)|[A-M](?:[12]DIR|[0-9]+)?)");

    private static final Pattern italyPattern = Pattern.compile(italyRegex);

    private static final Pattern hungaryPattern = Pattern.compile("(E[0-9]+|M[0-9]{1,2}|[0-9]{1,5})");
    private static final Map<Character, Road.RoadShieldType> hungaryTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        hungaryTypeMap.put('E', Road.RoadShieldType.RS_HUN_E);
        hungaryTypeMap.put('M', Road.RoadShieldType.RS_HUN_M);
    }

    private static final Pattern polandPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,2}a?|S[0-9]{1,2}|([0-9]{1,3})a?)");

    private static final Pattern lithuaniaPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,2}|[0-9]{1,4})");

    /**
     * 'R' maps to the ring type, so "R1" to "R7" get RS_SVK_RING. Numbers and I1 or I2 have no key
     * and fall back to RS_SVK_N.
     */
    private static final Pattern slovakiaPattern = Pattern.compile("(E[0-9]+|D[1-4]|R[1-7]|([0-9]{1,3}[a-zA-Z]?)|I[12])");
    private static final Map<Character, Road.RoadShieldType> slovakiaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        slovakiaTypeMap.put('E', Road.RoadShieldType.RS_SVK_E);
        slovakiaTypeMap.put('D', Road.RoadShieldType.RS_SVK_D);
        slovakiaTypeMap.put('R', Road.RoadShieldType.RS_SVK_RING);
    }

    private static final Pattern sloveniaPattern = Pattern.compile("(E[0-9]+|A[1-5]|H[1-7]|[0-9]{1,3})");
    private static final Map<Character, Road.RoadShieldType> sloveniaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        sloveniaTypeMap.put('E', Road.RoadShieldType.RS_SVN_E);
        sloveniaTypeMap.put('A', Road.RoadShieldType.RS_SVN_A);
        sloveniaTypeMap.put('H', Road.RoadShieldType.RS_SVN_H);
    }

    private static final Pattern croatiaPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,2}|B[1-9]|[0-9]{1,4})");

    /**
     * Only E routes get a type in parseRomaniaShields. The DN, DJ and DC forms accept either
     * letter case in each position.
     */
    private static final Pattern romaniaPattern = Pattern.compile("(E[0-9]+|A[1-9]|([Dd][nN][0-9]{1,2}[A-Za-z]?)|([Dd][Jj][0-9]{3}[A-Za-z]?)|([Dd][Cc][0-9]{1,3}[A-Za-z]?))");

    /**
     * Built with CASE_INSENSITIVE, so "cg-2" matches. Every match becomes RS_UNKNOWN in
     * parseAndorraShields.
     */
    private static final Pattern andorraPattern = Pattern.compile("(CG-[1-6][A-Za-z]?|CS-[1-3][0-9]{2})", Pattern.CASE_INSENSITIVE);

    private static final Pattern bulgariaPattern = Pattern.compile("(E[0-9]+|A[1-9]|[0-9]{1,3}([A-Za-z]{1})?)");
    private static final Map<Character, Road.RoadShieldType> bulgariaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        bulgariaTypeMap.put('E', Road.RoadShieldType.RS_BGR_E);
        bulgariaTypeMap.put('A', Road.RoadShieldType.RS_BGR_A);
    }

    /**
     * Besides E routes, numbers have either one or two digits or exactly five.
     */
    private static final Pattern estoniaPattern = Pattern.compile("(E[0-9]+|([0-9]{5})|([0-9]{1,2}))");

    /**
     * 'V' maps to RS_LVA_P and 'P' to RS_LVA_1STCLASS. No default is passed, but every alternative
     * starts with a keyed letter, so each match gets a type.
     */
    private static final Pattern latviaPattern = Pattern.compile("(E[0-9]+|A[0-9]{1,2}|P[0-9]{1,3}|V[0-9]{1,4})");
    private static final Map<Character, Road.RoadShieldType> latviaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        latviaTypeMap.put('E', Road.RoadShieldType.RS_LVA_E);
        latviaTypeMap.put('A', Road.RoadShieldType.RS_LVA_A);
        latviaTypeMap.put('P', Road.RoadShieldType.RS_LVA_1STCLASS);
        latviaTypeMap.put('V', Road.RoadShieldType.RS_LVA_P);
    }

    private static final Pattern russiaPattern = Pattern.compile("(E[0-9]+|M[0-9]{1,2}|A[1-3][0-9]{3}|P[0-9]{3}|[12]R[0-9]{2,3}|MKA[Dd])");

    /**
     * Tested in parsePortugalShields before the mainland pattern, Madeira first, then azoresBox. A
     * position inside either box uses that island's route pattern with the fixed RS_PRT_IC type.
     */
    private static final BoundingBox madeiraBox = new BoundingBox(32454156, -17520859, 33162846, -16076157);
    private static final BoundingBox azoresBox = new BoundingBox(36421282, -32259155, 40313043, -23426147);
    /**
     * Island route forms matched case-insensitively; every match becomes RS_PRT_IC through
     * parseWithFixedType.
     */
    private static final Pattern madeiraIcPattern = Pattern.compile("(?i)(VR1|VE[1-7]|R[0-9]{3}|ER[0-9]{3})");
    private static final Pattern azoresIcPattern = Pattern.compile("(?i)(ER[0-9](-[0-9][A-Za-z])?|E?N[0-9]-[0-9][a-zA-Z])");
    /**
     * Group 2 is an E route, 3 an A or AE motorway, 5 an IP route, 7 an IC route and 9 an N, R or
     * M road with an optional E or C before the letter. The callback reads only groups 2 and 7, so
     * A, IP and N, R or M matches stay RS_UNKNOWN. "EN1" fails the first alternative because E is
     * not followed by a digit, and ends in group 9.
     */
    private static final Pattern portugalPattern = Pattern.compile("((?i)(E[0-9]+)|((?:ESTRADA\\s)?AE?([0-9]{1,2}(?:-[0-9])?))|((?:ESTRADA\\s)?IP([1-9]))|((?:ESTRADA\\s)?IC([0-9]{1,2}))|((?:ESTRADA\\s)?(E|C)?([NRM])([0-9]{1,4}(?:-[0-9]{1,2}[A-Z]?)?)))");

    /**
     * Every match gets RS_ESP_3 in parseSpainRegionalShields. Hyphens are optional and case is
     * ignored, so "Ma-13" and "MA13" both match.
     */
    private static final Pattern balearicRoutePattern = Pattern.compile(String.format("(%s|%s|%s)",
            "Ma-?[0-9]{4}[a-z]?|Ma-?[0-9]{1,2}[a-z]?",
            "Me-?[0-9]{1,2}|RC-?[0-9]",
            "C-?73[13]|PM-?[0-9]{1,3}|E-?[0-9]{2}|PM-V-[0-9]{3}-[0-9]"), Pattern.CASE_INSENSITIVE);

    private static final Pattern canaryRoutePattern = Pattern.compile(String.format("(%s|%s|%s|%s|%s)",
            "GC-?[0-9]{1,3}|C-?81[0-9]|CI-?[0-9]{2}-[0-9]{1,2}",
            "FV-?[0-9]{1,3}",
            "LZ-?[0-9]{1,3}",
            "TF-?[0-9]{1,3}",
            "HI-?[0-9]{1,3}"), Pattern.CASE_INSENSITIVE);

    /**
     * Used with the fixed RS_ESP_4 type for positions inside melillaBox.
     */
    private static final Pattern ceutaMelillaRoutePattern = Pattern.compile("(ML-?[0-9]{3})", Pattern.CASE_INSENSITIVE);

    /**
     * Searched anywhere in the whole line, not per piece. Its result is the autopista flag, which
     * makes matchRangeShield and several regions choose between a range's type and its
     * fallbackType.
     */
    private static final Pattern autopistaPattern = Pattern.compile("(Autopista|Autov(i|\u00ed)a)", Pattern.CASE_INSENSITIVE);

    // Regions of mainland Spain with their own road numbering rules.
    private static final BoundingBox cataloniaBox = new BoundingBox(42868000, 158000, 40522000, 3345000);
    private static final BoundingBox asturiasBox = new BoundingBox(43670000, -7200000, 42880000, -4500000);
    private static final BoundingBox cantabriaBox = new BoundingBox(43530000, -4860000, 42730000, -3120000);
    private static final BoundingBox basqueCountryBox = new BoundingBox(43480000, -3450000, 42470000, -1630000);
    private static final BoundingBox laRiojaBox = new BoundingBox(42655000, -3149000, 41903000, -1303000);
    private static final BoundingBox navarreBox = new BoundingBox(43333000, -2510000, 41906000, -709000);
    private static final BoundingBox galiciaBox = new BoundingBox(43820000, -9360000, 41800000, -6700000);
    private static final BoundingBox castileLeonEastBox = new BoundingBox(43220000, -3370000, 41050000, -1710000);
    private static final BoundingBox castileLeonNorthBox = new BoundingBox(43253000, -7042000, 41166000, -2883000);
    private static final BoundingBox castileLeonWestBox = new BoundingBox(43250000, -7040000, 40070000, -3540000);
    private static final BoundingBox aragonBox = new BoundingBox(42940000, -2190000, 39840000, 770000);
    private static final BoundingBox extremaduraBox = new BoundingBox(40490000, -7560000, 37940000, -4660000);
    private static final BoundingBox madridBox = new BoundingBox(41160000, -4590000, 39870000, -3040000);
    private static final BoundingBox valenciaBox = new BoundingBox(40820000, -1540000, 37840000, 530000);
    private static final BoundingBox murciaBox = new BoundingBox(40820000, -1540000, 37840000, 530000);
    private static final BoundingBox castillaLaManchaBox = new BoundingBox(41360000, -5590000, 38020000, -890000);
    private static final BoundingBox andalusiaBox = new BoundingBox(38740000, -7510000, 36000000, -1630000);

    /**
     * Group 1 is the shield: a letter, up to two more letters with an optional hyphen and letter,
     * then either a number with optional hyphens, a slash part and a trailing character, or a
     * Roman-numeral part. The shield must end the piece or be followed by whitespace, and
     * matcher.end() includes that whitespace, which the familiar-name offset in
     * parseSpainRegionalShields counts on. Group 1 always has at least two characters, so the
     * region code can read charAt(1) without a length check.
     */
    private static final Pattern spainRoutePattern = Pattern.compile("([A-Z]([a-zA-Z]{1,2}(-[A-Z])?)?(-?[0-9]+(/[0-9]+)?-?[a-zA-Z0-9]?|(-I{1,3}|IV|V|VI)[A-Za-z]?))($|\\s)",
            Pattern.CASE_INSENSITIVE);

    /**
     * The island and Melilla boxes are tested before any mainland region, in Balearic, Canary,
     * Melilla order, and each one replaces the whole mainland path.
     */
    private static final BoundingBox balearicIslandsBox = new BoundingBox(40438586, 888245, 38479395, 4920227);
    private static final BoundingBox canaryIslandsBox = new BoundingBox(29783449, -19449097, 27313214, -12439819);
    private static final BoundingBox melillaBox = new BoundingBox(35360496, -3025703, 35248984, -2891464);

    /**
     * "Ev" with a lower-case v also starts with E, so it maps to RS_NOR_E. Bare numbers take the
     * RS_NOR_N default.
     */
    private static final Pattern norwayPattern = Pattern.compile("(Ev?[0-9]{2,3}|[0-9]{1,3})");
    private static final Map<Character, Road.RoadShieldType> norwayTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        norwayTypeMap.put('E', Road.RoadShieldType.RS_NOR_E);
    }

    private static final Pattern maltaPattern = Pattern.compile("([0-9]{1,3})");
    /**
     * O and D roads may have a dot or hyphen after the letter. The "12-34" form starts with a
     * digit, has no key, and takes the RS_TUR_PR default.
     */
    private static final Pattern turkeyPattern = Pattern.compile("(E[0-9]{1,3}|O[\\.-]?[0-9]+([A-Za-z]{1})?|D[\\.-]?[0-9]+|[0-9]{2}-[0-9]{2})");
    private static final Map<Character, Road.RoadShieldType> turkeyTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        turkeyTypeMap.put('E', Road.RoadShieldType.RS_TUR_E);
        turkeyTypeMap.put('O', Road.RoadShieldType.RS_TUR_O);
        turkeyTypeMap.put('D', Road.RoadShieldType.RS_TUR_D);
    }
    /**
     * Only 'E' is keyed and no default is passed, so A, M and R roads are matched but yield no
     * shield. Their text still counts as parsed, so only what follows them can become a familiar
     * name.
     */
    private static final Pattern serbiaPattern = Pattern.compile("(E[0-9]{1,3}|[AMR][0-9]{1,3}(?:\\.[0-9]{1,2})?[A-Za-z]?)");
    private static final Map<Character, Road.RoadShieldType> serbiaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        serbiaTypeMap.put('E', Road.RoadShieldType.RS_SRB_E);
    }

    private static final Pattern kosovoPattern = Pattern.compile("(E[0-9]{1,3}|R7|M[0-9]{1,2}(?:[\\.-][0-9])?|R[0-9]{1,3}[A-Za-z]?)");
    private static final Map<Character, Road.RoadShieldType> kosovoTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        kosovoTypeMap.put('E', Road.RoadShieldType.RS_XKS_E);
    }

    private static final Pattern bosniaPattern = Pattern.compile("(E[0-9]{1,3}|A[0-9]|M[0-9]{1,2}(-[0-9]{1,2})?|R4[0-9]{2}[A-Za-z]?)");
    private static final Map<Character, Road.RoadShieldType> bosniaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        bosniaTypeMap.put('E', Road.RoadShieldType.RS_BIH_E);
        bosniaTypeMap.put('A', Road.RoadShieldType.RS_BIH_1);
        bosniaTypeMap.put('M', Road.RoadShieldType.RS_BIH_2);
        bosniaTypeMap.put('R', Road.RoadShieldType.RS_BIH_3);
    }

    /**
     * With the optional M, a bare number such as "2" also matches. Its first character is a digit
     * with no key, and with no default it yields no shield.
     */
    private static final Pattern montenegroPattern = Pattern.compile("(E[0-9]{1,3}|M?[0-9]{1,2}(-[0-9]{1,2})?|P[0-9]{1,2}[A-Za-z]?)");
    private static final Map<Character, Road.RoadShieldType> montenegroTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        montenegroTypeMap.put('E', Road.RoadShieldType.RS_MNE_E);
        montenegroTypeMap.put('M', Road.RoadShieldType.RS_MNE_1);
        montenegroTypeMap.put('P', Road.RoadShieldType.RS_MNE_2);
    }

    /**
     * The RS_ALB_2 default passed by determineRoadShieldType covers the SH, RR and K roads; only E
     * and A have their own keys.
     */
    private static final Pattern albaniaPattern = Pattern.compile("(E[0-9]{1,3}|A[0-9]+|SH[0-9]{1,3}|RR[0-9]{1,3}|K[0-9]{1,2})");
    private static final Map<Character, Road.RoadShieldType> albaniaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        albaniaTypeMap.put('E', Road.RoadShieldType.RS_ALB_E);
        albaniaTypeMap.put('A', Road.RoadShieldType.RS_ALB_1);
    }

    /**
     * The default passed for this pattern is RS_UNKNOWN, so A, P, K and M roads still become
     * shields, only of unknown type.
     */
    private static final Pattern macedoniaPattern = Pattern.compile("(E[0-9]{1,3}|[APKM]-?[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> macedoniaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        macedoniaTypeMap.put('E', Road.RoadShieldType.RS_MAC_E);
    }

    private static final Pattern moroccoPattern = Pattern.compile("(A[0-9]{1}|N[0-9]{2}|R[0-9]{3}|P[0-9]{4})");
    private static final Map<Character, Road.RoadShieldType> moroccoTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        moroccoTypeMap.put('A', Road.RoadShieldType.RS_MAR_A);
        moroccoTypeMap.put('N', Road.RoadShieldType.RS_MAR_N);
        moroccoTypeMap.put('R', Road.RoadShieldType.RS_MAR_R);
        moroccoTypeMap.put('P', Road.RoadShieldType.RS_MAR_P);
    }

    /**
     * Matches RN, RR or RL, with the second letter in either case, followed by an optional space
     * and the number.
     */
    private static final Pattern tunisiaPattern = Pattern.compile("(A[0-9]+|(R[NnRrLl]\\s*([0-9]+(?:[A-Z]+)?)))");

    private static final Pattern mauritaniaPattern = Pattern.compile("(N[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> mauritaniaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        mauritaniaTypeMap.put('N', Road.RoadShieldType.RS_MRT_N);
    }

    private static final Pattern senegalPattern = Pattern.compile("(N[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> senegalTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        senegalTypeMap.put('N', Road.RoadShieldType.RS_SEN_N);
    }

    private static final Pattern maliPattern = Pattern.compile("(N[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> maliTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        maliTypeMap.put('N', Road.RoadShieldType.RS_MLI_N);
    }

    /**
     * The 'R' key covers the RD form, while the plain D alternative uses the 'D' key.
     */
    private static final Pattern zambiaPattern = Pattern.compile("([TMD][0-9]+|R[Dd][0-9]+)");
    private static final Map<Character, Road.RoadShieldType> zambiaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        zambiaTypeMap.put('T', Road.RoadShieldType.RS_ZMB_T);
        zambiaTypeMap.put('M', Road.RoadShieldType.RS_ZMB_M);
        zambiaTypeMap.put('D', Road.RoadShieldType.RS_ZMB_D);
        zambiaTypeMap.put('R', Road.RoadShieldType.RS_ZMB_RD);
    }

    private static final Pattern ghanaPattern = Pattern.compile("(N[0-9]+|I?[Rr][0-9]+)");
    private static final Map<Character, Road.RoadShieldType> ghanaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        ghanaTypeMap.put('N', Road.RoadShieldType.RS_GHA_N);
        ghanaTypeMap.put('I', Road.RoadShieldType.RS_GHA_IR);
        ghanaTypeMap.put('R', Road.RoadShieldType.RS_GHA_R);
    }

    private static final Pattern togoPattern = Pattern.compile("(N[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> togoTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        togoTypeMap.put('N', Road.RoadShieldType.RS_TGO_N);
    }

    private static final Pattern burkinaPattern = Pattern.compile("([NRD][0-9]+)");
    private static final Map<Character, Road.RoadShieldType> burkinaTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        burkinaTypeMap.put('N', Road.RoadShieldType.RS_BFA_N);
        burkinaTypeMap.put('R', Road.RoadShieldType.RS_BFA_R);
        burkinaTypeMap.put('D', Road.RoadShieldType.RS_BFA_D);
    }

    /**
     * Anchored at the end of the piece. Together with the start-of-piece check in
     * parseWithPattern, only a piece that is exactly one digit becomes a shield; in "RN7" the
     * digit is found at index 2 and the piece is not taken.
     */
    private static final Pattern beninPattern = Pattern.compile("([0-9])$");

    private static final Pattern nigerPattern = Pattern.compile("(N[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> nigerTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        nigerTypeMap.put('N', Road.RoadShieldType.RS_NER_N);
    }

    /**
     * One to four digits, or A followed by digits. parseNigeriaShields adds its own rule that a
     * bare number must fill the whole piece.
     */
    private static final Pattern nigeriaPattern = Pattern.compile("([0-9]{1,4}|A[0-9]+)");

    private static final Pattern cameroonPattern = Pattern.compile("(N[0-9]+)");
    private static final Map<Character, Road.RoadShieldType> cameroonTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        cameroonTypeMap.put('N', Road.RoadShieldType.RS_CMR_N);
    }

    /**
     * One of three prefix characters with a one- to three-digit number and an optional suffix
     * character from a fixed set, or one of the listed single-character prefixes with a one- to
     * three-digit number and an optional "-digit" part.
     */
    private static final String taiwanRegex = String.format(
            "([\u570b\u53f0\u7e23]([0-9]{1,3})(\\s*([\u7532\u4e59\u4e19\u4e01\u620a\u5df1]))?|%s)",
            "((\u5317|\u5b9c|\u6843|\u7af9|\u82d7|\u4e2d|\u5f70|\u6295|\u96f2|\u5609|\u5357|\u9ad8|\u5c4f|\u82b1|\u6771|\u6f8e)[0-9]{1,3}(-[0-9])?)");
    private static final Pattern taiwanPattern = Pattern.compile(taiwanRegex);
    static final Pattern taiwanSpecialNumberPattern = Pattern.compile("^(61|61\u7532|62|62\u7532|64|65|66|68|72|74|76|78|82|84|86|88)$");

    /**
     * Used by parseYellowstoneShields for the CHN country case: G and S codes with up to four
     * digits, X codes with up to three.
     */
    private static final Pattern chinaPattern = Pattern.compile("(G[0-9]{1,4}|S[0-9]{1,4}|X[0-9]{1,3})");

    /**
     * Two letters, a hyphen and two or three digits, as in "AB-123"; letters may be in either
     * case.
     */
    private static final Pattern brazilPattern = Pattern.compile("([A-Za-z]{2}-[0-9]{2,3})");

    private static final Pattern malaysiaPattern = Pattern.compile("((FT)?[0-9]{1,4}|E[0-9]{1,2}|([A-D]|[G-T]|SA)[0-9]{1,3})");

    /**
     * Three upper-case letters at the start of a piece; whatever follows them becomes the familiar
     * name.
     */
    private static final Pattern singaporePattern = Pattern.compile("([A-Z]{3})");

    private static final Pattern bahrainPattern = Pattern.compile("(M[0-9]{1,3})");
    private static final Map<Character, Road.RoadShieldType> bahrainTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        bahrainTypeMap.put('M', Road.RoadShieldType.RS_BHR_M);
    }

    private static final Pattern jordanPattern = Pattern.compile("(M?[0-9]{1,3})");

    private static final Pattern kuwaitPattern = Pattern.compile("(M?[0-9]{1,3})");

    private static final Pattern lebanonPattern = Pattern.compile("(M[0-9]{1,3})");
    private static final Map<Character, Road.RoadShieldType> lebanonTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        lebanonTypeMap.put('M', Road.RoadShieldType.RS_LBN_M);
    }

    private static final Pattern omanPattern = Pattern.compile("(M?[0-9]{1,3})");

    /**
     * Alternatives: an optional M or Q with up to three digits, a letter B to F followed by
     * "-ring-road", or N followed by digits from the listed Unicode range.
     */
    private static final Pattern qatarPattern = Pattern.compile("(([MQ]?[0-9]{1,3})|([B-F]\\-ring-road)|(N[\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669]+))");

    private static final Pattern saudiPattern = Pattern.compile("(M?[0-9]{1,4})");

    /**
     * D, F and S roads all map to RS_ARE_LR in uaeTypeMap, E to RS_ARE_ER and M to RS_ARE_M.
     */
    private static final Pattern uaePattern = Pattern.compile("([MEDFS][0-9]{1,3})");
    private static final Map<Character, Road.RoadShieldType> uaeTypeMap = new HashMap<Character, Road.RoadShieldType>();
    static
    {
        uaeTypeMap.put('M', Road.RoadShieldType.RS_ARE_M);
        uaeTypeMap.put('E', Road.RoadShieldType.RS_ARE_ER);
        uaeTypeMap.put('D', Road.RoadShieldType.RS_ARE_LR);
        uaeTypeMap.put('F', Road.RoadShieldType.RS_ARE_LR);
        uaeTypeMap.put('S', Road.RoadShieldType.RS_ARE_LR);
    }

    /**
     * German callback: only text starting with E followed by a digit becomes RS_GER_E, and
     * everything else becomes RS_UNKNOWN. parseGermanShields then removes the unknown shields.
     */
    private static final class DEUParserCallback implements RoadShieldUtils$ParserCallback
    {
        private final Position position;

        DEUParserCallback(final Position position)
        {
            this.position = position;
        }

        @Override
        public Road.RoadShield parseGroup(final Matcher matcher, final String group)
        {
            if ((group.length() > 1) && (group.charAt(0) == 'E') && Character.isDigit(group.charAt(1)))
            {
                return new SigRoadShield(Road.RoadShieldType.RS_GER_E, group, null);
            }
            // Unknown shields are still created so that parseGermanShields can use their text as
            // the familiar name when nothing else remains.
            return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, group, null);
        }
    }

    /**
     * A number range with the shield types used below its threshold.
     */
    private static final class RoadShieldForRange
    {
        /**
         * Exclusive upper bound. matchRangeShield picks the first range whose threshold is greater
         * than the parsed number, so the ranges passed to it must be in ascending order.
         */
        final int threshold;
        // Used when the road name mentions an autopista or autovia.
        final Road.RoadShieldType type;
        // Used otherwise.
        final Road.RoadShieldType fallbackType;

        RoadShieldForRange(final int aThreshold, final Road.RoadShieldType aType)
        {
            // Both slots hold the same type, so the autopista flag makes no difference for this
            // range.
            this(aThreshold, aType, aType);
        }

        RoadShieldForRange(final int aThreshold, final Road.RoadShieldType aType, final Road.RoadShieldType aFallbackType)
        {
            super();
            this.threshold = aThreshold;
            this.type = aType;
            fallbackType = aFallbackType;
        }

        // Matches every remaining number.
        private RoadShieldForRange(final Road.RoadShieldType aType)
        {
            this(Integer.MAX_VALUE, aType, aType);
        }
    }

    /**
     * Walks the list for a shield with the same type and equal text, and returns an iterator whose
     * cursor sits just after it, so the next previous() call returns that shield. Returns null for
     * an empty list or when no shield matches. With [I 95, US 1] and the candidate I 95, the
     * iterator is returned after a single next().
     */
    private static ListIterator<Road.RoadShield> findMatchingShieldIterator(final Road.RoadShield candidate,
            final List<Road.RoadShield> shields)
    {
        if (!shields.isEmpty())
        {
            ListIterator<Road.RoadShield> iterator = shields.listIterator();
            Road.RoadShield shield;
            do
            {
                // hasNext is checked before each next(), so running off the end returns null
                // instead of throwing NoSuchElementException.
                if (!iterator.hasNext())
                {
                    return null;
                }
                shield = iterator.next();
            }
            while ((shield.getType() != candidate.getType()) || !shield.getText().equals(candidate.getText()));
            return iterator;
        }
        return null;
    }

    // Replaces the shield just returned by the iterator when only the new one carries a direction.
    private static boolean mergeDirectionIntoPrevious(final Road.RoadShield shield,
            final ListIterator<Road.RoadShield> iterator)
    {
        boolean replaced;
        // previous() steps back over the matching shield, so remove() and add() act on its slot
        // and the new shield takes its place rather than being appended. When the old shield
        // already has a direction, or the new one has none, the list is left unchanged and the
        // duplicate is dropped. For "I 95/I 95 N", the directionless "95" is replaced by the NORTH
        // one.
        if ((iterator.previous().getDirection() == null) && (shield.getDirection() != null))
        {
            iterator.remove();
            iterator.add(shield);
            replaced = true;
        }
        else
        {
            replaced = false;
        }
        return replaced;
    }

    /**
     * Tells whether the number is one of the known interstate numbers.
     */
    static boolean isValidInterstateNumber(final int number) {
        // Boxes the number for the lookup in interstateNumbers; 95 gives true, 2 gives false.
        return interstateNumbers.contains(Integer.valueOf(number));
    }

    /**
     * Core loop for most countries. A piece counts as matched only if group 1 starts at index 0;
     * the callback may return null to skip the shield, while its text still counts as parsed. Text
     * after the parsed part, trimmed and non-empty, becomes a candidate name. With the UK pattern,
     * "M6 J10/A34 High Road" gives the shields "M6 J10" and "A34" and the name "High Road".
     */
    private static Road.RoadShieldInfo parseWithPattern(final String line, final Pattern pattern, final RoadShieldUtils$ParserCallback callback)
    {
        // String.split drops trailing empty strings, so "A1/" is parsed as the single piece "A1"
        // and follows the single-piece rules below.
        String[] split = line.split("/");
        List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
        ArrayList<String> names = new ArrayList<>();
        for (String token : split)
        {
            Matcher matcher = pattern.matcher(token);
            int parsedLength;
            // find() reports the leftmost match. If that match starts later in the piece, as in
            // "High Street A1", the piece is treated as unmatched and is not searched again.
            if (matcher.find() && (matcher.start(1) == 0))
            {
                String match = matcher.group(1);
                // The name starts where the whole match ends, so nothing the pattern consumed is
                // repeated in the name.
                parsedLength = matcher.end();
                // The callback gets the whole Matcher, so it can read any group of the alternative
                // that matched, not only group 1.
                Road.RoadShield shield = callback.parseGroup(matcher, match);
                if (shield != null)
                {
                    shields.add(shield);
                }
            }
            else if (split.length > 1)
            {
                // Only when the name has several pieces does an unmatched piece become an unknown
                // shield. Its whole length counts as parsed, so it adds no name.
                shields.add(new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, token, null));
                parsedLength = token.length();
            }
            else
            {
                // A lone unmatched piece keeps all its text for the name. With no shield at all,
                // buildRoadShieldInfo still returns null.
                parsedLength = 0;
            }
            if (parsedLength != token.length())
            {
                String rest = token.substring(parsedLength).trim();
                if (rest.length() > 0)
                {
                    names.add(rest);
                }
            }
        }
        // Every piece may add a name, but buildRoadShieldInfo keeps only the first one.
        return buildRoadShieldInfo(shields, names, line);
    }

    /**
     * Reads only the first character, upper-cased, so "NB", "n" and "North" all give NORTH. 'O'
     * counts as west, like 'W', for the Canadian and named-highway patterns that allow it. Null,
     * empty text or any other first character gives null.
     */
    static Road.RoadShield.Direction parseDirection(String direction)
    {
        Road.RoadShield.Direction result = null;
        if ((direction != null) && !"".equals(direction))
        {
            switch (Character.toUpperCase(direction.charAt(0)))
            {
                case 'E':
                    result = Road.RoadShield.Direction.EAST;
                    break;
                case 'N':
                    result = Road.RoadShield.Direction.NORTH;
                    break;
                case 'O':
                    result = Road.RoadShield.Direction.WEST;
                    break;
                case 'S':
                    result = Road.RoadShield.Direction.SOUTH;
                    break;
                case 'W':
                    result = Road.RoadShield.Direction.WEST;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    // Adds the name unless it is just "RD".
    private static void addNonRdName(String name, List<String> names)
    {
        // find() with the anchored pattern tests the whole name, so " Rd " is dropped while "Rd 5"
        // and "Main Rd" are kept, trimmed.
        Matcher matcher = plainRdPattern.matcher(name);
        if (!matcher.find())
        {
            names.add(name.trim());
        }
    }

    // Adds a shield for a named highway at the start of the line and returns the rest, or null if nothing is left.
    private static String parseNamedHighway(Pattern pattern, String line, List<Road.RoadShield> shields,
            Road.RoadShieldType type)
    {
        Matcher matcher = pattern.matcher(line);
        if (matcher.find() && (matcher.start(1) == 0))
        {
            Road.RoadShield.Direction direction;
            // The patterns allow a direction before or after the name; when both are present, the
            // leading one wins.
            if (matcher.group(2) != null)
            {
                direction = parseDirection(matcher.group(2));
            }
            else
            {
                direction = parseDirection(matcher.group(3));
            }
            // The turnpike shield carries "PA" as its text, and every other named highway gets a
            // single space.
            if (type == Road.RoadShieldType.RS_USA_PA_TP)
            {
                shields.add(new SigRoadShield(type, "PA", direction));
            }
            else
            {
                shields.add(new SigRoadShield(type, " ", direction));
            }
            // Group 1 ends at the last matched character, so the remainder starts right after the
            // name and any trailing direction. For "Yellowhead Hwy E Service Road" the rest is "
            // Service Road". When the match covers the whole line, null tells the caller that
            // nothing is left for a familiar name.
            int length = matcher.group(1).length();
            if (length < line.length())
            {
                line = line.substring(length);
            }
            else
            {
                line = null;
            }
        }
        return line;
    }

    /**
     * Fallback for a piece the country pattern did not take. A short piece (see
     * shortRouteNumberPattern) becomes a Missouri shield, is joined to a preceding general-highway
     * shield in West Virginia, or is dropped for other states. Any other piece is first offered to
     * the named-highway patterns of some provinces and Pennsylvania, and what is left goes to
     * familiarNames. The shields list is changed in place, and its last element matters for West
     * Virginia.
     */
    private static void parseStateSpecificShield(String line,
            final List<String> familiarNames,
            final StateCode.StateId stateId,
            final List<Road.RoadShield> shields)
    {
        Matcher matcher = shortRouteNumberPattern.matcher(line);
        if (matcher.find() && (matcher.start(1) == 0))
        {
            String routeNumber = matcher.group(1);
            switch (stateId)
            {
                case US_STATE_MISSOURI:
                    // A numeric short piece such as "13" gets RS_USA_MO_SRP, and a lettered one
                    // such as "AB" or "RD" gets RS_USA_MO_SRLS.
                    if (Character.isDigit(routeNumber.charAt(0)))
                    {
                        shields.add(new SigRoadShield(Road.RoadShieldType.RS_USA_MO_SRP, routeNumber, null));
                        break;
                    }
                    shields.add(new SigRoadShield(Road.RoadShieldType.RS_USA_MO_SRLS, routeNumber, null));
                    break;
                case US_STATE_WEST_VIRGINIA:
                    if (Character.isDigit(routeNumber.charAt(0)))
                    {
                        // In West Virginia a number is joined to the previous shield only when
                        // that shield is RS_USA_GENERALHWY; with no previous shield, or one of
                        // another type, the number is kept as a familiar name instead. For "CO HWY
                        // 7/2" with interstate checking on, the "2" fails the interstate check,
                        // reaches this code, and the county shield "7" becomes "7/2".
                        int size = shields.size();
                        if (size == 0)
                        {
                            familiarNames.add(routeNumber);
                            break;
                        }
                        // The previous shield is taken off the end and then either put back
                        // unchanged or replaced by one with the joined text, so the list keeps its
                        // order. The cast relies on the list holding SigRoadShield objects, which
                        // is what every parser in this class creates.
                        SigRoadShield previous = (SigRoadShield) shields.remove(size - 1);
                        if (!Road.RoadShieldType.RS_USA_GENERALHWY.equals(previous.getType()))
                        {
                            shields.add(previous);
                            familiarNames.add(routeNumber);
                            break;
                        }
                        shields.add(new SigRoadShield(previous.getType(), previous.getText() + "/" + routeNumber,
                                previous.getDirection()));
                    }
                    // Lettered short pieces add nothing in West Virginia, and short pieces add
                    // nothing at all for states without a case here.
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Named-highway checks run only for the listed provinces and Pennsylvania. For any
            // other state the whole piece becomes a familiar name.
            switch (stateId)
            {
                case CA_PROVINCE_BRITISH_COLUMBIA:
                    line = parseNamedHighway(yellowheadPattern, line, shields, Road.RoadShieldType.RS_CAN_BC_YH);
                    if (line == null)
                    {
                        return;
                    }
                    break;
                case CA_PROVINCE_ALBERTA:
                    line = parseNamedHighway(yellowheadPattern, line, shields, Road.RoadShieldType.RS_CAN_AB_YH);
                    if (line == null)
                    {
                        return;
                    }
                    break;
                case CA_PROVINCE_MANITOBA:
                case CA_PROVINCE_SASKATCHEWAN:
                    line = parseNamedHighway(yellowheadPattern, line, shields, Road.RoadShieldType.RS_CAN_YH);
                    if (line == null)
                    {
                        return;
                    }
                    break;
                case CA_PROVINCE_ONTARIO:
                {
                    // Ontario tries QEW, Don Valley and Gardiner in that order, each on what the
                    // previous one left, so one piece can yield several of these shields. A null
                    // at any step means the piece is used up and no name is added.
                    String rest = parseNamedHighway(qewPattern, line, shields, Road.RoadShieldType.RS_CAN_ON_QEW);
                    if (rest == null)
                    {
                        return;
                    }
                    rest = parseNamedHighway(donValleyPattern, rest, shields, Road.RoadShieldType.RS_CAN_ON_DVP);
                    if (rest == null)
                    {
                        return;
                    }
                    line = parseNamedHighway(gardinerPattern, rest, shields, Road.RoadShieldType.RS_CAN_ON_GE);
                    if (line == null)
                    {
                        return;
                    }
                    break;
                }
                case US_STATE_PENNSYLVANIA:
                    line = parseNamedHighway(pennsylvaniaTpkePattern, line, shields, Road.RoadShieldType.RS_USA_PA_TP);
                    if (line == null)
                    {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // What remains, trimmed, is a candidate familiar name; buildRoadShieldInfo keeps only
            // the first name collected.
            familiarNames.add(line.trim());
        }
    }

    /**
     * Strips a trailing direction word from a familiar name when it names the shield's direction,
     * so "Main St NB" with a NORTH shield gives "Main St". Returns null when the name has no such
     * ending or the directions differ. It also returns null for a shield without a direction,
     * because parseDirection never returns null for a matched N, E, W or S. The shield must not be
     * null.
     */
    public static String sanitizeFamiliarName(String familiarName, Road.RoadShield shield)
    {
        Road.RoadShield.Direction direction = shield.getDirection();
        Matcher matcher = familiarNamePattern.matcher(familiarName);
        return (matcher.find() && (matcher.start(1) == 0) && (direction == parseDirection(matcher.group(3))))
                ? matcher.group(2) : null;
    }

    /**
     * Canadian counterpart of the US loop. Each piece is matched against canadaPattern at index 0,
     * and the callback picks a Trans-Canada, Quebec autoroute, Ontario county road or unknown
     * shield. Repeated shields are merged by type and text, and the text after the shield becomes
     * a candidate name. Pieces the pattern does not take go to parseStateSpecificShield for the
     * province's named highways.
     */
    private static Road.RoadShieldInfo parseCanadianShields(String text, final Position position)
    {
        Pattern pattern = canadaPattern;
        RoadShieldUtils$ParserCallback callback = new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(Matcher matcher, String group)
            {
                // Groups 2 to 5 belong to the Trans-Canada alternative, 6 to 11 to the provincial
                // one and 12 to 16 to the county one. Testing 2 and then 12 leaves the provincial
                // case as the fallthrough.
                if (matcher.group(2) != null)
                {
                    String direction = (matcher.group(3) != null) ? matcher.group(3) : matcher.group(5);
                    String number = (matcher.group(4) != null) ? matcher.group(4) : group.trim();
                    return new SigRoadShield(Road.RoadShieldType.RS_CAN_TC, number, parseDirection(direction));
                }
                if (matcher.group(12) != null)
                {
                    // A county road outside Ontario gives null, and a null shield adds neither a
                    // shield nor a name for that piece.
                    if (position.getStateId() != StateCode.StateId.CA_PROVINCE_ONTARIO)
                    {
                        return null;
                    }
                    String direction = (matcher.group(13) != null) ? matcher.group(13) : matcher.group(16);
                    return new SigRoadShield(Road.RoadShieldType.RS_CAN_ON_CR, matcher.group(14), parseDirection(direction));
                }
                String highwayType = (matcher.group(8) != null) ? matcher.group(8) : matcher.group(10);
                // Only an AUT or AUTOROUTE word, before or after the number, gives the Quebec
                // type; "HWY 16" stays RS_UNKNOWN.
                Road.RoadShieldType type = ((highwayType != null)
                        && highwayType.trim().toUpperCase(Locale.ENGLISH).startsWith("AUT"))
                        ? Road.RoadShieldType.RS_CAN_QC_H : Road.RoadShieldType.RS_UNKNOWN;
                String direction = (matcher.group(7) != null) ? matcher.group(7) : matcher.group(11);
                return new SigRoadShield(type, matcher.group(9), parseDirection(direction));
            }
        };
        ArrayList<String> names = new ArrayList<>();
        List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
        for (String token : text.split("/"))
        {
            Matcher matcher = pattern.matcher(token);
            if (matcher.find() && (matcher.start(1) == 0))
            {
                Road.RoadShield shield = callback.parseGroup(matcher, matcher.group(1));
                if (shield != null)
                {
                    // A shield equal in type and text to an earlier one is not added again; at
                    // most it replaces the earlier one to supply a missing direction.
                    ListIterator<Road.RoadShield> iterator = findMatchingShieldIterator(shield, shields);
                    if (iterator != null)
                    {
                        mergeDirectionIntoPrevious(shield, iterator);
                    }
                    else
                    {
                        shields.add(shield);
                    }
                    // Each case moves the name start past the last trailing group that took part,
                    // so a trailing direction or highway word is not read as part of the name.
                    switch (shield.getType())
                    {
                        case RS_CAN_TC:
                            // A name can follow only when the alternative's text is shorter than
                            // the piece; otherwise the whole piece was the shield.
                            if (matcher.group(2).length() < token.length())
                            {
                                int end;
                                if (matcher.group(5) != null)
                                {
                                    end = matcher.end(5);
                                }
                                else if (matcher.group(4) != null)
                                {
                                    end = matcher.end(4);
                                }
                                else
                                {
                                    end = token.length();
                                }
                                if (end < token.length())
                                {
                                    addNonRdName(token.substring(end), names);
                                }
                            }
                            break;
                        case RS_CAN_QC_H:
                            // Group 12 is null for a provincial match, so the length tested here
                            // is that of group 6, the provincial text.
                            if (((matcher.group(12) != null) ? matcher.group(12) : matcher.group(6)).length()
                                    < token.length())
                            {
                                int end;
                                if (matcher.group(11) != null)
                                {
                                    end = matcher.end(11);
                                }
                                else if (matcher.group(10) != null)
                                {
                                    end = matcher.end(10);
                                }
                                else if (matcher.group(9) != null)
                                {
                                    end = matcher.end(9);
                                }
                                else
                                {
                                    end = token.length();
                                }
                                if (end < token.length())
                                {
                                    addNonRdName(token.substring(end), names);
                                }
                            }
                            break;
                        case RS_CAN_ON_CR:
                            // For a county road the name starts after the trailing direction if
                            // present, otherwise after the number in group 14.
                            if (matcher.group(12).length() < token.length())
                            {
                                int end;
                                if (matcher.group(16) != null)
                                {
                                    end = matcher.end(16);
                                }
                                else if (matcher.group(14) != null)
                                {
                                    end = matcher.end(14);
                                }
                                else
                                {
                                    end = token.length();
                                }
                                if (end < token.length())
                                {
                                    addNonRdName(token.substring(end), names);
                                }
                            }
                            break;
                        default:
                            // RS_UNKNOWN shields here always come from the provincial alternative,
                            // so the same groups as the Quebec case decide where the name begins.
                            if (matcher.group(6).length() < token.length())
                            {
                                int end;
                                if (matcher.group(11) != null)
                                {
                                    end = matcher.end(11);
                                }
                                else if (matcher.group(10) != null)
                                {
                                    end = matcher.end(10);
                                }
                                else if (matcher.group(9) != null)
                                {
                                    end = matcher.end(9);
                                }
                                else
                                {
                                    end = token.length();
                                }
                                if (end < token.length())
                                {
                                    addNonRdName(token.substring(end), names);
                                }
                            }
                            break;
                    }
                }
            }
            else
            {
                // Unmatched pieces, including empty ones, go to the province rules. In provinces
                // without named highways the whole piece becomes a candidate name.
                parseStateSpecificShield(token, names, position.getStateId(), shields);
            }
        }
        return buildRoadShieldInfo(shields, names, text);
    }

    /**
     * Parses Mexican names with mexicoPattern. MEX numbers become federal shields, of the toll
     * type when a D follows the number; letter-code forms become RS_MEX_SH with just the number;
     * and the fixed street name becomes RS_MEX_EJE and replaces every name found so far with that
     * street name. Unlike the US and Canadian loops, repeated shields are not merged.
     */
    private static Road.RoadShieldInfo parseMexicanShields(String text, final Position position)
    {
        Pattern pattern = mexicoPattern;
        final RoadShieldUtils$ParserCallback mexicoParserCallback = new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(Matcher matcher, String group)
            {
                if (matcher.group(2) != null)
                {
                    // Group 3 always takes part when group 2 does but may be empty, so emptiness,
                    // not null, tells "MEX-15D" (toll type, text "15D") from "MEX-15" (text "15").
                    Road.RoadShieldType type = ComparisonUtil.isNotEmpty(matcher.group(3))
                            ? Road.RoadShieldType.RS_MEX_FHT : Road.RoadShieldType.RS_MEX_FH;
                    return new SigRoadShield(type, matcher.group(2), null);
                }
                if (matcher.group(4) != null)
                {
                    return new SigRoadShield(Road.RoadShieldType.RS_MEX_SH, matcher.group(4), null);
                }
                return new SigRoadShield(Road.RoadShieldType.RS_MEX_EJE, group, null);
            }
        };

        String[] components = text.split("/");
        ArrayList<String> names = new ArrayList<>();
        List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
        for (String component : components)
        {
            Matcher matcher = pattern.matcher(component);
            if (matcher.find() && (matcher.start(1) == 0))
            {
                Road.RoadShield shield = mexicoParserCallback.parseGroup(matcher, matcher.group(1));
                if (shield != null)
                {
                    shields.add(shield);
                    switch (shield.getType())
                    {
                        case RS_MEX_FH:
                        case RS_MEX_FHT:
                        case RS_MEX_SH:
                        {
                            // Group 1 starts at index 0 and ends right after the number, so its
                            // length is where the name begins; "MEX-15 Old Road" gives the name
                            // "Old Road".
                            int streetWordTerminatedAt = matcher.group(1).length();
                            if (streetWordTerminatedAt < component.length())
                            {
                                addNonRdName(component.substring(streetWordTerminatedAt), names);
                            }
                            break;
                        }
                        case RS_MEX_EJE:
                            // This special shield replaces any familiar name found so far.
                            names.clear();
                            // Names from later pieces are still appended after this one, but
                            // buildRoadShieldInfo keeps only the first, so this street name is the
                            // familiar name unless a later EJE piece clears the list again.
                            addNonRdName("Eje Central L\u00e1zaro C\u00e1rdenas", names);
                            break;
                        default:
                            break;
                    }
                }
            }
            else
            {
                // Unmatched pieces follow the same state rules as in the US and Canadian loops.
                parseStateSpecificShield(component, names, position.getStateId(), shields);
            }
        }

        return buildRoadShieldInfo(shields, names, text);
    }

    /**
     * Only the number from group 2 is kept as the shield text, so "SH 1 Main Road" gives an
     * RS_UNKNOWN shield "1" and the name "Main Road".
     */
    private static Road.RoadShieldInfo parseNewZealandShields(String text)
    {
        return parseWithPattern(text, stateHighwayPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, matcher.group(2), null);
            }
        });
    }

    /**
     * Returns null when no shield was found, even if names were collected. Otherwise the familiar
     * name is the first collected name, trimmed, or "" when there is none, and later names are
     * ignored.
     */
    private static Road.RoadShieldInfo buildRoadShieldInfo(List<Road.RoadShield> shields, ArrayList<String> names, String text)
    {
        SigRoadShieldInfo sigRoadShieldInfo;
        if (shields.isEmpty())
        {
            sigRoadShieldInfo = null;
        }
        else
        {
            String familiarName;
            if (names.isEmpty())
            {
                familiarName = "";
            }
            else
            {
                if ((names.size() > 1) && (Log.warningEnabled))
                {
                    StringBuilder buffer = new StringBuilder("More than one familiar name in '");
                    buffer.append(text);
                    buffer.append("\n");
                    for (String name : names)
                    {
                        buffer.append("  ");
                        buffer.append(name);
                    }
                    buffer.append("    using the first one");
                }
                familiarName = names.get(0).trim();
            }
            sigRoadShieldInfo = new SigRoadShieldInfo(familiarName, shields);
        }

        return sigRoadShieldInfo;
    }

    /**
     * Unlike parseWithPattern, this loop accepts a shield anywhere in a piece. When the shield
     * sits at the start, the text after it is the name; when it sits later, the text before it is
     * the name and the text after it is dropped. "Coast Road M1" gives the shield M1 (RS_AUS_M)
     * and the name "Coast Road". A piece without a shield is kept whole as a name, and each piece
     * adds its own shield.
     */
    private static Road.RoadShieldInfo parseAustralianShields(final String text)
    {
        Pattern pattern = miscRoutePattern;
        final RoadShieldUtils$ParserCallback parserCallback = new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                if (matcher.group(2) != null)
                {
                    return new SigRoadShield(Road.RoadShieldType.RS_AUS_NH, matcher.group(3), null);
                }
                if (matcher.group(4) != null)
                {
                    // The letter decides the type: M and A keep their own types, B gives
                    // RS_AUS_S_B, and C, the only other letter the pattern allows, gives
                    // RS_AUS_S_C.
                    String route = matcher.group(5).toUpperCase(Locale.ENGLISH);
                    Road.RoadShieldType type;
                    switch (route.charAt(0))
                    {
                        case 'M':
                            type = Road.RoadShieldType.RS_AUS_M;
                            break;
                        case 'A':
                            type = Road.RoadShieldType.RS_AUS_A;
                            break;
                        case 'B':
                            type = Road.RoadShieldType.RS_AUS_S_B;
                            break;
                        default:
                            type = Road.RoadShieldType.RS_AUS_S_C;
                            break;
                    }
                    return new SigRoadShield(type, route, null);
                }
                if (matcher.group(6) != null)
                {
                    return new SigRoadShield(Road.RoadShieldType.RS_AUS_TD, matcher.group(7), null);
                }
                if (matcher.group(8) != null)
                {
                    return new SigRoadShield(Road.RoadShieldType.RS_AUS_SH, matcher.group(9), null);
                }
                // Reached only for the metroad alternative, whose number is group 11.
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, matcher.group(11), null);
            }
        };

        String[] split = text.split("/");
        List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
        ArrayList<String> names = new ArrayList<>();
        for (String input : split)
        {
            Matcher matcher = pattern.matcher(input);
            if (matcher.find())
            {
                String match = matcher.group(1);
                Road.RoadShield shield = parserCallback.parseGroup(matcher, match);
                if (shield != null)
                {
                    shields.add(shield);
                    // Group holding the whole shield text of the matched alternative.
                    int shieldGroup;
                    switch (shield.getType())
                    {
                        case RS_AUS_NH:
                            shieldGroup = 2;
                            break;
                        case RS_AUS_M:
                        case RS_AUS_S_M:
                        case RS_AUS_S_A:
                        case RS_AUS_A:
                        case RS_AUS_S_B:
                        case RS_AUS_S_C:
                            shieldGroup = 4;
                            break;
                        case RS_AUS_TD:
                            shieldGroup = 6;
                            break;
                        case RS_AUS_SH:
                            shieldGroup = 8;
                            break;
                        default:
                            shieldGroup = 10;
                            break;
                    }

                    // The group's length is used as the name start only when the group begins at
                    // index 0; for a later shield the branch below takes the text before
                    // matcher.start(shieldGroup) instead.
                    int familiarNameStartsAt = matcher.group(shieldGroup).length();
                    if (familiarNameStartsAt < input.length())
                    {
                        if (matcher.start(shieldGroup) == 0)
                        {
                            addNonRdName(input.substring(familiarNameStartsAt), names);
                        }
                        else
                        {
                            addNonRdName(input.substring(0, matcher.start(shieldGroup)), names);
                        }
                    }
                }
            }
            else
            {
                addNonRdName(input, names);
            }
        }
        return buildRoadShieldInfo(shields, names, text);
    }

    /**
     * E routes get RS_GBR_E; every other UK match stays RS_UNKNOWN but still counts as a shield.
     */
    private static Road.RoadShieldInfo parseUkShields(String text)
    {
        return parseWithPattern(text, motorRoutePattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_GBR_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Runs the shared loop with the German callback, then keeps only RS_GER_E shields, and those
     * only when the name produced exactly one shield. If that leaves nothing, something was
     * removed and no familiar name was found, the E shields are put back; if there are none, the
     * first removed shield's text becomes the familiar name. "A7/E45" ends with the shield E45,
     * and "B27" alone ends with no shield and the name "B27".
     */
    private static Road.RoadShieldInfo parseGermanShields(String text, final Position position)
    {
        Road.RoadShieldInfo sigRoadShieldInfo = parseWithPattern(text, germanyRoutePattern, new DEUParserCallback(position));

        if (sigRoadShieldInfo != null)
        {
            ArrayList<Road.RoadShield> toDelete = new ArrayList<>();

            for (Road.RoadShield shield : sigRoadShieldInfo.getRoadShields())
            {
                switch (shield.getType())
                {
                    case RS_GER_E:
                        // The size is read from the list before anything is removed, which is why
                        // deletions are collected first and applied after the loop.
                        if (sigRoadShieldInfo.getRoadShields().size() != 1)
                        {
                            toDelete.add(shield);
                        }
                        break;
                    case RS_UNKNOWN:
                        toDelete.add(shield);
                        break;
                    default:
                        break;
                }
            }

            sigRoadShieldInfo.getRoadShields().removeAll(toDelete);

            // Restoring happens only when the name gave no familiar name. With "A7 Main Road" the
            // unknown A7 is dropped and the result keeps the name "Main Road" with an empty shield
            // list.
            if ((sigRoadShieldInfo.getRoadShields().size() == 0) && !toDelete.isEmpty() &&
                    "".equals(sigRoadShieldInfo.getFamiliarName()))
            {
                for (Road.RoadShield shield : toDelete)
                {
                    if (Road.RoadShieldType.RS_GER_E.equals(shield.getType()))
                    {
                        sigRoadShieldInfo.getRoadShields().add(shield);
                    }
                }

                // Only unknown shields were removed, so the text of the first one names the road;
                // the result then has a name but no shields.
                if (sigRoadShieldInfo.getRoadShields().size() == 0)
                {
                    ((SigRoadShieldInfo) sigRoadShieldInfo).setFamiliarName(toDelete.get(0).getText());
                }
            }
        }

        return sigRoadShieldInfo;
    }

    /**
     * Luxembourg: E routes get RS_LUX_E; A, B, CR and N roads become shields of unknown type, and
     * the CR form is accepted in any letter case.
     */
    private static Road.RoadShieldInfo parseLuxembourgShields(String text)
    {
        return parseWithPattern(text, luxembourgPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_LUX_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Denmark: bare numbers and O codes become RS_UNKNOWN shields, so "21 Main Road" gives the
     * shield "21" and the name "Main Road".
     */
    private static Road.RoadShieldInfo parseDenmarkShields(String text)
    {
        return parseWithPattern(text, denmarkPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_DNK_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Finland: numbers of up to four digits become RS_UNKNOWN shields, and only E routes get
     * RS_FIN_E.
     */
    private static Road.RoadShieldInfo parseFinlandShields(String text)
    {
        return parseWithPattern(text, finlandPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_FIN_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Looks up the first character in switzerlandTypeMap, so only E and A routes get specific
     * types and other numbered roads stay RS_UNKNOWN; used for both CHE and LIE positions.
     */
    private static Road.RoadShieldInfo parseSwitzerlandShields(String text)
    {
        return parseWithPattern(text, switzerlandPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = switzerlandTypeMap.get(token.charAt(0));
                return new SigRoadShield((type != null) ? type : Road.RoadShieldType.RS_UNKNOWN, token, null);
            }
        });
    }

    /**
     * The test upper-cases the first letter because the Italian pattern is case-insensitive, and
     * it also needs a digit in second place, so "e45" is an E route while "STRADA STATALE 1" is
     * not.
     */
    private static Road.RoadShieldInfo parseItalyShields(String text)
    {
        return parseWithPattern(text, italyPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = ((token.length() > 1) && (Character.toUpperCase(token.charAt(0)) == 'E')
                        && Character.isDigit(token.charAt(1))) ? Road.RoadShieldType.RS_ITA_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Poland: S roads, A motorways and plain numbers with an optional "a" stay RS_UNKNOWN; only E
     * routes get RS_POL_E.
     */
    private static Road.RoadShieldInfo parsePolandShields(String text)
    {
        return parseWithPattern(text, polandPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_POL_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Lithuania: A roads and plain numbers of up to four digits stay RS_UNKNOWN.
     */
    private static Road.RoadShieldInfo parseLithuaniaShields(String text)
    {
        return parseWithPattern(text, lithuaniaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_LTU_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Croatia: A and B roads and plain numbers stay RS_UNKNOWN; only E routes are typed.
     */
    private static Road.RoadShieldInfo parseCroatiaShields(String text)
    {
        return parseWithPattern(text, croatiaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_HRV_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Romania: DN, DJ and DC roads and A motorways stay RS_UNKNOWN; a lower-case "dn" form also
     * counts as a shield.
     */
    private static Road.RoadShieldInfo parseRomaniaShields(String text)
    {
        return parseWithPattern(text, romaniaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_ROU_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Andorra: every match is RS_UNKNOWN, whatever its letter case.
     */
    private static Road.RoadShieldInfo parseAndorraShields(String text)
    {
        return parseWithPattern(text, andorraPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, token, null);
            }
        });
    }

    /**
     * Estonia: only E routes get RS_EST_E; the numbered forms stay unknown.
     */
    private static Road.RoadShieldInfo parseEstoniaShields(String text)
    {
        return parseWithPattern(text, estoniaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_EST_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Russia: only E routes are typed, and the other listed forms become RS_UNKNOWN shields.
     */
    private static Road.RoadShieldInfo parseRussiaShields(String text)
    {
        return parseWithPattern(text, russiaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String token)
            {
                Road.RoadShieldType type = (token.charAt(0) == 'E') ? Road.RoadShieldType.RS_RUS_E
                        : Road.RoadShieldType.RS_UNKNOWN;
                return new SigRoadShield(type, token, null);
            }
        });
    }

    /**
     * Island boxes are tested first, Madeira then Azores, and each picks a fixed RS_PRT_IC type
     * with an island pattern. Elsewhere the mainland pattern gives RS_PRT_E for E routes,
     * RS_PRT_IC for IC routes and RS_UNKNOWN for the rest.
     */
    private static Road.RoadShieldInfo parsePortugalShields(String text, Position position)
    {
        return madeiraBox.contains(position) ? parseWithFixedType(text, madeiraIcPattern, Road.RoadShieldType.RS_PRT_IC)
                : azoresBox.contains(position) ? parseWithFixedType(text, azoresIcPattern, Road.RoadShieldType.RS_PRT_IC)
                : parseWithPattern(text, portugalPattern, new RoadShieldUtils$ParserCallback()
                {
                    @Override
                    public Road.RoadShield parseGroup(final Matcher matcher, String token)
                    {
                        Road.RoadShieldType type;
                        if (matcher.group(2) != null)
                        {
                            type = Road.RoadShieldType.RS_PRT_E;
                        }
                        else if (matcher.group(7) != null)
                        {
                            type = Road.RoadShieldType.RS_PRT_IC;
                        }
                        else
                        {
                            type = Road.RoadShieldType.RS_UNKNOWN;
                        }
                        return new SigRoadShield(type, token, null);
                    }
                });
    }

    /**
     * Handles upper-cased texts starting with E. "E-" followed by anything gives RS_ESP_3, and
     * "EX" picks a type by the number after two characters: "EX-100" parses "-100" as 100 and
     * gives RS_ESP_5, while a non-numeric tail gives RS_ESP_1 through the threshold-0 range and
     * 600 or above gives null. Anything else, including "E15" without a hyphen, returns null so
     * the caller tries its next rule.
     */
    private static Road.RoadShield parseSpainEuropeanShield(final String shieldText)
    {
        if (shieldText.charAt(0) == 'E')
        {
            if (shieldText.charAt(1) == '-')
            {
                return new SigRoadShield(Road.RoadShieldType.RS_ESP_3, shieldText, null);
            }
            if (shieldText.charAt(1) == 'X')
            {
                return matchRangeShield(shieldText,
                        2,
                        false,
                        new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_1),
                        new RoadShieldForRange(200, Road.RoadShieldType.RS_ESP_5),
                        new RoadShieldForRange(300, Road.RoadShieldType.RS_ESP_3),
                        new RoadShieldForRange(600, Road.RoadShieldType.RS_ESP_4));
            }
        }
        return null;
    }

    /**
     * Returns RS_ESP_1 for AP roads and for A roads numbered below 100, read after an optional
     * hyphen; "A-7" and "A7" qualify, while "A-340" and "A-7N" return null.
     */
    private static Road.RoadShield parseSpainAShield(String shieldText)
    {
        // Expects an upper cased shield text.
        Road.RoadShield shield = null;
        if (shieldText.charAt(0) == 'A')
        {
            if (shieldText.charAt(1) == 'P')
            {
                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, shieldText, null);
            }
            else if ((shieldText.charAt(1) == '-') || (Character.isDigit(shieldText.charAt(1))))
            {
                try
                {
                    int number = Integer.parseInt(shieldText.substring((shieldText.charAt(1) == '-') ? 2 : 1));
                    if (number < 100)
                    {
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, shieldText, null);
                    }
                }
                catch (NumberFormatException e)
                {
                    // Not a number: no shield.
                }
            }
        }
        return shield;
    }

    /**
     * Any R followed by a hyphen or a digit is RS_ESP_1, whatever the number.
     */
    private static Road.RoadShield parseSpainRShield(String shieldText)
    {
        // Expects an upper cased shield text.
        Road.RoadShield shield = null;
        if (shieldText.charAt(0) == 'R' && (shieldText.charAt(1) == '-' || Character.isDigit(shieldText.charAt(1))))
        {
            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, shieldText, null);
        }
        return shield;
    }

    private static Road.RoadShield parseSpainNShield(String shieldText)
    {
        // Expects an upper cased shield text.
        Road.RoadShield shield = null;
        if (shieldText.charAt(0) == 'N')
        {
            char secondChar = shieldText.charAt(1);
            if (secondChar == '-' || Character.isDigit(secondChar) || secondChar == 'I' || secondChar == 'V')
            {
                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_2, shieldText, null);
            }
        }
        return shield;
    }

    /**
     * Parses the number that follows the given offset and returns a shield of the type of the first range whose
     * threshold lies above it, or null if there is none or that range has no type.
     */
    private static Road.RoadShield matchRangeShield(final String shieldText, final int offset, final boolean preferWholeWords,
            final RoadShieldForRange... tuples)
    {
        // Math.abs turns the hyphen that follows many prefixes into a positive number: with offset
        // 2, "MU-30" parses "-30" and uses 30. A tail that is not a number, such as "-3104A",
        // leaves range at -1, which is below every threshold used here, so the first range
        // decides; lists that start with a threshold-0 range use it to type such texts.
        int range = -1;
        try
        {
            range = Math.abs(Integer.parseInt(shieldText.substring(offset)));
        }
        catch (NumberFormatException e)
        {
            // Not a number: only a range with a positive threshold can match.
        }

        Road.RoadShield result = null;
        for (RoadShieldForRange tuple : tuples)
        {
            // Ranges are tried in the given order and the first one above the number ends the
            // search; a number at or above the last threshold leaves the result null.
            if (range < tuple.threshold)
            {
                // The autopista flag picks the range's type, and otherwise its fallbackType.
                // Either may be null, and then the result is null even though a range matched.
                if (preferWholeWords)
                {
                    if (tuple.type != null)
                    {
                        result = new SigRoadShield(tuple.type, shieldText, null);
                    }
                }
                else
                {
                    if (tuple.fallbackType != null)
                    {
                        result = new SigRoadShield(tuple.fallbackType, shieldText, null);
                    }
                }
                break;
            }
        }

        return result;
    }

    /**
     * Rules used for positions in murciaBox. The R and N rules run first, then the first letter
     * decides. AP is RS_ESP_1. An A road with letters, or with digits on a line without autopista,
     * is RS_ESP_4, while "A-7" always goes through the 100 range and is RS_ESP_1. B, C and F roads
     * with a hyphen are RS_ESP_4. "E-15" is RS_ESP_3 and other "E-" numbers are RS_ESP_4. MU
     * numbers below 100 follow the autopista flag. EX forms are not checked here.
     */
    private static Road.RoadShield parseSpanishShieldUpper(String shieldText, final boolean autopista)
    {
        String upperShield = shieldText.toUpperCase(Locale.ENGLISH);
        Road.RoadShield shield = parseSpainRShield(upperShield);
        if (shield == null)
        {
            shield = parseSpainNShield(upperShield);
        }
        if (shield == null)
        {
            switch (upperShield.charAt(0))
            {
                case 'A':
                    if (upperShield.charAt(1) == 'P')
                    {
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upperShield, null);
                        break;
                    }
                    if ((upperShield.charAt(1) != '-') && (!Character.isDigit(upperShield.charAt(1)) || !autopista))
                    {
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                        break;
                    }
                    shield = matchRangeShield(upperShield,
                            1,
                            autopista,
                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1));
                    break;
                case 'B':
                case 'C':
                case 'F':
                    if (upperShield.charAt(1) == '-')
                    {
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                    }
                    break;
                case 'E':
                    if (upperShield.charAt(1) == '-')
                    {
                        try
                        {
                            // The number may follow a second hyphen; a non-numeric tail leaves the
                            // shield null.
                            int number = Integer.parseInt(upperShield.substring(upperShield.charAt(2) == '-' ? 3 : 2));
                            if (number == 15)
                            {
                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upperShield, null);
                            }
                            else
                            {
                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            // Not a number: no shield.
                        }
                    }
                    break;
                case 'M':
                    if (upperShield.charAt(1) == 'U')
                    {
                        // MU uses a threshold-0 range, so a non-numeric tail gives RS_ESP_4.
                        // "MU-30" gives RS_ESP_1 with autopista and RS_ESP_2 without, and 100 or
                        // above gives null.
                        shield = matchRangeShield(upperShield,
                                2,
                                autopista,
                                new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2));
                    }
                    break;
                default:
                    break;
            }
        }
        return shield;
    }

    /**
     * Rules used for positions in andalusiaBox. The European, R and N rules run first, then the
     * first letter decides. A numbers are split by size: below 100 is RS_ESP_1 except 92, which is
     * RS_ESP_5; below 1000 is RS_ESP_3; below 10000 is RS_ESP_4. The CA, CO, MA and SE prefixes,
     * and H and J followed by a hyphen or digit, use a 100 range that follows the autopista flag,
     * with RS_ESP_4 above it.
     */
    private static Road.RoadShield parseSpanishRegionalShield(String shieldText, final boolean autopista)
    {
        String upperShield = shieldText.toUpperCase(Locale.ENGLISH);
        Road.RoadShield shield = parseSpainEuropeanShield(upperShield);
        if (shield == null)
        {
            shield = parseSpainRShield(upperShield);
        }
        if (shield == null)
        {
            shield = parseSpainNShield(upperShield);
        }
        if (shield == null)
        {
            switch (upperShield.charAt(0))
            {
                case 'A':
                    if (upperShield.charAt(1) == 'P')
                    {
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upperShield, null);
                        break;
                    }
                    if ((upperShield.charAt(1) != '-') && !Character.isDigit(upperShield.charAt(1)))
                    {
                        // AL uses the threshold-0 range, so a non-numeric tail is RS_ESP_4,
                        // numbers below 100 follow the autopista flag, and larger numbers are
                        // RS_ESP_4 through the open-ended range. Other letter pairs after A give
                        // no shield.
                        if (upperShield.charAt(1) == 'L')
                        {
                            shield = matchRangeShield(upperShield,
                                    2,
                                    autopista,
                                    new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                    new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                    new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                        }
                        break;
                    }
                    try
                    {
                        // For "A-382" the hyphen is skipped, 382 falls in the below-1000 band, and
                        // the shield is RS_ESP_3; 10000 or above leaves the shield null.
                        int number = Integer.parseInt(upperShield.substring((upperShield.charAt(1) == '-') ? 2 : 1));
                        if (number < 100)
                        {
                            if (number == 92)
                            {
                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_5, upperShield, null);
                            }
                            else
                            {
                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upperShield, null);
                            }
                        }
                        else if (number < 1000)
                        {
                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upperShield, null);
                        }
                        else if (number < 10000)
                        {
                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        // Variants of the A-92 such as A-92N keep its shield.
                        if (upperShield.startsWith("A92") || upperShield.startsWith("A-92"))
                        {
                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_5, upperShield, null);
                        }
                    }
                    break;
                case 'C':
                    switch (upperShield.charAt(1))
                    {
                        // CA and CO share the threshold-0, 100 and open-ended ranges, so "CA-33"
                        // is RS_ESP_1 on an autopista line and RS_ESP_2 otherwise.
                        case 'A':
                        case 'O':
                            shield = matchRangeShield(upperShield,
                                    2,
                                    autopista,
                                    new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                    new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                    new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                            break;
                        case 'H':
                        case 'P':
                        case 'V':
                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                            break;
                        default:
                            break;
                    }
                    break;
                case 'G':
                    if (upperShield.charAt(1) == 'R')
                    {
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                    }
                    break;
                case 'H':
                    // H followed by F, U or V is RS_ESP_4, and H followed by any other letter
                    // gives no shield.
                    if ((upperShield.charAt(1) != '-') && !Character.isDigit(upperShield.charAt(1)))
                    {
                        switch (upperShield.charAt(1))
                        {
                            case 'F':
                            case 'U':
                            case 'V':
                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // H followed by a hyphen or digit: numbers below 100 follow the autopista flag
                    // and larger ones are RS_ESP_4. A non-numeric tail lands in the first range,
                    // because range stays -1.
                    shield = matchRangeShield(upperShield,
                            1,
                            autopista,
                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                    break;
                case 'J':
                    // J follows the same shape as H, with a wider set of letter pairs that are
                    // always RS_ESP_4.
                    if ((upperShield.charAt(1) != '-') && !Character.isDigit(upperShield.charAt(1)))
                    {
                        switch (upperShield.charAt(1))
                        {
                            case 'A':
                            case 'F':
                            case 'H':
                            case 'M':
                            case 'P':
                            case 'V':
                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upperShield, null);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    shield = matchRangeShield(upperShield,
                            1,
                            autopista,
                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                    break;
                case 'M':
                    if (upperShield.charAt(1) == 'A')
                    {
                        shield = matchRangeShield(upperShield,
                                2,
                                autopista,
                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                    }
                    break;
                case 'S':
                    if (upperShield.charAt(1) == 'E')
                    {
                        shield = matchRangeShield(upperShield,
                                2,
                                autopista,
                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                    }
                    break;
                default:
                    break;
            }
        }
        return shield;
    }

    /**
     * The island and Melilla boxes take the whole line with their own patterns. Elsewhere each
     * piece is matched against spainRoutePattern and offered to the mainland regions in a fixed
     * order, Catalonia first and Andalusia last. A region acts only if the position lies in its
     * box and its rules return a shield, and the first such shield is kept. When an earlier region
     * returns null, later regions are tried, and a matched piece that no region types becomes
     * RS_UNKNOWN.
     */
    private static Road.RoadShieldInfo parseSpainRegionalShields(final String line, final Position position)
    {
        Road.RoadShieldInfo result;
        if (balearicIslandsBox.contains(position))
        {
            result = parseWithPattern(line, balearicRoutePattern, new RoadShieldUtils$ParserCallback()
            {
                @Override
                public Road.RoadShield parseGroup(final Matcher matcher, String match)
                {
                    return new SigRoadShield(Road.RoadShieldType.RS_ESP_3, match, null);
                }
            });
        }
        else if (canaryIslandsBox.contains(position))
        {
            result = parseWithPattern(line, canaryRoutePattern, new RoadShieldUtils$ParserCallback()
            {
                @Override
                public Road.RoadShield parseGroup(final Matcher matcher, String match)
                {
                    return new SigRoadShield(Road.RoadShieldType.RS_ESP_3, match, null);
                }
            });
        }
        else if (melillaBox.contains(position))
        {
            result = parseWithFixedType(line, ceutaMelillaRoutePattern, Road.RoadShieldType.RS_ESP_4);
        }
        else
        {
            String[] split = line.split("/");
            List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
            // Computed once for the whole line, so "Autovia" in one piece affects the types of
            // every piece.
            boolean autopista = autopistaPattern.matcher(line).find();
            // Counts matched characters, including the whitespace after each shield, and the
            // lengths of whole unmatched pieces, so the familiar name can be cut from the original
            // line afterwards.
            int totalNumberOfParsedChars = 0;
            for (String token : split)
            {
                // The pattern is case-insensitive, so "a-7" matches as well; each region
                // upper-cases the match before its checks.
                Matcher matcher = spainRoutePattern.matcher(token);
                if (matcher.find() && (matcher.start(1) == 0))
                {
                    String match = matcher.group(1);
                    // matcher.end() equals the parsed length only because the match starts at
                    // index 0.
                    totalNumberOfParsedChars += matcher.end();
                    // Catalonia: the European, A, N and R rules run first. B roads other than BP
                    // and BV use a 100 range with RS_ESP_4 above it, and BP and BV are RS_ESP_4. C
                    // roads use a 100 range with RS_ESP_3 above it. GI is RS_ESP_4, LL follows the
                    // autopista flag, and other L roads are RS_ESP_4. T roads followed by a hyphen
                    // or digit use a threshold-0 range, then the 100 range, then RS_ESP_4. "C-58"
                    // is RS_ESP_1 on an autopista line.
                    if (cataloniaBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainAShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'B':
                                {
                                    char charAt = upper.charAt(1);
                                    if ((charAt != 'P') && (charAt != 'V'))
                                    {
                                        shield = matchRangeShield(upper, 1, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                        break;
                                    }
                                    shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    break;
                                }
                                case 'C':
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_3));
                                    break;
                                case 'G':
                                    if (upper.charAt(1) == 'I')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                case 'L':
                                    if (upper.charAt(1) == 'L')
                                    {
                                        shield = new SigRoadShield(autopista ? Road.RoadShieldType.RS_ESP_1
                                                : Road.RoadShieldType.RS_ESP_2, upper, null);
                                        break;
                                    }
                                    shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    break;
                                case 'T':
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            // continue moves on to the next piece, so no later region and no
                            // RS_UNKNOWN fallback sees this match.
                            continue;
                        }
                    }
                    // Asturias: AP is RS_ESP_1. AS with a Roman-numeral part follows the autopista
                    // flag, and other AS numbers map by range: below 200 RS_ESP_5, below 300
                    // RS_ESP_3, below 400 RS_ESP_4, otherwise RS_ESP_5, so "AS-117" is RS_ESP_5.
                    // Plain A roads need a hyphen or digit and a number below 100 to be RS_ESP_1.
                    // CE, CL, CP, GI, GO, LL and SI are RS_ESP_4.
                    if (asturiasBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                {
                                    char charAt = upper.charAt(1);
                                    if (charAt == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if (charAt == 'S')
                                    {
                                        // The route pattern guarantees a number or numeral part
                                        // after AS, so charAt(2) exists, and charAt(3) is read
                                        // only after a hyphen, which must be followed by more
                                        // text.
                                        if (((upper.charAt(2) == '-') && (upper.charAt(3) == 'I')) || (upper.charAt(2) == 'I'))
                                        {
                                            shield = new SigRoadShield(autopista ? Road.RoadShieldType.RS_ESP_1
                                                    : Road.RoadShieldType.RS_ESP_2, upper, null);
                                            break;
                                        }
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(200, Road.RoadShieldType.RS_ESP_5),
                                                new RoadShieldForRange(300, Road.RoadShieldType.RS_ESP_3),
                                                new RoadShieldForRange(400, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_5));
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1));
                                    break;
                                }
                                case 'C':
                                    switch (upper.charAt(1))
                                    {
                                        case 'E':
                                        case 'L':
                                        case 'P':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 'G':
                                    switch (upper.charAt(1))
                                    {
                                        case 'I':
                                        case 'O':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 'L':
                                    if (upper.charAt(1) == 'L')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                case 'S':
                                    if (upper.charAt(1) == 'I')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Cantabria: C followed by a hyphen or digit is RS_ESP_3. CA uses ranges at
                    // 200, 300 and 1000 for RS_ESP_5, RS_ESP_3 and RS_ESP_4, so "CA-142" is
                    // RS_ESP_5. CM is RS_ESP_4. S followed by a hyphen or digit is RS_ESP_1 below
                    // 100 and RS_ESP_4 above, while SP and SV are RS_ESP_4.
                    if (cantabriaBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainAShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'C':
                                {
                                    char charAt = upper.charAt(1);
                                    switch (charAt)
                                    {
                                        case '-':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                            break;
                                        case 'A':
                                            shield = matchRangeShield(upper, 2, autopista,
                                                    new RoadShieldForRange(200, Road.RoadShieldType.RS_ESP_5),
                                                    new RoadShieldForRange(300, Road.RoadShieldType.RS_ESP_3),
                                                    new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_4));
                                            break;
                                        case 'M':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                            break;
                                        default:
                                            if (Character.isDigit(charAt))
                                            {
                                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                            }
                                            break;
                                    }
                                    break;
                                }
                                case 'S':
                                {
                                    char charAt = upper.charAt(1);
                                    if ((charAt != '-') && !Character.isDigit(charAt))
                                    {
                                        if ((charAt != 'P') && (charAt != 'V'))
                                        {
                                            break;
                                        }
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Basque Country: the R, European and N rules run first. A roads followed by a
                    // hyphen or digit use thresholds 100, 2000, 3000, 4000 and 5000, so "A-2622"
                    // is RS_ESP_3, numbers from 100 to 1999 are RS_ESP_5, and 5000 or above gives
                    // null. BI uses bands at 700 and 800, then RS_ESP_4.
                    if (basqueCountryBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainRShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainEuropeanShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1),
                                            new RoadShieldForRange(2000, Road.RoadShieldType.RS_ESP_5),
                                            new RoadShieldForRange(3000, Road.RoadShieldType.RS_ESP_3),
                                            new RoadShieldForRange(4000, Road.RoadShieldType.RS_ESP_4),
                                            new RoadShieldForRange(5000, Road.RoadShieldType.RS_ESP_7));
                                    break;
                                case 'B':
                                    if (upper.charAt(1) == 'I')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(700, Road.RoadShieldType.RS_ESP_5),
                                                new RoadShieldForRange(800, Road.RoadShieldType.RS_ESP_6),
                                                new RoadShieldForRange(3000, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    }
                                    break;
                                case 'G':
                                    if (upper.charAt(1) == 'I')
                                    {
                                        // GI parses its number without a local catch, so a
                                        // non-numeric tail throws NumberFormatException, which the
                                        // RuntimeException handler in determineRoadShieldType
                                        // turns into a null result for the whole name. Below 2000
                                        // is RS_ESP_5 and below 3000 RS_ESP_3. From 3000 to 3999
                                        // the last digit decides: "GI-3440" is RS_ESP_4 and
                                        // "GI-3441" is RS_ESP_7. From 4000 up the piece is left to
                                        // the later regions.
                                        int number = Integer.parseInt(upper.substring(upper.charAt(2) == '-' ? 3 : 2));
                                        if (number < 2000)
                                        {
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_5, upper, null);
                                            break;
                                        }
                                        if (number < 3000)
                                        {
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                            break;
                                        }
                                        if (number < 4000)
                                        {
                                            if (number % 10 == 0)
                                            {
                                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                                break;
                                            }
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_7, upper, null);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // La Rioja: LO follows the autopista flag. LR numbers map with thresholds 200,
                    // 300 and 600 to RS_ESP_5, RS_ESP_3 and RS_ESP_4, and LR 600 or above gives
                    // null here.
                    if (laRiojaBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainAShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'L':
                                    if (upper.charAt(1) == 'O')
                                    {
                                        shield = new SigRoadShield(autopista ? Road.RoadShieldType.RS_ESP_1
                                                : Road.RoadShieldType.RS_ESP_2, upper, null);
                                        break;
                                    }
                                    if (upper.charAt(1) == 'R')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(200, Road.RoadShieldType.RS_ESP_5),
                                                new RoadShieldForRange(300, Road.RoadShieldType.RS_ESP_3),
                                                new RoadShieldForRange(600, Road.RoadShieldType.RS_ESP_4));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    if (navarreBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainAShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'N':
                                    if (upper.charAt(1) == 'A')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_2),
                                                new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_5),
                                                new RoadShieldForRange(10000, Road.RoadShieldType.RS_ESP_4));
                                    }
                                    break;
                                case 'P':
                                    if ((upper.charAt(1) == 'A')
                                            && ((upper.charAt(2) == '-') || Character.isDigit(upper.charAt(2))))
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Galicia: AC, AG and PO numbers below 100 follow the autopista flag, and
                    // larger numbers give null. A followed by a hyphen or digit is RS_ESP_1 below
                    // 100. C followed by a hyphen or digit, CG and VG are RS_ESP_3, and CR follows
                    // the autopista flag.
                    if (galiciaBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainRShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainEuropeanShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if (upper.charAt(1) == 'C')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2));
                                        break;
                                    }
                                    if (upper.charAt(1) == 'G')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2));
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1));
                                    break;
                                case 'C':
                                {
                                    char charAt = upper.charAt(1);
                                    if ((charAt != '-') && !Character.isDigit(charAt))
                                    {
                                        if (charAt == 'R')
                                        {
                                            shield = new SigRoadShield(autopista ? Road.RoadShieldType.RS_ESP_1
                                                    : Road.RoadShieldType.RS_ESP_2, upper, null);
                                            break;
                                        }
                                        if (charAt == 'G')
                                        {
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                        }
                                        break;
                                    }
                                    shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                    break;
                                }
                                case 'P':
                                    if (upper.charAt(1) == 'O')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2));
                                    }
                                    break;
                                case 'V':
                                    if (upper.charAt(1) == 'G')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Castile and León, tested against any of three boxes. AV uses a threshold-0
                    // range and then a null-typed range, so AV numbers below 100 get no shield
                    // here and 100 to 999 are RS_ESP_3. Plain A numbers below 100 are RS_ESP_1
                    // only when hyphenated or on an autopista line. BU (with a hyphen or digit
                    // after it), SA, SO and VA share threshold-0, 100 and open-ended RS_ESP_3
                    // ranges. CL is RS_ESP_5, LE uses a 100 range and then RS_ESP_3.
                    if (castileLeonEastBox.contains(position) || castileLeonNorthBox.contains(position)
                            || castileLeonWestBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if (upper.charAt(1) == 'V')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(100, null),
                                                new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_3));
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && (!Character.isDigit(upper.charAt(1)) || !autopista))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1));
                                    break;
                                case 'B':
                                    if ((upper.charAt(1) == 'U')
                                            && ((upper.charAt(2) == '-') || Character.isDigit(upper.charAt(2))))
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_3));
                                    }
                                    break;
                                case 'C':
                                    if (upper.charAt(1) == 'L')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_5, upper, null);
                                        break;
                                    }
                                    switch (upper.charAt(1))
                                    {
                                        case 'M':
                                        case 'P':
                                        case 'U':
                                        case 'V':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 'L':
                                    if (upper.charAt(1) == 'E')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_3));
                                    }
                                    break;
                                case 'S':
                                    if ((upper.charAt(1) != 'A') && (upper.charAt(1) != 'O'))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 2, autopista,
                                            new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_3));
                                    break;
                                case 'V':
                                    if (upper.charAt(1) == 'A')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_3));
                                        break;
                                    }
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Aragón: A numbers map with thresholds 100, 300, 1000, 2000 and 3000 to
                    // RS_ESP_1, RS_ESP_5, RS_ESP_4, RS_ESP_3 and RS_ESP_4, so "A-1503" is
                    // RS_ESP_3. CV numbers below 100 get no shield and 100 to 999 are RS_ESP_4.
                    // CP, HF, HU, HV and VF are RS_ESP_4. TE and Z use threshold-0 ranges, with
                    // numbers below 100 following the autopista flag and larger ones RS_ESP_4.
                    if (aragonBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1),
                                            new RoadShieldForRange(300, Road.RoadShieldType.RS_ESP_5),
                                            new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_4),
                                            new RoadShieldForRange(2000, Road.RoadShieldType.RS_ESP_3),
                                            new RoadShieldForRange(3000, Road.RoadShieldType.RS_ESP_4));
                                    break;
                                case 'C':
                                    if (upper.charAt(1) == 'V')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, null),
                                                new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_4));
                                        break;
                                    }
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                case 'H':
                                    switch (upper.charAt(1))
                                    {
                                        case 'F':
                                        case 'U':
                                        case 'V':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 'T':
                                    if (upper.charAt(1) == 'E')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    }
                                    break;
                                case 'V':
                                    if (upper.charAt(1) == 'F')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                case 'Z':
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Madrid: the European, A, N and R rules run first, then M roads by number:
                    // below 100 follow the autopista flag, below 800 RS_ESP_5, below 1000
                    // RS_ESP_4, and 1000 or above null. "M-30" is RS_ESP_1 on a line naming an
                    // autopista and RS_ESP_2 otherwise, and "M-501" is RS_ESP_5.
                    if (madridBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainAShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'M':
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                            new RoadShieldForRange(800, Road.RoadShieldType.RS_ESP_5),
                                            new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_4));
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Extremadura: BA uses alternating bands: threshold 0 RS_ESP_4, below 100
                    // RS_ESP_1, below 200 RS_ESP_4, below 300 RS_ESP_3, otherwise RS_ESP_4. C
                    // followed by a hyphen or digit is RS_ESP_3, and CC, CG and CV are RS_ESP_4.
                    if (extremaduraBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainAShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'B':
                                    if (upper.charAt(1) == 'A')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(0, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1),
                                                new RoadShieldForRange(200, Road.RoadShieldType.RS_ESP_4),
                                                new RoadShieldForRange(300, Road.RoadShieldType.RS_ESP_3),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    }
                                    break;
                                case 'C':
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        switch (upper.charAt(1))
                                        {
                                            case 'C':
                                            case 'G':
                                            case 'V':
                                                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                    shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_3, upper, null);
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Valencia: plain A roads are RS_ESP_1, with no number check, when hyphenated
                    // or written with digits on an autopista line. CV below 100 is RS_ESP_5 and
                    // above RS_ESP_4. V followed by a hyphen or digit is RS_ESP_1 below 100 and
                    // RS_ESP_4 above.
                    if (valenciaBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainRShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainEuropeanShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && (!Character.isDigit(upper.charAt(1)) || !autopista))
                                    {
                                        break;
                                    }
                                    shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                    break;
                                case 'C':
                                    if (upper.charAt(1) == 'V')
                                    {
                                        shield = matchRangeShield(upper, 2, autopista,
                                                new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_5),
                                                new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    }
                                    break;
                                case 'V':
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    if (murciaBox.contains(position))
                    {
                        // parseSpanishShieldUpper takes the match as found and upper-cases it
                        // itself.
                        Road.RoadShield shield = parseSpanishShieldUpper(match, autopista);
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // Castilla-La Mancha: A followed by a hyphen or digit is RS_ESP_1 below 100
                    // and RS_ESP_4 above, and AB is RS_ESP_4. CM numbers below 100 follow the
                    // autopista flag, below 1000 are RS_ESP_5 and below 10000 RS_ESP_3. CR, CU,
                    // CV, GU and TO, and L roads followed by a hyphen or digit, are RS_ESP_4.
                    if (castillaLaManchaBox.contains(position))
                    {
                        String upper = match.toUpperCase(Locale.ENGLISH);
                        Road.RoadShield shield = parseSpainEuropeanShield(upper);
                        if (shield == null)
                        {
                            shield = parseSpainRShield(upper);
                        }
                        if (shield == null)
                        {
                            shield = parseSpainNShield(upper);
                        }
                        if (shield == null)
                        {
                            switch (upper.charAt(0))
                            {
                                case 'A':
                                    if (upper.charAt(1) == 'P')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_1, upper, null);
                                        break;
                                    }
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        if (upper.charAt(1) == 'B')
                                        {
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                        }
                                        break;
                                    }
                                    shield = matchRangeShield(upper, 1, autopista,
                                            new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1),
                                            new RoadShieldForRange(Road.RoadShieldType.RS_ESP_4));
                                    break;
                                case 'C':
                                    switch (upper.charAt(1))
                                    {
                                        case 'M':
                                            shield = matchRangeShield(upper, 2, autopista,
                                                    new RoadShieldForRange(100, Road.RoadShieldType.RS_ESP_1, Road.RoadShieldType.RS_ESP_2),
                                                    new RoadShieldForRange(1000, Road.RoadShieldType.RS_ESP_5),
                                                    new RoadShieldForRange(10000, Road.RoadShieldType.RS_ESP_3));
                                            break;
                                        case 'R':
                                        case 'U':
                                        case 'V':
                                            shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 'G':
                                    if (upper.charAt(1) == 'U')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                case 'L':
                                    if ((upper.charAt(1) != '-') && !Character.isDigit(upper.charAt(1)))
                                    {
                                        break;
                                    }
                                    shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    break;
                                case 'T':
                                    if (upper.charAt(1) == 'O')
                                    {
                                        shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, upper, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    if (andalusiaBox.contains(position))
                    {
                        // Andalusia is the last region tried, and parseSpanishRegionalShield
                        // upper-cases the match itself.
                        Road.RoadShield shield = parseSpanishRegionalShield(match, autopista);
                        if (shield != null)
                        {
                            shields.add(shield);
                            continue;
                        }
                    }
                    // No region whose box holds the position gave a type, so the matched text is
                    // kept as RS_UNKNOWN.
                    shields.add(new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null));
                }
                else if (split.length > 1)
                {
                    // With several pieces, an unmatched piece becomes an unknown shield and counts
                    // as parsed in full; a single unmatched piece adds nothing, and the method
                    // then returns null.
                    shields.add(new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, token, null));
                    totalNumberOfParsedChars += token.length();
                }
            }
            if (shields.isEmpty())
            {
                result = null;
            }
            else
            {
                // Whatever follows the parsed shields and their separators is the familiar name.
                String familiarName = line.substring(totalNumberOfParsedChars + split.length - 1).trim();
                result = new SigRoadShieldInfo(familiarName, shields);
            }
        }
        return result;
    }

    /**
     * Malta: any one- to three-digit number at the start of a piece becomes an RS_UNKNOWN shield.
     */
    private static Road.RoadShieldInfo parseMaltaShields(String text)
    {
        return parseWithPattern(text, maltaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Tunisia: A numbers and the RN, RR or RL forms all become RS_UNKNOWN shields, keeping any
     * space inside the matched text.
     */
    private static Road.RoadShieldInfo parseTunisiaShields(String text)
    {
        return parseWithPattern(text, tunisiaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Benin: each accepted single-digit piece becomes an RS_UNKNOWN shield.
     */
    private static Road.RoadShieldInfo parseBeninShields(String text)
    {
        return parseWithPattern(text, beninPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Differs from parseWithPattern: a piece starting with a number is a shield only when the
     * number is the whole piece, and text after a shield never becomes a name. "A1 Ring Road"
     * gives the shield A1 with no name, and "12 Main Road" adds nothing at all. Pieces the pattern
     * does not match go to parseStateSpecificShield.
     */
    private static Road.RoadShieldInfo parseNigeriaShields(String text, Position position)
    {
        Pattern pattern = nigeriaPattern;
        final RoadShieldUtils$ParserCallback parserCallback = new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        };

        String[] split = text.split("/");
        List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
        ArrayList<String> names = new ArrayList<>();
        for (String input : split)
        {
            Matcher matcher = pattern.matcher(input);
            if (matcher.find() && (matcher.start(1) == 0))
            {
                String match = matcher.group(1);
                int foundPatternAt = matcher.end();
                // A bare number followed by more text is not taken as a shield.
                if (!Character.isDigit(match.charAt(0)) || (foundPatternAt >= input.length()))
                {
                    Road.RoadShield shield = parserCallback.parseGroup(matcher, match);
                    if (shield != null)
                    {
                        shields.add(shield);
                    }
                }
            }
            else
            {
                parseStateSpecificShield(input, names, position.getStateId(), shields);
            }
        }

        return buildRoadShieldInfo(shields, names, text);
    }

    /**
     * Taiwan: every match becomes RS_UNKNOWN with the full matched text, including any suffix
     * character or "-digit" part.
     */
    private static Road.RoadShieldInfo parseTaiwanShields(String text)
    {
        return parseWithPattern(text, taiwanPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Called for the CHN country case: G, S and X codes with their numbers become RS_UNKNOWN
     * shields.
     */
    private static Road.RoadShieldInfo parseYellowstoneShields(String text)
    {
        return parseWithPattern(text, chinaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Brazil: each letter-pair code with its number becomes an RS_UNKNOWN shield.
     */
    private static Road.RoadShieldInfo parseBrazilShields(String text)
    {
        return parseWithPattern(text, brazilPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Malaysia: FT numbers, E expressways, bare numbers and letter-prefixed codes all become
     * RS_UNKNOWN shields.
     */
    private static Road.RoadShieldInfo parseMalaysiaShields(String text)
    {
        return parseWithPattern(text, malaysiaPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Singapore: the three matched capitals become an RS_UNKNOWN shield.
     */
    private static Road.RoadShieldInfo parseSingaporeShields(String text)
    {
        return parseWithPattern(text, singaporePattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Jordan, Kuwait and Oman use the same form, an optional M and up to three digits, and give
     * RS_UNKNOWN shields.
     */
    private static Road.RoadShieldInfo parseJordanShields(String text)
    {
        return parseWithPattern(text, jordanPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    private static Road.RoadShieldInfo parseKuwaitShields(String text)
    {
        return parseWithPattern(text, kuwaitPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    private static Road.RoadShieldInfo parseOmanShields(String text)
    {
        return parseWithPattern(text, omanPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Qatar: every alternative, including the ring-road form, becomes an RS_UNKNOWN shield.
     */
    private static Road.RoadShieldInfo parseQatarShields(String text)
    {
        return parseWithPattern(text, qatarPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Saudi Arabia: an optional M and up to four digits, giving RS_UNKNOWN shields.
     */
    private static Road.RoadShieldInfo parseSaudiShields(String text)
    {
        return parseWithPattern(text, saudiPattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, String match)
            {
                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, match, null);
            }
        });
    }

    /**
     * Convenience overload that parses with the TTC map type, and so with the US pattern in which
     * state routes need a keyword.
     */
    public static Road.RoadShieldInfo determineRoadShieldType(Position position, String roadName,
            boolean checkInterstateNumbers)
    {
        return determineRoadShieldType(position, roadName, checkInterstateNumbers, MapDetails$MapType.TTC);
    }

    /**
     * Entry point. Picks the parser by the position's country and returns null for an unknown
     * country, for countries set to null below, and for any country without a case. A
     * RuntimeException from any parser, such as a failed number parse, also gives null. The US
     * branch is written inline: it chooses the pattern by map type, can reject interstate numbers
     * not in interstateNumbers, merges repeated shields, and sends unmatched pieces to
     * parseStateSpecificShield.
     */
    public static Road.RoadShieldInfo determineRoadShieldType(Position position, String roadName,
            final boolean checkInterstateNumbers, MapDetails$MapType mapType)
    {
        ComparisonUtil.checkNotNull(mapType, "mapType");
        // position is read outside the try, so only failures inside a country parser are turned
        // into null.
        ISO3166Map.CountryId country = position.getCountry();
        Road.RoadShieldInfo info;
        if (country == null)
        {
            info = null;
        }
        else
        {
            try
            {
                switch (country)
                {
                    case COUNTRY_USA:
                    {
                        // The NDS pattern lets a state code stand before a route number without a
                        // keyword, so "CA 1" is a shield only for that map type.
                        Pattern pattern = (mapType == MapDetails$MapType.NDS) ? usaShieldNdsPattern : usaShieldPattern;
                        RoadShieldUtils$ParserCallback callback = new RoadShieldUtils$ParserCallback()
                        {
                            @Override
                            public Road.RoadShield parseGroup(final Matcher matcher, String match)
                            {
                                if (matcher.group(2) != null)
                                {
                                    String number = matcher.group(6);
                                    // replaceAll strips the H prefix and any direction letter
                                    // before the lookup, so "95N" checks 95. A rejected number
                                    // returns null, and the piece then goes to the state rules.
                                    if (checkInterstateNumbers
                                            && !interstateNumbers.contains(Integer.parseInt(number.replaceAll("[^0-9]", ""))))
                                    {
                                        return null;
                                    }
                                    boolean business = (matcher.group(4) != null) || (matcher.group(7) != null);
                                    String direction = (matcher.group(3) != null) ? matcher.group(3) : matcher.group(8);
                                    return new SigRoadShield(business ? Road.RoadShieldType.RS_USA_IBL
                                            : Road.RoadShieldType.RS_USA_I, number, parseDirection(direction));
                                }
                                if (matcher.group(9) != null)
                                {
                                    // BUS or BUSINESS selects the business type, while ALT and BYP
                                    // suffixes stay RS_USA_US.
                                    boolean business = (matcher.group(12) != null)
                                            && matcher.group(12).trim().toUpperCase(Locale.ENGLISH).startsWith("BUS");
                                    String direction = (matcher.group(10) != null) ? matcher.group(10) : matcher.group(13);
                                    return new SigRoadShield(business ? Road.RoadShieldType.RS_USA_USB
                                            : Road.RoadShieldType.RS_USA_US, matcher.group(11), parseDirection(direction));
                                }
                                // County roads get the general-highway type that the West Virginia
                                // rule in parseStateSpecificShield extends.
                                if (matcher.group(18) != null)
                                {
                                    String direction = (matcher.group(19) != null) ? matcher.group(19) : matcher.group(21);
                                    return new SigRoadShield(Road.RoadShieldType.RS_USA_GENERALHWY, matcher.group(20),
                                            parseDirection(direction));
                                }
                                // Only the state highway alternative remains, and its shield is
                                // RS_UNKNOWN with the number from group 16.
                                String direction = (matcher.group(15) != null) ? matcher.group(15) : matcher.group(17);
                                return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, matcher.group(16),
                                        parseDirection(direction));
                            }
                        };
                        // Pieces are split on "/" as in parseWithPattern, but this loop carries
                        // the shields list across pieces, and both the merge and the West Virginia
                        // rule read it.
                        String[] split = roadName.split("/");
                        List<Road.RoadShield> shields = new ArrayList<Road.RoadShield>();
                        ArrayList<String> names = new ArrayList<>();
                        for (String token : split)
                        {
                            Matcher matcher = pattern.matcher(token);
                            if (matcher.find() && (matcher.start(1) == 0))
                            {
                                String match = matcher.group(1);
                                // The name start defaults to the end of the whole match; the cases
                                // below move it to the end of the last trailing group that took
                                // part.
                                int end = matcher.end();
                                Road.RoadShield shield = callback.parseGroup(matcher, match);
                                // A shield that SigRoadShield reports as invalid is not added;
                                // valid shields are merged or added, and their trailing text
                                // becomes a name.
                                if ((shield != null) && !((SigRoadShield) shield).isInvalid())
                                {
                                    ListIterator<Road.RoadShield> iterator = findMatchingShieldIterator(shield, shields);
                                    if (iterator != null)
                                    {
                                        mergeDirectionIntoPrevious(shield, iterator);
                                    }
                                    else
                                    {
                                        shields.add(shield);
                                    }
                                    switch (shield.getType())
                                    {
                                        case RS_USA_I:
                                        case RS_USA_IBL:
                                            // Group 6 always takes part in the interstate
                                            // alternative, so one of these three groups ends the
                                            // shield. For "I 95 N Main St" the name starts after
                                            // the N and becomes "Main St".
                                            if (matcher.group(2).length() < token.length())
                                            {
                                                if (matcher.group(8) != null)
                                                {
                                                    end = matcher.end(8);
                                                }
                                                else if (matcher.group(7) != null)
                                                {
                                                    end = matcher.end(7);
                                                }
                                                else if (matcher.group(6) != null)
                                                {
                                                    end = matcher.end(6);
                                                }
                                                if (end < token.length())
                                                {
                                                    addNonRdName(token.substring(end), names);
                                                }
                                            }
                                            break;
                                        case RS_USA_US:
                                        case RS_USA_USB:
                                            // Group 12 can be empty, so isNotEmpty rather than a
                                            // null test decides whether the suffix ends the
                                            // shield.
                                            if (matcher.group(9).length() < token.length())
                                            {
                                                if (matcher.group(13) != null)
                                                {
                                                    end = matcher.end(13);
                                                }
                                                else if (ComparisonUtil.isNotEmpty(matcher.group(12)))
                                                {
                                                    end = matcher.end(12);
                                                }
                                                else if (matcher.group(11) != null)
                                                {
                                                    end = matcher.end(11);
                                                }
                                                if (end < token.length())
                                                {
                                                    addNonRdName(token.substring(end), names);
                                                }
                                            }
                                            break;
                                        case RS_USA_GENERALHWY:
                                            if (matcher.group(18).length() < token.length())
                                            {
                                                if (matcher.group(21) != null)
                                                {
                                                    end = matcher.end(21);
                                                }
                                                else if (matcher.group(20) != null)
                                                {
                                                    end = matcher.end(20);
                                                }
                                            }
                                            if (end < token.length())
                                            {
                                                addNonRdName(token.substring(end), names);
                                            }
                                            break;
                                        default:
                                            // Group 14 is the state highway text; its trailing
                                            // direction or number sets where the name begins.
                                            if (matcher.group(14).length() < token.length())
                                            {
                                                if (matcher.group(17) != null)
                                                {
                                                    end = matcher.end(17);
                                                }
                                                else if (matcher.group(16) != null)
                                                {
                                                    end = matcher.end(16);
                                                }
                                            }
                                            if (end < token.length())
                                            {
                                                addNonRdName(token.substring(end), names);
                                            }
                                            break;
                                    }
                                }
                                else if ((shield == null) || !((SigRoadShield) shield).isInvalid())
                                {
                                    parseStateSpecificShield(token, names, position.getStateId(), shields);
                                }
                            }
                            else
                            {
                                parseStateSpecificShield(token, names, position.getStateId(), shields);
                            }
                        }
                        info = buildRoadShieldInfo(shields, names, roadName);
                        break;
                    }
                    case COUNTRY_VIR:
                    case COUNTRY_PRI:
                        info = null;
                        break;
                    case COUNTRY_CAN:
                        info = parseCanadianShields(roadName, position);
                        break;
                    case COUNTRY_MEX:
                        info = parseMexicanShields(roadName, position);
                        break;
                    // These six country codes share the UK pattern and callback.
                    case COUNTRY_GBR:
                    case COUNTRY_JEY:
                    case COUNTRY_IMN:
                    case COUNTRY_GGY:
                    case COUNTRY_GIB:
                    case COUNTRY_FLK:
                        info = parseUkShields(roadName);
                        break;
                    case COUNTRY_IRL:
                        // Ireland passes no default type; every alternative of its pattern starts
                        // with a letter keyed in irelandTypeMap.
                        info = parseWithTypeMap(roadName, motorwayNationalPattern, irelandTypeMap, null);
                        break;
                    case COUNTRY_NLD:
                        info = parseWithTypeMap(roadName, netherlandsPattern, netherlandsTypeMap, null);
                        break;
                    case COUNTRY_DEU:
                        info = parseGermanShields(roadName, position);
                        break;
                    // These six country codes share the French pattern and type map.
                    case COUNTRY_FRA:
                    case COUNTRY_MCO:
                    case COUNTRY_GUF:
                    case COUNTRY_GLP:
                    case COUNTRY_MTQ:
                    case COUNTRY_BLM:
                        info = parseWithTypeMap(roadName, franceRoutePattern, franceTypeMap, null);
                        break;
                    case COUNTRY_BEL:
                        info = parseWithTypeMap(roadName, belgiumPattern, belgiumTypeMap, null);
                        break;
                    case COUNTRY_LUX:
                        info = parseLuxembourgShields(roadName);
                        break;
                    case COUNTRY_DNK:
                        info = parseDenmarkShields(roadName);
                        break;
                    case COUNTRY_SWE:
                        // Plain numbers take RS_SWE_NR because swedenTypeMap keys only 'E'.
                        info = parseWithTypeMap(roadName, swedenPattern, swedenTypeMap, Road.RoadShieldType.RS_SWE_NR);
                        break;
                    case COUNTRY_FIN:
                        info = parseFinlandShields(roadName);
                        break;
                    case COUNTRY_CZE:
                        info = parseWithTypeMap(roadName, czechPattern, czechTypeMap, Road.RoadShieldType.RS_CZE_LR1);
                        break;
                    case COUNTRY_AUT:
                        info = parseWithTypeMap(roadName, austriaPattern, austriaTypeMap, Road.RoadShieldType.RS_AUT_PH);
                        break;
                    // Both country codes use the Swiss rules.
                    case COUNTRY_CHE:
                    case COUNTRY_LIE:
                        info = parseSwitzerlandShields(roadName);
                        break;
                    case COUNTRY_ITA:
                        info = parseItalyShields(roadName);
                        break;
                    case COUNTRY_HUN:
                        info = parseWithTypeMap(roadName, hungaryPattern, hungaryTypeMap, Road.RoadShieldType.RS_HUN_NR);
                        break;
                    case COUNTRY_POL:
                        info = parsePolandShields(roadName);
                        break;
                    case COUNTRY_LTU:
                        info = parseLithuaniaShields(roadName);
                        break;
                    case COUNTRY_SVK:
                        info = parseWithTypeMap(roadName, slovakiaPattern, slovakiaTypeMap, Road.RoadShieldType.RS_SVK_N);
                        break;
                    case COUNTRY_SVN:
                        info = parseWithTypeMap(roadName, sloveniaPattern, sloveniaTypeMap, Road.RoadShieldType.RS_SVN_G);
                        break;
                    case COUNTRY_ROU:
                        info = parseRomaniaShields(roadName);
                        break;
                    case COUNTRY_AND:
                        info = parseAndorraShields(roadName);
                        break;
                    case COUNTRY_BGR:
                        info = parseWithTypeMap(roadName, bulgariaPattern, bulgariaTypeMap, Road.RoadShieldType.RS_BGR_NR);
                        break;
                    case COUNTRY_EST:
                        info = parseEstoniaShields(roadName);
                        break;
                    case COUNTRY_LVA:
                        info = parseWithTypeMap(roadName, latviaPattern, latviaTypeMap, null);
                        break;
                    case COUNTRY_RUS:
                        info = parseRussiaShields(roadName);
                        break;
                    case COUNTRY_HRV:
                        info = parseCroatiaShields(roadName);
                        break;
                    case COUNTRY_PRT:
                        info = parsePortugalShields(roadName, position);
                        break;
                    case COUNTRY_ESP:
                        info = parseSpainRegionalShields(roadName, position);
                        break;
                    case COUNTRY_NOR:
                        info = parseWithTypeMap(roadName, norwayPattern, norwayTypeMap, Road.RoadShieldType.RS_NOR_N);
                        break;
                    case COUNTRY_MLT:
                        info = parseMaltaShields(roadName);
                        break;
                    case COUNTRY_TUR:
                        info = parseWithTypeMap(roadName, turkeyPattern, turkeyTypeMap, Road.RoadShieldType.RS_TUR_PR);
                        break;
                    case COUNTRY_SRB:
                        // Serbia passes no default, so only E routes become shields; other matches
                        // are consumed without one.
                        info = parseWithTypeMap(roadName, serbiaPattern, serbiaTypeMap, null);
                        break;
                    case COUNTRY_XKS:
                        info = parseWithTypeMap(roadName, kosovoPattern, kosovoTypeMap, null);
                        break;
                    case COUNTRY_BIH:
                        info = parseWithTypeMap(roadName, bosniaPattern, bosniaTypeMap, null);
                        break;
                    case COUNTRY_MNE:
                        info = parseWithTypeMap(roadName, montenegroPattern, montenegroTypeMap, null);
                        break;
                    case COUNTRY_ALB:
                        info = parseWithTypeMap(roadName, albaniaPattern, albaniaTypeMap, Road.RoadShieldType.RS_ALB_2);
                        break;
                    case COUNTRY_MKD:
                        info = parseWithTypeMap(roadName, macedoniaPattern, macedoniaTypeMap, Road.RoadShieldType.RS_UNKNOWN);
                        break;
                    case COUNTRY_GRC:
                        info = null;
                        break;
                    case COUNTRY_NZL:
                        info = parseNewZealandShields(roadName);
                        break;
                    case COUNTRY_AUS:
                        info = parseAustralianShields(roadName);
                        break;
                    case COUNTRY_TWN:
                        info = parseTaiwanShields(roadName);
                        break;
                    case COUNTRY_CHN:
                        info = parseYellowstoneShields(roadName);
                        break;
                    case COUNTRY_BRA:
                        info = parseBrazilShields(roadName);
                        break;
                    case COUNTRY_MYS:
                        info = parseMalaysiaShields(roadName);
                        break;
                    case COUNTRY_SGP:
                        info = parseSingaporeShields(roadName);
                        break;
                    case COUNTRY_MAR:
                        info = parseWithTypeMap(roadName, moroccoPattern, moroccoTypeMap, null);
                        break;
                    case COUNTRY_TUN:
                        info = parseTunisiaShields(roadName);
                        break;
                    case COUNTRY_MRT:
                        info = parseWithTypeMap(roadName, mauritaniaPattern, mauritaniaTypeMap, null);
                        break;
                    case COUNTRY_SEN:
                        info = parseWithTypeMap(roadName, senegalPattern, senegalTypeMap, null);
                        break;
                    case COUNTRY_MLI:
                        info = parseWithTypeMap(roadName, maliPattern, maliTypeMap, null);
                        break;
                    case COUNTRY_GHA:
                        info = parseWithTypeMap(roadName, ghanaPattern, ghanaTypeMap, null);
                        break;
                    case COUNTRY_ZMB:
                        info = parseWithTypeMap(roadName, zambiaPattern, zambiaTypeMap, null);
                        break;
                    case COUNTRY_TGO:
                        info = parseWithTypeMap(roadName, togoPattern, togoTypeMap, null);
                        break;
                    case COUNTRY_BFA:
                        info = parseWithTypeMap(roadName, burkinaPattern, burkinaTypeMap, null);
                        break;
                    case COUNTRY_BEN:
                        info = parseBeninShields(roadName);
                        break;
                    case COUNTRY_NER:
                        info = parseWithTypeMap(roadName, nigerPattern, nigerTypeMap, null);
                        break;
                    case COUNTRY_NGA:
                        info = parseNigeriaShields(roadName, position);
                        break;
                    case COUNTRY_CMR:
                        info = parseWithTypeMap(roadName, cameroonPattern, cameroonTypeMap, null);
                        break;
                    case COUNTRY_SLE:
                    case COUNTRY_GNB:
                    case COUNTRY_GMB:
                    case COUNTRY_CPV:
                    case COUNTRY_LBR:
                    case COUNTRY_GIN:
                    case COUNTRY_CAF:
                    case COUNTRY_CIV:
                    case COUNTRY_DJI:
                    case COUNTRY_ERI:
                    case COUNTRY_ETH:
                    case COUNTRY_GNQ:
                    case COUNTRY_LBY:
                    case COUNTRY_MDG:
                    case COUNTRY_SDN:
                    case COUNTRY_SOM:
                    case COUNTRY_SSD:
                    case COUNTRY_TCD:
                        info = null;
                        break;
                    case COUNTRY_BHR:
                        info = parseWithTypeMap(roadName, bahrainPattern, bahrainTypeMap, null);
                        break;
                    case COUNTRY_JOR:
                        info = parseJordanShields(roadName);
                        break;
                    case COUNTRY_KWT:
                        info = parseKuwaitShields(roadName);
                        break;
                    case COUNTRY_LBN:
                        info = parseWithTypeMap(roadName, lebanonPattern, lebanonTypeMap, null);
                        break;
                    case COUNTRY_OMN:
                        info = parseOmanShields(roadName);
                        break;
                    case COUNTRY_QAT:
                        info = parseQatarShields(roadName);
                        break;
                    case COUNTRY_SAU:
                        info = parseSaudiShields(roadName);
                        break;
                    case COUNTRY_ARE:
                        info = parseWithTypeMap(roadName, uaePattern, uaeTypeMap, null);
                        break;
                    default:
                        if (Log.debugEnabled)
                        {
                            new StringBuilder("country: ").append(country).append(" without road shield parsing");
                        }
                        info = null;
                        break;
                }
            }
            catch (RuntimeException e)
            {
                // Any RuntimeException from a parser, such as NumberFormatException from an
                // unguarded number parse, makes the whole result null for this name.
                if (Log.errorEnabled)
                {
                    new StringBuilder("failed to parse: ").append(roadName).append(", country: ").append(country);
                }
                info = null;
            }
        }
        return info;
    }

    /**
     * Gives every match the same type; used for the island and Melilla patterns. The shield text
     * is the full group 1 match.
     */
    private static Road.RoadShieldInfo parseWithFixedType(String line, Pattern pattern, final Road.RoadShieldType type)
    {
        return parseWithPattern(line, pattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, final String match)
            {
                return new SigRoadShield(type, match, null);
            }
        });
    }

    /**
     * Types a match by its first character through typeMap, falling back to defaultType. When both
     * are missing the callback returns null, so the matched text is consumed but adds no shield.
     * For Sweden "E4" is RS_SWE_E and "222" is RS_SWE_NR; for Serbia, whose default is null, "M22"
     * is consumed without a shield.
     */
    private static Road.RoadShieldInfo parseWithTypeMap(final String line, final Pattern pattern,
            final Map<Character, Road.RoadShieldType> typeMap, final Road.RoadShieldType defaultType)
    {
        return parseWithPattern(line, pattern, new RoadShieldUtils$ParserCallback()
        {
            @Override
            public Road.RoadShield parseGroup(final Matcher matcher, final String match)
            {
                // The char is autoboxed to a Character key, and keys are case-sensitive, which is
                // why some maps hold both cases of a letter.
                Road.RoadShieldType type = typeMap.get(match.charAt(0));
                if (type == null)
                {
                    type = defaultType;
                }
                return (type == null) ? null : new SigRoadShield(type, match, null);
            }
        });
    }

    /**
     * True for the E-route type of each listed country and false for every other type, including
     * RS_UNKNOWN. The shield must not be null.
     */
    public static boolean isEuropeanRoute(Road.RoadShield shield)
    {
        boolean european;
        switch (shield.getType())
        {
            case RS_GER_E:
            case RS_ALB_E:
            case RS_MNE_E:
            case RS_BIH_E:
            case RS_SRB_E:
            case RS_AUT_E:
            case RS_BEL_E:
            case RS_BGR_E:
            case RS_CZE_E:
            case RS_DNK_E:
            case RS_EST_E:
            case RS_FIN_E:
            case RS_FRA_E:
            case RS_GRC_E:
            case RS_ITA_E:
            case RS_LTU_E:
            case RS_LUX_E:
            case RS_HUN_E:
            case RS_NLD_E:
            case RS_NOR_E:
            case RS_POL_E:
            case RS_PRT_E:
            case RS_SVK_E:
            case RS_SVN_E:
            case RS_ESP_E:
            case RS_SWE_E:
            case RS_CHE_E:
            case RS_IRL_E:
            case RS_GBR_E:
            case RS_HRV_E:
            case RS_LVA_E:
            case RS_ROU_E:
            case RS_RUS_E:
            case RS_TUR_E:
            case RS_UKR_E:
            case RS_XKS_E:
                european = true;
                break;
            default:
                european = false;
                break;
        }
        return european;
    }
}
