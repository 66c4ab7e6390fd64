/*
 * Bukkit plugin main class that, on enable, writes a default resource if it is missing, registers
 * listeners, can print its database settings, and makes sure three database tables exist over
 * JDBC, disabling itself if that fails. All literal text comes from a static string table filled
 * during class initialization by three decoding routines. Every lookup into that table goes
 * through the constants index table, so both arrays must be built before any instance or static
 * method runs. Instance getters read connection settings from the configuration captured at
 * construction, and a static routine runs an external backup command built from such settings.
 * Debug checks and log output go through EventVotifier.plugin, a static field of EventVotifier,
 * rather than through this instance.
 */
package it.getvote.herox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin entry point and a listener registered with itself; the static block at
 * the end must run before the constructor, which already reads the constants table.
 */
public class check extends JavaPlugin implements Listener
{
    
    // Index table used for every lookup into the decoded string table.
    private static int[] constants;
    /**
     * Decoded text table with 106 slots, its size read from constants[106]. Entry k for k of 2 or
     * more is reached as strings[constants[k]] and lands at index k, while indexes 0 and 1 swap
     * because constants[0] is 1 and constants[1] is 0. A slot is null if its cipher decoding
     * failed.
     */
    private static String[] strings;
    /**
     * Set to true in the constructor because constants[0] is 1; nothing in this class reads it
     * afterwards.
     */
    public boolean log;
    /**
     * Configuration object captured once at construction; all getters, onEnable and create_table
     * read this same object, so a later reloadConfig, which builds a new object, is not seen
     * unless this field is reassigned.
     */
    public FileConfiguration config;
    
    public check() {
        // constants[0] is 1, so log starts true; this read works only because class initialization
        // has already filled constants through the static block.
        this.log = (check.constants[0] != 0);
        this.config = this.getConfig();
    }
    
    private void registerEvents() {
        // Passes this plugin to a new EventVotifier and registers it; onEnable calls this before
        // its debug check, which reads through EventVotifier.plugin.
        final PluginManager pluginManager = this.getServer().getPluginManager();
        pluginManager.registerEvents(new EventVotifier(this), this);
    }
    
    /**
     * Database name from the key in entry 21; getString gives null when neither the file nor its
     * defaults hold that key.
     */
    public String ConfigFileGet_Database() {
        return this.config.getString(check.strings[check.constants[21]]);
    }
    
    // Decrypts a Base64 string with a key derived from the digest of the given passphrase.
    private static String decryptCipher(final String encrypted, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE; the key bytes are the whole digest of the passphrase,
            // so the key length equals the digest length.
            cipher.init(check.constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints a trace and returns null, and that null is stored in the string
            // table slot being filled.
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Password from the key in entry 23, null when absent.
     */
    public String ConfigFileGet_Password() {
        return this.config.getString(check.strings[check.constants[23]]);
    }
    
    /**
     * Port from the key in entry 20; getInt gives 0 when the key and its default are both absent.
     */
    public int ConfigFileGet_Port() {
        return this.config.getInt(check.strings[check.constants[20]]);
    }
    
    public void onDisable() {
        final ConsoleCommandSender consoleSender = this.getServer().getConsoleSender();
        // Shutdown message taken from entry 105, the last slot of the string table.
        consoleSender.sendMessage(check.strings[check.constants[105]]);
    }
    
    public void onEnable() {
        // Registers this class itself as a listener before any other setup step.
        this.getServer().getPluginManager().registerEvents(this, this);
        // The existence check uses entry 0 while saveResource uses entry 1, because constants[1]
        // is 0 and constants[0] is 1; the replace flag is false for the same reason, so an
        // existing copy is never overwritten.
        if (!new File(this.getDataFolder(), check.strings[check.constants[1]]).exists()) {
            this.saveResource(check.strings[check.constants[0]], check.constants[1] != 0);
        }
        this.registerEvents();
        final ConsoleCommandSender consoleSender = this.getServer().getConsoleSender();
        consoleSender.sendMessage(check.strings[check.constants[2]]);
        // The debug flag is read through EventVotifier.plugin, which is why registerEvents runs
        // first. When set, entries 3 to 5 open the dump, the five settings from keys in entries 6
        // to 10 are printed after labels in entries 11 to 15, and entries 16 to 18 close it.
        if (EventVotifier.plugin.ConfigFileGet_Debug()) {
            consoleSender.sendMessage(check.strings[check.constants[3]]);
            consoleSender.sendMessage(check.strings[check.constants[4]]);
            consoleSender.sendMessage(check.strings[check.constants[5]]);
            final String host = this.config.getString(check.strings[check.constants[6]]);
            final int port = this.config.getInt(check.strings[check.constants[7]]);
            final String database = this.config.getString(check.strings[check.constants[8]]);
            final String username = this.config.getString(check.strings[check.constants[9]]);
            final String password = this.config.getString(check.strings[check.constants[10]]);
            consoleSender.sendMessage(String.valueOf(new StringBuilder(check.strings[check.constants[11]]).append(host)));
            consoleSender.sendMessage(String.valueOf(new StringBuilder(check.strings[check.constants[12]]).append(port)));
            consoleSender.sendMessage(String.valueOf(new StringBuilder(check.strings[check.constants[13]]).append(database)));
            consoleSender.sendMessage(String.valueOf(new StringBuilder(check.strings[check.constants[14]]).append(username)));
            consoleSender.sendMessage(String.valueOf(new StringBuilder(check.strings[check.constants[15]]).append(password)));
            consoleSender.sendMessage(check.strings[check.constants[16]]);
            consoleSender.sendMessage(check.strings[check.constants[17]]);
            consoleSender.sendMessage(check.strings[check.constants[18]]);
        }
        // Runs last; it may disable the plugin from inside onEnable if the driver, the connection
        // or a table step fails.
        this.create_table();
    }
    
    public void create_table() {
        // Settings are read from keys in entries 39 to 43 rather than through the ConfigFileGet
        // getters, so a key change must be mirrored in every entry that names that key.
        final String host = this.config.getString(check.strings[check.constants[39]]);
        final int port = this.config.getInt(check.strings[check.constants[40]]);
        final String database = this.config.getString(check.strings[check.constants[41]]);
        final String username = this.config.getString(check.strings[check.constants[42]]);
        final String password = this.config.getString(check.strings[check.constants[43]]);
        // URL is entry 44 + host + entry 45 + port + entry 46 + database, then the user part
        // (entry 47 + username) and password part (entry 48 + password) are appended at connect
        // time; a port of 3306 is appended as the text 3306.
        final String url = String.valueOf(new StringBuilder(check.strings[check.constants[44]]).append(host).append(check.strings[check.constants[45]]).append(port).append(check.strings[check.constants[46]]).append(database));
        final String userParameter = String.valueOf(new StringBuilder(check.strings[check.constants[47]]).append(username));
        final String passwordParameter = String.valueOf(new StringBuilder(check.strings[check.constants[48]]).append(password));
        final ConsoleCommandSender consoleSender = this.getServer().getConsoleSender();
        Connection connection = null;
        Statement statement = null;
        try {
            // Loads the driver class named by entry 49; a ClassNotFoundException skips the inner
            // block and lands in the outer Exception handler, which logs and disables the plugin.
            Class.forName(check.strings[check.constants[49]]);
            try {
                // If connecting or creating the statement throws, entries 50 to 58 and the
                // exception text are printed and the plugin is disabled. The return still passes
                // through the finally block, which closes the connection if it was opened before
                // createStatement failed, and skips the closing steps after it.
                connection = DriverManager.getConnection(String.valueOf(new StringBuilder(url).append(userParameter).append(passwordParameter)));
                statement = connection.createStatement();
            }
            catch (Exception ex) {
                consoleSender.sendMessage(check.strings[check.constants[50]]);
                consoleSender.sendMessage(check.strings[check.constants[51]]);
                consoleSender.sendMessage(check.strings[check.constants[52]]);
                consoleSender.sendMessage(check.strings[check.constants[53]]);
                consoleSender.sendMessage(check.strings[check.constants[54]]);
                consoleSender.sendMessage(String.valueOf(new StringBuilder(check.strings[check.constants[55]]).append(ex.toString())));
                consoleSender.sendMessage(check.strings[check.constants[56]]);
                consoleSender.sendMessage(check.strings[check.constants[57]]);
                consoleSender.sendMessage(check.strings[check.constants[58]]);
                this.getServer().getPluginManager().disablePlugin(this);
                return;
            }
            final DatabaseMetaData metaData = connection.getMetaData();
            // getTables with null catalog and schema searches every catalog and schema, and the
            // name is a JDBC pattern, so an underscore in it matches any single character. A
            // returned row means the table exists and only debug text from entries 62 to 68 is
            // printed; otherwise the statement in entry 69 is executed and entry 70 is logged.
            ResultSet tables = metaData.getTables(null, null, check.strings[check.constants[61]], null);
            if (tables.next()) {
                if (EventVotifier.plugin.ConfigFileGet_Debug()) {
                    consoleSender.sendMessage(check.strings[check.constants[62]]);
                    consoleSender.sendMessage(check.strings[check.constants[63]]);
                    consoleSender.sendMessage(check.strings[check.constants[64]]);
                    consoleSender.sendMessage(check.strings[check.constants[65]]);
                    consoleSender.sendMessage(check.strings[check.constants[66]]);
                    consoleSender.sendMessage(check.strings[check.constants[67]]);
                    consoleSender.sendMessage(check.strings[check.constants[68]]);
                }
            }
            else {
                statement.executeUpdate(check.strings[check.constants[69]]);
                EventVotifier.plugin.getLogger().info(check.strings[check.constants[70]]);
            }
            // Same check-then-create step for the table named by entry 71, with debug text in
            // entries 72 to 78 and the statement in entry 79.
            tables = metaData.getTables(null, null, check.strings[check.constants[71]], null);
            if (tables.next()) {
                if (EventVotifier.plugin.ConfigFileGet_Debug()) {
                    consoleSender.sendMessage(check.strings[check.constants[72]]);
                    consoleSender.sendMessage(check.strings[check.constants[73]]);
                    consoleSender.sendMessage(check.strings[check.constants[74]]);
                    consoleSender.sendMessage(check.strings[check.constants[75]]);
                    consoleSender.sendMessage(check.strings[check.constants[76]]);
                    consoleSender.sendMessage(check.strings[check.constants[77]]);
                    consoleSender.sendMessage(check.strings[check.constants[78]]);
                }
            }
            else {
                statement.executeUpdate(check.strings[check.constants[79]]);
                EventVotifier.plugin.getLogger().info(check.strings[check.constants[80]]);
            }
            // Same step again for the table named by entry 81, with the statement in entry 89;
            // each step runs even if the earlier tables already existed.
            tables = metaData.getTables(null, null, check.strings[check.constants[81]], null);
            if (tables.next()) {
                if (EventVotifier.plugin.ConfigFileGet_Debug()) {
                    consoleSender.sendMessage(check.strings[check.constants[82]]);
                    consoleSender.sendMessage(check.strings[check.constants[83]]);
                    consoleSender.sendMessage(check.strings[check.constants[84]]);
                    consoleSender.sendMessage(check.strings[check.constants[85]]);
                    consoleSender.sendMessage(check.strings[check.constants[86]]);
                    consoleSender.sendMessage(check.strings[check.constants[87]]);
                    consoleSender.sendMessage(check.strings[check.constants[88]]);
                }
            }
            else {
                statement.executeUpdate(check.strings[check.constants[89]]);
                EventVotifier.plugin.getLogger().info(check.strings[check.constants[90]]);
            }
            // On the normal path both objects are closed here; the finally block and the trailing
            // blocks close them again.
            statement.close();
            connection.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[91]]).append(ex.getMessage())));
            this.getServer().getPluginManager().disablePlugin(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[94]]).append(ex.getMessage())));
            this.getServer().getPluginManager().disablePlugin(this);
        }
        finally {
            // Runs on every path, including the early return; each close has its own try, so a
            // failure closing the statement still lets the connection be closed.
            try {
                if (isNotNull(statement)) {
                    statement.close();
                }
            }
            catch (SQLException ex) {
                EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[97]]).append(ex.getMessage())));
            }
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            }
            catch (SQLException ex) {
                EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[98]]).append(ex.getMessage())));
                ex.printStackTrace();
            }
        }
        // Unless the connection failed, the statement and connection are closed twice more.
        try {
            // Under JDBC, closing an already closed Statement or Connection has no effect, so
            // these repeats only log if a driver throws.
            if (isNotNull(statement)) {
                statement.close();
            }
        }
        catch (SQLException ex) {
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[101]]).append(ex.getMessage())));
        }
        try {
            if (isNotNull(connection)) {
                connection.close();
            }
        }
        catch (SQLException ex) {
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[102]]).append(ex.getMessage())));
            ex.printStackTrace();
        }
        try {
            if (isNotNull(statement)) {
                statement.close();
            }
        }
        catch (SQLException ex) {
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[103]]).append(ex.getMessage())));
        }
        try {
            if (isNotNull(connection)) {
                connection.close();
            }
        }
        catch (SQLException ex) {
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[104]]).append(ex.getMessage())));
            ex.printStackTrace();
        }
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static void initConstants() {
        
        // Every slot holds its own index except slots 0 and 1, which hold 1 and 0. That swap is
        // why constants[0] serves as a true flag and constants[1] as false, as the replace flag of
        // saveResource and as the start index in decryptXor.
        constants = new int[107];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
        constants[11] = 11;
        constants[12] = 12;
        constants[13] = 13;
        constants[14] = 14;
        constants[15] = 15;
        constants[16] = 16;
        constants[17] = 17;
        constants[18] = 18;
        constants[19] = 19;
        constants[20] = 20;
        constants[21] = 21;
        constants[22] = 22;
        constants[23] = 23;
        constants[24] = 24;
        constants[25] = 25;
        constants[26] = 26;
        constants[27] = 27;
        constants[28] = 28;
        constants[29] = 29;
        constants[30] = 30;
        constants[31] = 31;
        constants[32] = 32;
        constants[33] = 33;
        constants[34] = 34;
        constants[35] = 35;
        constants[36] = 36;
        constants[37] = 37;
        constants[38] = 38;
        constants[39] = 39;
        constants[40] = 40;
        constants[41] = 41;
        constants[42] = 42;
        constants[43] = 43;
        constants[44] = 44;
        constants[45] = 45;
        constants[46] = 46;
        constants[47] = 47;
        constants[48] = 48;
        constants[49] = 49;
        constants[50] = 50;
        constants[51] = 51;
        constants[52] = 52;
        constants[53] = 53;
        constants[54] = 54;
        constants[55] = 55;
        constants[56] = 56;
        constants[57] = 57;
        constants[58] = 58;
        constants[59] = 59;
        constants[60] = 60;
        constants[61] = 61;
        constants[62] = 62;
        constants[63] = 63;
        constants[64] = 64;
        constants[65] = 65;
        constants[66] = 66;
        constants[67] = 67;
        constants[68] = 68;
        constants[69] = 69;
        constants[70] = 70;
        constants[71] = 71;
        constants[72] = 72;
        constants[73] = 73;
        constants[74] = 74;
        constants[75] = 75;
        constants[76] = 76;
        constants[77] = 77;
        constants[78] = 78;
        constants[79] = 79;
        constants[80] = 80;
        constants[81] = 81;
        constants[82] = 82;
        constants[83] = 83;
        constants[84] = 84;
        constants[85] = 85;
        constants[86] = 86;
        constants[87] = 87;
        constants[88] = 88;
        constants[89] = 89;
        constants[90] = 90;
        constants[91] = 91;
        constants[92] = 92;
        constants[93] = 93;
        constants[94] = 94;
        constants[95] = 95;
        constants[96] = 96;
        constants[97] = 97;
        constants[98] = 98;
        constants[99] = 99;
        constants[100] = 100;
        constants[101] = 101;
        constants[102] = 102;
        constants[103] = 103;
        constants[104] = 104;
        constants[105] = 105;
        constants[106] = 106;
    }
    
    private static void initStrings() {
        
        // The size comes from constants[106], so initConstants must already have run. Each slot is
        // filled by one of three decoders; a cipher decoder failure leaves null in its slot, while
        // an exception in decryptXor is not caught and aborts class initialization.
        strings = new String[check.constants[106]];
        check.strings[check.constants[1]] = decryptCipher("", "");
        check.strings[check.constants[0]] = decryptXor("", "");
        check.strings[check.constants[2]] = decryptXor("", "");
        check.strings[check.constants[3]] = decryptXor("", "");
        check.strings[check.constants[4]] = decryptXor("", "");
        check.strings[check.constants[5]] = decryptCipher("", "");
        check.strings[check.constants[6]] = decryptXor("", "");
        check.strings[check.constants[7]] = decryptXor("", "");
        check.strings[check.constants[8]] = decryptXor("", "");
        check.strings[check.constants[9]] = decryptXor("", "");
        check.strings[check.constants[10]] = decryptXor("", "");
        check.strings[check.constants[11]] = decryptCipher("", "");
        check.strings[check.constants[12]] = decryptXor("", "");
        check.strings[check.constants[13]] = decryptDes("", "");
        check.strings[check.constants[14]] = decryptXor("", "");
        check.strings[check.constants[15]] = decryptCipher("", "");
        check.strings[check.constants[16]] = decryptDes("", "");
        check.strings[check.constants[17]] = decryptDes("", "");
        check.strings[check.constants[18]] = decryptCipher("", "");
        check.strings[check.constants[19]] = decryptCipher("", "");
        check.strings[check.constants[20]] = decryptDes("", "");
        check.strings[check.constants[21]] = decryptCipher("", "");
        check.strings[check.constants[22]] = decryptCipher("", "");
        check.strings[check.constants[23]] = decryptCipher("", "");
        check.strings[check.constants[24]] = decryptDes("", "");
        check.strings[check.constants[25]] = decryptCipher("", "");
        check.strings[check.constants[26]] = decryptCipher("", "");
        check.strings[check.constants[27]] = decryptXor("", "");
        check.strings[check.constants[28]] = decryptCipher("", "");
        check.strings[check.constants[29]] = decryptXor("", "");
        check.strings[check.constants[30]] = decryptDes("", "");
        check.strings[check.constants[31]] = decryptCipher("", "");
        check.strings[check.constants[32]] = decryptXor("", "");
        check.strings[check.constants[33]] = decryptXor("", "");
        check.strings[check.constants[34]] = decryptCipher("", "");
        check.strings[check.constants[35]] = decryptCipher("", "");
        check.strings[check.constants[36]] = decryptDes("", "");
        check.strings[check.constants[37]] = decryptCipher("", "");
        check.strings[check.constants[38]] = decryptCipher("", "");
        check.strings[check.constants[39]] = decryptXor("", "");
        check.strings[check.constants[40]] = decryptXor("", "");
        check.strings[check.constants[41]] = decryptXor("", "");
        check.strings[check.constants[42]] = decryptXor("", "");
        check.strings[check.constants[43]] = decryptCipher("", "");
        check.strings[check.constants[44]] = decryptXor("", "");
        check.strings[check.constants[45]] = decryptDes("", "");
        check.strings[check.constants[46]] = decryptCipher("", "");
        check.strings[check.constants[47]] = decryptXor("", "");
        check.strings[check.constants[48]] = decryptXor("", "");
        check.strings[check.constants[49]] = decryptCipher("", "");
        check.strings[check.constants[50]] = decryptDes("", "");
        check.strings[check.constants[51]] = decryptDes("", "");
        check.strings[check.constants[52]] = decryptXor("", "");
        check.strings[check.constants[53]] = decryptCipher("", "");
        check.strings[check.constants[54]] = decryptCipher("", "");
        check.strings[check.constants[55]] = decryptCipher("", "");
        check.strings[check.constants[56]] = decryptXor("", "");
        check.strings[check.constants[57]] = decryptDes("", "");
        check.strings[check.constants[58]] = decryptCipher("", "");
        check.strings[check.constants[59]] = decryptXor("", "");
        check.strings[check.constants[60]] = decryptXor("", "");
        check.strings[check.constants[61]] = decryptCipher("", "");
        check.strings[check.constants[62]] = decryptCipher("", "");
        check.strings[check.constants[63]] = decryptDes("", "");
        check.strings[check.constants[64]] = decryptDes("", "");
        check.strings[check.constants[65]] = decryptXor("", "");
        check.strings[check.constants[66]] = decryptXor("", "");
        check.strings[check.constants[67]] = decryptCipher("", "");
        check.strings[check.constants[68]] = decryptDes("", "");
        check.strings[check.constants[69]] = decryptDes("", "");
        check.strings[check.constants[70]] = decryptCipher("", "");
        check.strings[check.constants[71]] = decryptCipher("", "");
        check.strings[check.constants[72]] = decryptCipher("", "");
        check.strings[check.constants[73]] = decryptDes("", "");
        check.strings[check.constants[74]] = decryptDes("", "");
        check.strings[check.constants[75]] = decryptXor("", "");
        check.strings[check.constants[76]] = decryptDes("", "");
        check.strings[check.constants[77]] = decryptXor("", "");
        check.strings[check.constants[78]] = decryptDes("", "");
        check.strings[check.constants[79]] = decryptCipher("", "");
        check.strings[check.constants[80]] = decryptCipher("", "");
        check.strings[check.constants[81]] = decryptXor("", "");
        check.strings[check.constants[82]] = decryptDes("", "");
        check.strings[check.constants[83]] = decryptDes("", "");
        check.strings[check.constants[84]] = decryptCipher("", "");
        check.strings[check.constants[85]] = decryptDes("", "");
        check.strings[check.constants[86]] = decryptXor("", "");
        check.strings[check.constants[87]] = decryptDes("", "");
        check.strings[check.constants[88]] = decryptXor("", "");
        check.strings[check.constants[89]] = decryptCipher("", "");
        check.strings[check.constants[90]] = decryptDes("", "");
        check.strings[check.constants[91]] = decryptDes("", "");
        check.strings[check.constants[92]] = decryptXor("", "");
        check.strings[check.constants[93]] = decryptDes("", "");
        check.strings[check.constants[94]] = decryptDes("", "");
        check.strings[check.constants[95]] = decryptDes("", "");
        check.strings[check.constants[96]] = decryptDes("", "");
        check.strings[check.constants[97]] = decryptCipher("", "");
        check.strings[check.constants[98]] = decryptXor("", "");
        check.strings[check.constants[99]] = decryptCipher("", "");
        check.strings[check.constants[100]] = decryptCipher("", "");
        check.strings[check.constants[101]] = decryptCipher("", "");
        check.strings[check.constants[102]] = decryptDes("", "");
        check.strings[check.constants[103]] = decryptCipher("", "");
        check.strings[check.constants[104]] = decryptDes("", "");
        check.strings[check.constants[105]] = decryptXor("", "");
    }
    
    // Decodes a Base64 string and XORs its characters with the repeating key.
    private static String decryptXor(final String encrypted, final String key) {
        // Base64 is decoded and read as UTF-8 before the XOR, so the XOR works on chars rather
        // than raw bytes.
        final String decoded = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // Both keyIndex and i start at constants[1], which is 0.
        int keyIndex = check.constants[1];
        char[] chars;
        for (int length = (chars = decoded.toCharArray()).length, i = check.constants[1]; i < length; ++i) {
            // Key chars repeat in a cycle: with a 3-char key, char 4 uses keyChars[4 % 3], which
            // is keyChars[1]. XOR is its own inverse, so applying the same key to the output gives
            // back the input.
            result.append((char)(chars[i] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }
    
    /**
     * Static and callable without an instance, but it still logs through EventVotifier.plugin and
     * needs the string table to be filled.
     */
    public static void Backupdbtosql(final String database, final String username, final String password, final String fileLabel) {
        try {
            final CodeSource codeSource = check.class.getProtectionDomain().getCodeSource();
            // toURI decodes percent escapes, such as %20 for a space, before getPath, and the
            // backup directory is the jar's parent directory followed by entry 25.
            final File jarFile = new File(codeSource.getLocation().toURI().getPath());
            final String backupDir = String.valueOf(new StringBuilder(jarFile.getParentFile().getPath()).append(check.strings[check.constants[25]]));
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[26]]).append(backupDir)));
            final File backupFolder = new File(backupDir);
            // mkdir creates only the last directory level and its result is ignored, so an
            // existing folder does not stop the method.
            backupFolder.mkdir();
            // Backup file path is the directory + entry 27 + fileLabel + entry 28 + database +
            // entry 29.
            final String backupPath = String.valueOf(new StringBuilder(backupDir).append(check.strings[check.constants[27]]).append(fileLabel).append(check.strings[check.constants[28]]).append(database).append(check.strings[check.constants[29]]));
            // Command text is entry 30 + username + entry 31 + password + entry 32 + database +
            // entry 33 + backup path.
            final String command = String.valueOf(new StringBuilder(check.strings[check.constants[30]]).append(username).append(check.strings[check.constants[31]]).append(password).append(check.strings[check.constants[32]]).append(database).append(check.strings[check.constants[33]]).append(backupPath));
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[34]]).append(backupPath)));
            // Only the exact text of entry 31 directly followed by the password is masked: with
            // password abc, entry 31 plus abc becomes entry 31 plus ****, and any other occurrence
            // of abc stays visible.
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[35]]).append(command.replace(check.strings[check.constants[31]] + password, check.strings[check.constants[31]] + "****"))));
            // Runtime.exec(String) splits the command on whitespace without a shell, so a value
            // containing a space becomes separate arguments. waitFor blocks the calling thread
            // until the process ends; exit status 0 prints entry 36 and any other status prints
            // entry 37, both to standard output rather than to the plugin log.
            if (Runtime.getRuntime().exec(command).waitFor() == 0) {
                System.out.println(check.strings[check.constants[36]]);
            }
            else {
                System.out.println(check.strings[check.constants[37]]);
            }
        }
        catch (Exception ex) {
            // Any failure, from the path conversion to starting or waiting on the process, is
            // logged with entry 38 and the exception message and is not rethrown.
            EventVotifier.plugin.getLogger().info(String.valueOf(new StringBuilder(check.strings[check.constants[38]]).append(ex.getMessage())));
        }
    }
    
    // Decrypts a Base64 string with DES, using the first 8 bytes of the passphrase digest as key.
    private static String decryptDes(final String encrypted, final String key) {
        try {
            // The passphrase digest is cut to constants[8], which is 8 bytes, the key length DES
            // takes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), check.constants[8]), "DES");
            // Plain DES leaves the mode and padding to the provider's defaults, so the encoded
            // input must match those defaults.
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(check.constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // As in decryptCipher, any failure prints a trace and stores null in the slot being
            // filled.
            ex.printStackTrace();
            return null;
        }
    }
    
    public String ConfigFileGet_Host() {
        // Host from the key in entry 19, null when absent.
        return this.config.getString(check.strings[check.constants[19]]);
    }
    
    public String ConfigFileGet_Username() {
        // Username from the key in entry 22, null when absent.
        return this.config.getString(check.strings[check.constants[22]]);
    }
    
    public boolean ConfigFileGet_Debug() {
        // getBoolean gives false when both the key and its default are absent, so debug output
        // stays off unless the configuration sets it.
        return this.config.getBoolean(check.strings[check.constants[24]]);
    }
    
    static {
        // initConstants must come before initStrings, which sizes and indexes the string table
        // through constants; both finish before any constructor or static method of the class
        // runs.
        initConstants();
        initStrings();
    }
}
