/*
 * Listens for Votifier vote events and records each vote in a database reached over JDBC, with a
 * monthly rollover that first calls a backup. At class load, a static block builds an index table
 * and then a table of decoded strings. Those strings supply the log messages, date pattern, URL
 * pieces, driver name and SQL text used later. For each vote, the handler checks the player name,
 * logs the vote, connects using settings from the shared plugin instance, and compares the stored
 * month with the current one. It then updates the per-player and per-service records. The
 * constructor must run before any event arrives, because it sets the static plugin reference that
 * the handler reads.
 */
package it.getvote.herox;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EventVotifier implements Listener {
	/**
	 * Holds the decoded text looked up by onEventVotifier. It is filled once in initStringTable
	 * and only read after that.
	 */
	private static String[] stringTable;
	/**
	 * Index table whose entry i always holds i. Every array index and several numeric arguments in
	 * this class are read through it.
	 */
	private static int[] intTable;
	
	static {
	// Must run before initStringTable, because that method and the three decoders read intTable to
	// size the string table, to pick the cipher mode and the key length, and to start the XOR
	// loop.
	initIntTable();
initStringTable();
}
/**
 * Hashes the password with the named MessageDigest and keeps only the first intTable[8] = 8 bytes
 * as the DES key. It then Base64-decodes the input, decrypts it and reads the result as UTF-8. Any
 * exception is printed and null is returned, so a string table entry can end up null.
 */
private static String decryptDes(String encrypted, String password) {
        try {
    		SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
    		Cipher cipher = Cipher.getInstance("DES");
            // intTable[2] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], key);
    		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
        e.printStackTrace();
        }
    return null;}
    /**
     * Used in the finally and cleanup blocks to skip close() when the statement or connection was
     * never created.
     */
    private static boolean isNotNull(Object object) {
              return object != null;
    }
    /**
     * Base64-decodes the input to text, then XORs each character with the key character at the
     * same position, wrapping around the key. For example, with a 3-character key, input index 4
     * uses key[4 % 3] = key[1].
     */
    private static String decryptXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] chars = key.toCharArray();
        // intTable[0] is 0, so the loop starts at the first character.
        int i = intTable[0];
        while (i < encrypted.toCharArray().length) {
            char ch = encrypted.toCharArray()[i];
            output.append((char) (ch ^ chars[i % chars.length]));
            i++; }
        return String.valueOf(output); }
/**
 * Same flow as decryptDes, except that the full digest becomes the key and both the cipher and the
 * key algorithm come from the names in the call. On failure it prints the trace and returns null.
 */
private static String decryptCipher(String encrypted, String password) {
        try {
    		SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
    		Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], key);
    		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
        e.printStackTrace();
        }
    return null;}
/**
 * Static, so every EventVotifier instance shares the last plugin passed to the constructor.
 */
static check plugin;
/**
 * ignoreCancelled = true means a VotifierEvent cancelled by an earlier listener is not handled
 * here.
 */
@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
public void onEventVotifier(VotifierEvent event) {
// The player name is trimmed, so a name made only of spaces becomes empty and is rejected by the
// check below.
Vote vote = event.getVote();
String vService = vote.getServiceName();
String vPlayer = vote.getUsername().trim();
long timeStamp;
try {
// The value is parsed as an int and widened to long. The multiplication by 1000L below is done in
// long, so 1700000000 seconds becomes 1700000000000 milliseconds without overflow.
timeStamp = Integer.parseInt(vote.getTimeStamp()); }
catch (final NumberFormatException e) {
// not in seconds (empty, or in milliseconds): the vote counts as cast when it arrives
timeStamp = System.currentTimeMillis() / 1000L; }
// The same formatted time string is written to the log and into the player and service statements
// below.
SimpleDateFormat formatter = new SimpleDateFormat(stringTable[intTable[0]]);
Date date = new Date(timeStamp * 1000L);
String time = formatter.format(date);
// Rejects an empty name or one containing stringTable[1]. It logs the service and the name as
// warnings and returns before any database work.
if (vPlayer.length() == 0 || vPlayer.contains(stringTable[intTable[1]])) { plugin.getLogger().warning(String.valueOf(new StringBuilder(stringTable[intTable[2]]).append(vService)));
plugin.getLogger().warning(String.valueOf(new StringBuilder(stringTable[intTable[3]]).append(vPlayer)));
return;}
// The debug setting chooses between a multi-line block showing player, service, formatted time and
// raw timestamp, and a single summary line.
if (plugin.ConfigFileGet_Debug()) {
plugin.getLogger().info(stringTable[intTable[4]]);
plugin.getLogger().info(stringTable[intTable[5]]);
plugin.getLogger().info(stringTable[intTable[6]]);
plugin.getLogger().info(stringTable[intTable[7]]);
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[8]]).append(vPlayer)));
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[9]]).append(vService)));
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[10]]).append(time)));
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[11]]).append(timeStamp)));
plugin.getLogger().info(stringTable[intTable[12]]);
plugin.getLogger().info(stringTable[intTable[13]]);
plugin.getLogger().info(stringTable[intTable[14]]); }
else {
plugin.getLogger().info(stringTable[intTable[15]]);
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[16]]).append(vPlayer).append(stringTable[intTable[17]]).append(vService).append(stringTable[intTable[18]])));
plugin.getLogger().info(stringTable[intTable[19]]); }
final String HOST = plugin.ConfigFileGet_Host();
final int PORT = plugin.ConfigFileGet_Port();
final String DATABASE = plugin.ConfigFileGet_Database();
final String USERNAME = plugin.ConfigFileGet_Username();
final String PASSWORD = plugin.ConfigFileGet_Password();
// The URL is host, port and database joined by fixed pieces. The user and password fragments are
// appended to it on connect rather than passed as separate arguments.
final String dbConnectionUrl = String.valueOf(new StringBuilder(stringTable[intTable[20]]).append(HOST).append(stringTable[intTable[21]]).append(PORT).append(stringTable[intTable[22]]).append(DATABASE));
final String propertyUser = String.valueOf(new StringBuilder(stringTable[intTable[23]]).append(USERNAME));
final String propertyPass = String.valueOf(new StringBuilder(stringTable[intTable[24]]).append(PASSWORD));
Connection conn = null;
Statement statement = null;
try {
// Loads the JDBC driver class by name. If it is missing, ClassNotFoundException goes to the
// general catch below.
Class.forName(stringTable[intTable[25]]);
conn = DriverManager.getConnection(String.valueOf(new StringBuilder(dbConnectionUrl).append(propertyUser).append(propertyPass)));
statement = conn.createStatement();
Calendar calendar = Calendar.getInstance();
// Calendar.get(2) reads Calendar.MONTH, which is zero-based (0 to 11). The stored month is
// compared on that same scale and written back on it.
int month = calendar.get(intTable[2]);
String today = LocalDate.now().toString();
ResultSet monthResult = statement.executeQuery(stringTable[intTable[26]]);
// If the month query returns a row, the stored month is compared with the current one. Only on a
// mismatch does the rollover run: log, backup, then three updates.
if (monthResult.next()) {
int month_db = monthResult.getInt(stringTable[intTable[27]]);
if (month != month_db) {
if (plugin.ConfigFileGet_Debug()) {
plugin.getLogger().info(stringTable[intTable[28]]);
plugin.getLogger().info(stringTable[intTable[29]]);
plugin.getLogger().info(stringTable[intTable[30]]);
plugin.getLogger().info(stringTable[intTable[31]]);
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[32]]).append(DATABASE)));
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[33]]).append(today)));
plugin.getLogger().info(stringTable[intTable[34]]);
plugin.getLogger().info(stringTable[intTable[35]]);
plugin.getLogger().info(stringTable[intTable[36]]); }
else {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[37]]).append(DATABASE).append(stringTable[intTable[38]]).append(today).append(stringTable[intTable[39]]))); }
// Called before the three statements that follow, with the same database name, credentials and the
// current ISO date as its last argument.
check.Backupdbtosql(DATABASE, USERNAME, PASSWORD, today);
// Writes the current month, so later votes in the same month find a match and skip the rollover.
statement.executeUpdate(String.valueOf(new StringBuilder(stringTable[intTable[40]]).append(month).append(stringTable[intTable[41]])));
statement.executeUpdate(stringTable[intTable[42]]);
statement.executeUpdate(stringTable[intTable[43]]);
if (plugin.ConfigFileGet_Debug()) {
plugin.getLogger().info(stringTable[intTable[44]]);
plugin.getLogger().info(stringTable[intTable[45]]);
plugin.getLogger().info(stringTable[intTable[46]]);
plugin.getLogger().info(stringTable[intTable[47]]);
plugin.getLogger().info(stringTable[intTable[48]]);
plugin.getLogger().info(stringTable[intTable[49]]);
plugin.getLogger().info(stringTable[intTable[50]]); }
else {
plugin.getLogger().info(stringTable[intTable[51]]); } } }
else {
// When the month query returns no row, a statement carrying the current month is run instead. The
// player and service updates still follow.
statement.executeUpdate(String.valueOf(new StringBuilder(stringTable[intTable[52]]).append(month).append(stringTable[intTable[53]]))); }
// The player name is joined directly into the query text.
String utenteold = String.valueOf(new StringBuilder(stringTable[intTable[54]]).append(vPlayer).append(stringTable[intTable[55]]));
ResultSet rs2 = statement.executeQuery(utenteold);
// rs2.next() must be read before the executeUpdate calls below. Running another statement on the
// same JDBC Statement closes its current ResultSet.
if (!rs2.next()) {
// First-vote branch: the statement is built from the player, the count intTable[1] = 1, the
// formatted time and the service.
utenteold = String.valueOf(new StringBuilder(stringTable[intTable[56]]).append(vPlayer).append(stringTable[intTable[57]]).append(intTable[1]).append(stringTable[intTable[58]]).append(time).append(stringTable[intTable[59]]).append(vService).append(stringTable[intTable[60]]));
statement.executeUpdate(utenteold); }
else {
// Branch for a player who already has a row: the statement is built from the time, the service and
// the player.
statement.executeUpdate(String.valueOf(new StringBuilder(stringTable[intTable[61]]).append(time).append(stringTable[intTable[62]]).append(vService).append(stringTable[intTable[63]]).append(vPlayer).append(stringTable[intTable[64]]))); }
// The same lookup-then-write pattern as for the player, this time keyed by the service name.
ResultSet rs3 = statement.executeQuery(String.valueOf(new StringBuilder(stringTable[intTable[65]]).append(vService).append(stringTable[intTable[66]])));
if (!rs3.next()) {
statement.executeUpdate(String.valueOf(new StringBuilder(stringTable[intTable[67]]).append(vPlayer).append(stringTable[intTable[68]]).append(intTable[1]).append(stringTable[intTable[69]]).append(time).append(stringTable[intTable[70]]).append(vService).append(stringTable[intTable[71]]))); }
else {
statement.executeUpdate(String.valueOf(new StringBuilder(stringTable[intTable[72]]).append(vPlayer).append(stringTable[intTable[73]]).append(time).append(stringTable[intTable[74]]).append(vService).append(stringTable[intTable[75]]))); }
// These closes run only when no exception was thrown. The finally block covers the other paths.
rs3.close();
rs2.close();
statement.close();
conn.close();
}catch(final SQLException e) {
e.printStackTrace();
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[76]]).append(e.getMessage())));
}catch(final Exception e) {
e.printStackTrace();
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[79]]).append(e.getMessage()))); }
finally {
// The statement and the connection are closed in separate try blocks, so a failure closing the
// statement does not stop the connection from being closed.
try {
if (isNotNull(statement)) {
statement.close();} }catch (final SQLException ex) {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[82]]).append(ex.getMessage())));
} try {
if (isNotNull(conn)) {
conn.close();} }catch (final SQLException ex) {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[83]]).append(ex.getMessage())));
ex.printStackTrace();} }
// statement and connection are closed twice more after the try block
try {
// Under JDBC, closing a Statement or Connection that is already closed has no effect. These blocks
// therefore only act if the earlier closes did not complete.
if (isNotNull(statement)) {
statement.close();} }catch (final SQLException ex) {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[86]]).append(ex.getMessage())));
} try {
if (isNotNull(conn)) {
conn.close();} }catch (final SQLException ex) {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[87]]).append(ex.getMessage())));
ex.printStackTrace();}
try {
if (isNotNull(statement)) {
statement.close();} }catch (final SQLException ex) {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[88]]).append(ex.getMessage())));
} try {
if (isNotNull(conn)) {
conn.close();} }catch (final SQLException ex) {
plugin.getLogger().info(String.valueOf(new StringBuilder(stringTable[intTable[89]]).append(ex.getMessage())));
ex.printStackTrace();} }
        /**
         * Stores the instance in the static plugin field. The handler needs it for the logger and
         * configuration getters, so this must run before any vote is delivered.
         */
        public EventVotifier(check instance) {
            plugin = instance;}
    private static void initIntTable() {
                // Has 91 entries (0 to 90). Entry 90 is used only as the length of the string
                // table.
                intTable = new int[91];
                intTable[0] = 0;
                intTable[1] = 1;
                intTable[2] = 2;
                intTable[3] = 3;
                intTable[4] = 4;
                intTable[5] = 5;
                intTable[6] = 6;
                intTable[7] = 7;
                intTable[8] = 8;
                intTable[9] = 9;
                intTable[10] = 10;
                intTable[11] = 11;
                intTable[12] = 12;
                intTable[13] = 13;
                intTable[14] = 14;
                intTable[15] = 15;
                intTable[16] = 16;
                intTable[17] = 17;
                intTable[18] = 18;
                intTable[19] = 19;
                intTable[20] = 20;
                intTable[21] = 21;
                intTable[22] = 22;
                intTable[23] = 23;
                intTable[24] = 24;
                intTable[25] = 25;
                intTable[26] = 26;
                intTable[27] = 27;
                intTable[28] = 28;
                intTable[29] = 29;
                intTable[30] = 30;
                intTable[31] = 31;
                intTable[32] = 32;
                intTable[33] = 33;
                intTable[34] = 34;
                intTable[35] = 35;
                intTable[36] = 36;
                intTable[37] = 37;
                intTable[38] = 38;
                intTable[39] = 39;
                intTable[40] = 40;
                intTable[41] = 41;
                intTable[42] = 42;
                intTable[43] = 43;
                intTable[44] = 44;
                intTable[45] = 45;
                intTable[46] = 46;
                intTable[47] = 47;
                intTable[48] = 48;
                intTable[49] = 49;
                intTable[50] = 50;
                intTable[51] = 51;
                intTable[52] = 52;
                intTable[53] = 53;
                intTable[54] = 54;
                intTable[55] = 55;
                intTable[56] = 56;
                intTable[57] = 57;
                intTable[58] = 58;
                intTable[59] = 59;
                intTable[60] = 60;
                intTable[61] = 61;
                intTable[62] = 62;
                intTable[63] = 63;
                intTable[64] = 64;
                intTable[65] = 65;
                intTable[66] = 66;
                intTable[67] = 67;
                intTable[68] = 68;
                intTable[69] = 69;
                intTable[70] = 70;
                intTable[71] = 71;
                intTable[72] = 72;
                intTable[73] = 73;
                intTable[74] = 74;
                intTable[75] = 75;
                intTable[76] = 76;
                intTable[77] = 77;
                intTable[78] = 78;
                intTable[79] = 79;
                intTable[80] = 80;
                intTable[81] = 81;
                intTable[82] = 82;
                intTable[83] = 83;
                intTable[84] = 84;
                intTable[85] = 85;
                intTable[86] = 86;
                intTable[87] = 87;
                intTable[88] = 88;
                intTable[89] = 89;
                intTable[90] = 90;
}
private static void initStringTable() {
                // Sized intTable[90] = 90, so the valid indices are 0 to 89. The highest index the
                // handler reads is intTable[89].
                stringTable = new String[intTable[90]];
                // Each entry is set once here, during class initialization, by one of the three
                // decoders. Any entry whose decoder fails holds null, and StringBuilder.append
                // renders a null as the text "null".
                stringTable[intTable[0]] = decryptDes("", "");
                stringTable[intTable[1]] = decryptXor("", "");
                stringTable[intTable[2]] = decryptXor("", "");
                stringTable[intTable[3]] = decryptXor("", "");
                stringTable[intTable[4]] = decryptXor("", "");
                stringTable[intTable[5]] = decryptDes("", "");
                stringTable[intTable[6]] = decryptDes("", "");
                stringTable[intTable[7]] = decryptDes("", "");
                stringTable[intTable[8]] = decryptDes("", "");
                stringTable[intTable[9]] = decryptDes("", "");
                stringTable[intTable[10]] = decryptXor("", "");
                stringTable[intTable[11]] = decryptCipher("", "");
                stringTable[intTable[12]] = decryptXor("", "");
                stringTable[intTable[13]] = decryptXor("", "");
                stringTable[intTable[14]] = decryptDes("", "");
                stringTable[intTable[15]] = decryptXor("", "");
                stringTable[intTable[16]] = decryptDes("", "");
                stringTable[intTable[17]] = decryptDes("", "");
                stringTable[intTable[18]] = decryptDes("", "");
                stringTable[intTable[19]] = decryptCipher("", "");
                stringTable[intTable[20]] = decryptCipher("", "");
                stringTable[intTable[21]] = decryptCipher("", "");
                stringTable[intTable[22]] = decryptCipher("", "");
                stringTable[intTable[23]] = decryptDes("", "");
                stringTable[intTable[24]] = decryptCipher("", "");
                stringTable[intTable[25]] = decryptCipher("", "");
                stringTable[intTable[26]] = decryptCipher("", "");
                stringTable[intTable[27]] = decryptCipher("", "");
                stringTable[intTable[28]] = decryptDes("", "");
                stringTable[intTable[29]] = decryptDes("", "");
                stringTable[intTable[30]] = decryptXor("", "");
                stringTable[intTable[31]] = decryptXor("", "");
                stringTable[intTable[32]] = decryptDes("", "");
                stringTable[intTable[33]] = decryptCipher("", "");
                stringTable[intTable[34]] = decryptCipher("", "");
                stringTable[intTable[35]] = decryptDes("", "");
                stringTable[intTable[36]] = decryptCipher("", "");
                stringTable[intTable[37]] = decryptXor("", "");
                stringTable[intTable[38]] = decryptXor("", "");
                stringTable[intTable[39]] = decryptXor("", "");
                stringTable[intTable[40]] = decryptDes("", "");
                stringTable[intTable[41]] = decryptDes("", "");
                stringTable[intTable[42]] = decryptXor("", "");
                stringTable[intTable[43]] = decryptDes("", "");
                stringTable[intTable[44]] = decryptDes("", "");
                stringTable[intTable[45]] = decryptCipher("", "");
                stringTable[intTable[46]] = decryptXor("", "");
                stringTable[intTable[47]] = decryptDes("", "");
                stringTable[intTable[48]] = decryptDes("", "");
                stringTable[intTable[49]] = decryptDes("", "");
                stringTable[intTable[50]] = decryptCipher("", "");
                stringTable[intTable[51]] = decryptXor("", "");
                stringTable[intTable[52]] = decryptXor("", "");
                stringTable[intTable[53]] = decryptXor("", "");
                stringTable[intTable[54]] = decryptDes("", "");
                stringTable[intTable[55]] = decryptDes("", "");
                stringTable[intTable[56]] = decryptCipher("", "");
                stringTable[intTable[57]] = decryptCipher("", "");
                stringTable[intTable[58]] = decryptDes("", "");
                stringTable[intTable[59]] = decryptXor("", "");
                stringTable[intTable[60]] = decryptXor("", "");
                stringTable[intTable[61]] = decryptXor("", "");
                stringTable[intTable[62]] = decryptCipher("", "");
                stringTable[intTable[63]] = decryptXor("", "");
                stringTable[intTable[64]] = decryptDes("", "");
                stringTable[intTable[65]] = decryptXor("", "");
                stringTable[intTable[66]] = decryptDes("", "");
                stringTable[intTable[67]] = decryptCipher("", "");
                stringTable[intTable[68]] = decryptXor("", "");
                stringTable[intTable[69]] = decryptCipher("", "");
                stringTable[intTable[70]] = decryptCipher("", "");
                stringTable[intTable[71]] = decryptDes("", "");
                stringTable[intTable[72]] = decryptXor("", "");
                stringTable[intTable[73]] = decryptDes("", "");
                stringTable[intTable[74]] = decryptDes("", "");
                stringTable[intTable[75]] = decryptDes("", "");
                stringTable[intTable[76]] = decryptXor("", "");
                stringTable[intTable[77]] = decryptXor("", "");
                stringTable[intTable[78]] = decryptDes("", "");
                stringTable[intTable[79]] = decryptDes("", "");
                stringTable[intTable[80]] = decryptDes("", "");
                stringTable[intTable[81]] = decryptDes("", "");
                stringTable[intTable[82]] = decryptXor("", "");
                stringTable[intTable[83]] = decryptXor("", "");
                stringTable[intTable[84]] = decryptXor("", "");
                stringTable[intTable[85]] = decryptXor("", "");
                stringTable[intTable[86]] = decryptDes("", "");
                stringTable[intTable[87]] = decryptXor("", "");
                stringTable[intTable[88]] = decryptXor("", "");
                // The last entry, index 89, is used by the final connection-close message in the
                // cleanup blocks.
                stringTable[intTable[89]] = decryptCipher("", "");
}
}
