/*
 * Copies a prebuilt SQLite file from the app's assets into the databases folder and wraps the
 * queries the app runs against it: users, accounts, journal entries, budgets and currency lookups.
 * createDataBase must run first so the file exists; openDataBase then sets the static db
 * connection that the currency lookups read. Excute also sets that connection, while the other
 * methods take the helper's own connection from getWritableDatabase or getReadableDatabase.
 * Passwords are stored as salted PBKDF2 strings built by hashPassword and verified by
 * checkPassword. Methods returning a Cursor hand it open to the caller, who must close it, while
 * the list-building methods close their own.
 */
package com.telbeza.housebuilding;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A SQLiteOpenHelper whose onCreate and onUpgrade are empty, because the tables arrive in the
 * copied asset file rather than being created in code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    AppsHelperClass helper;
    //common
    public Context context;
    /**
     * Placeholder path that the constructor replaces with the real databases folder. Being static,
     * it holds the value set by the most recently constructed helper for every instance.
     */
    private static String DB_PATH = "/data/data/com.telbeza.housebuilding/databases/";

    //database
    static SQLiteDatabase db;

    //table names
    static final String TABLE_LAND_INFO = "land_info";


    //database name version
    private static final String DATABASE_NAME = "db.sqlite";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Ends with a slash because checkDataBase, copyDataBase and openDataBase join DB_PATH and
        // DATABASE_NAME by plain concatenation.
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }


    /**
     * Call once at startup, before openDataBase. The asset is copied only when no file is present,
     * so rows written later survive restarts.
     */
    public void createDataBase() throws IOException {

        // Only the file's presence is tested, not its contents or size.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getWritableDatabase();

            // Overwrites the empty file just created with the asset's bytes. onCreate adds no
            // tables, so without this copy the database would have none.
            copyDataBase();
        }

    }

    //Check that the database file exists in the databases folder
    public boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }


    //Copy the database from assets
    public void copyDataBase() throws IOException {
        // Throws IOException if the assets hold no file named db.sqlite.
        InputStream mInput = context.getAssets().open(DATABASE_NAME);
        String outFileName = DB_PATH + DATABASE_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, which ends the loop. Each pass writes only mLength
        // bytes, so the final short read copies no stale buffer bytes; a 2500-byte asset is
        // written as 1024 + 1024 + 452.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    //Open the database, so we can query it
    public void openDataBase() throws SQLException {
        String mPath = DB_PATH + DATABASE_NAME;
        // Opens a separate read-write connection to the same file, apart from the one the helper
        // manages, and stores it as the static db. Throws SQLException if the file can't be
        // opened.
        db = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes the static connection first, then the helper's own connection through
        // super.close().
        if (db != null)
            db.close();
        super.close();
    }


    /**
     * Left empty: on the first getWritableDatabase call it runs against the blank file, which
     * copyDataBase then overwrites.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    //INSERT, UPDATE, DELETE Queries
    public void Excute(String QueryStatement){
        // Replaces the static db with the helper's connection, so currency lookups that follow use
        // it too. execSQL runs a single statement and returns nothing, so the caller gets no row
        // count.
        db = this.getWritableDatabase();
        db.execSQL(QueryStatement);
    }


    //Currency symbol and code lookups
    public String GetCurrencySymbol(long CurrencyID){
        // Reads column 1, Symbol, from the first row; the id has to exist in Currency_Code for the
        // cursor to hold a row at all.
        String QueryStatement = "SELECT Currency_ID, Symbol FROM Currency_Code WHERE Currency_ID='" + CurrencyID + "'";
        // Uses the static db, so openDataBase or Excute must have run before this call.
        Cursor cursor = db.rawQuery(QueryStatement, null);
        cursor.moveToFirst();
        String Symbol = cursor.getString(1);
        cursor.close(); // closing connection for cursor
        return Symbol;
    }
    /**
     * Same lookup as GetCurrencySymbol, but column 1 here is Currency.
     */
    public String GetCurrencyCurrency(long CurrencyID){
        String QueryStatement = "SELECT Currency_ID, Currency FROM Currency_Code WHERE Currency_ID='" + CurrencyID + "'";
        Cursor cursor = db.rawQuery(QueryStatement, null);
        cursor.moveToFirst();
        String Currency = cursor.getString(1);
        cursor.close(); // closing connection for cursor
        return Currency;
    }

    //Currency Object for Currency List
    public ArrayList<CurrencyObject> GetCurrencyList(){
        ArrayList<CurrencyObject> ListData = new ArrayList<CurrencyObject>();
        // Lists only rows whose CStatus is '1', sorted by name, then code, then country. An empty
        // result gives an empty list rather than null.
        String QueryStatement = "SELECT Currency_ID, Currency, Symbol, Currency_Name, Country FROM Currency_Code" + " WHERE CStatus = '1' ORDER BY Currency_Name, Currency, Country";
        Cursor cursor = db.rawQuery(QueryStatement, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // The SELECT's column order fixes the constructor arguments: the id as a long,
                // then Currency, Symbol, Currency_Name and Country.
                CurrencyObject obj = new CurrencyObject(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4));
                ListData.add(obj);

            } while (cursor.moveToNext());
        }
        cursor.close(); // closing connection for cursor
        return ListData;
    }

    //Table Users
    public boolean getUserExists(String Username, String Password){
        // True when the active user with this name has this password.
        SQLiteDatabase db = this.getWritableDatabase();
        // The user name is a bound parameter and only active users match. The stored hash is
        // fetched so the password is compared in Java rather than in SQL.
        String StrSql = "SELECT Password FROM Users" + " WHERE UserName=?" +
                " AND IsActive=1";

        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(Username)});

        // moveToFirst is tested first, so checkPassword only runs when a row exists. If several
        // active rows share the name, only the first is checked.
        if(!cursor.moveToFirst() || !checkPassword(String.valueOf(Password), cursor.getString(0))) // UserName Not Exist or wrong Password
        {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * Passwords are stored as "salt:hash", both in Base64: PBKDF2 of the password with a random
     * salt drawn for each new password.
     */
    private static String hashPassword(String Password, byte[] Salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 600000 iterations and a 160-bit key length yields a 20-byte
            // hash.
            byte[] Hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(Password.toCharArray(), Salt, 600000, 160)).getEncoded();
            // NO_WRAP keeps line breaks out of the text, so the stored value splits cleanly on ':'
            // and compares byte for byte. A 16-byte salt encodes to 24 characters and the 20-byte
            // hash to 28, so with the colon the stored string is 53 characters.
            return Base64.encodeToString(Salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(Hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException ex) {
            // Rethrows the checked exception as an unchecked one, so the password methods need no
            // throws clause.
            throw new IllegalStateException(ex);
        }
    }

    private static String hashPassword(String Password) {
        // A fresh 16-byte random salt on each call means the same password stored twice yields two
        // different strings.
        byte[] Salt = new byte[16];
        new SecureRandom().nextBytes(Salt);
        return hashPassword(Password, Salt);
    }

    private static boolean checkPassword(String Password, String Stored) {
        // The salt is the Base64 text before the first ':'. Hashing the candidate with that salt
        // rebuilds a complete 'salt:hash' string, which is then compared with the stored one.
        byte[] Salt = Base64.decode(String.valueOf(Stored).split(":")[0], Base64.NO_WRAP);
        // MessageDigest.isEqual takes time that does not depend on where the bytes first differ.
        // Strings of different lengths simply compare as false.
        return MessageDigest.isEqual(hashPassword(Password, Salt).getBytes(), String.valueOf(Stored).getBytes());
    }

    /**
     * Returns the cursor positioned before its first row; the caller must move it and close it.
     */
    public Cursor getUserDetails(String UserNameS){
        SQLiteDatabase db = this.getWritableDatabase();
        String StrSql = "SELECT * FROM Users WHERE UserName=?";
        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(UserNameS)});
        return cursor;
    }

    public String getFullName(String UserNameS){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cr = db.rawQuery("SELECT * FROM Users WHERE UserName=?", new String[]{String.valueOf(UserNameS)});
            // With no matching user the text 'Nothing Found' is returned instead of a name.
            if (cr.getCount() == 0) {
                cr.close();
                return "Nothing Found";
            }

            // Returns column index 2 of the first row straight from inside the loop, so the loop
            // body runs at most once.
            while (cr.moveToNext()) {
                String FullName = cr.getString(2);
                cr.close();
                return FullName;
            }
            cr.close();
            return "";
        }catch(Exception ex){
            // On any exception, the exception's message text is returned in place of a name.
            return ex.getMessage().toString();
        }
    }

    public boolean RegisterUser(String Name, String UserName, String Password, String Gender, String Phone, String DOB)
    {
        long recordId=0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
            // Formatted in the device's default time zone, and the same text goes into both
            // EntryDate and LoginDate.
            String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

            contentValues.put("UserName", UserName);
            // Only the salted hash from hashPassword is stored, not the password as typed.
            contentValues.put("Password", hashPassword(Password));
            contentValues.put("FullName", Name);
            contentValues.put("Sex", Gender);
            contentValues.put("Phone", Phone);
            contentValues.put("DateOfBirth", DOB);
            contentValues.put("EntryDate", strTimestamp);
            contentValues.put("LoginDate", strTimestamp);
            contentValues.put("LoginLocation", "0,0");
            contentValues.put("RememberMe", "1");
            contentValues.put("IsActive", "1");

            // insert returns -1 when the row can't be written. An exception while building the row
            // is caught above and also ends in false.
            recordId = db.insert("Users", null, contentValues);
        }
        catch(Exception ex){
            return false;
        }

        if (recordId == -1)
            return false;
        else
            return true;
    }


    //Table Accounts methods
    public Cursor getAccountDetails(Long AccountID, String UserName){
        // Matches both the account id and the owner, so an id that belongs to another user yields
        // an empty cursor.
        SQLiteDatabase db = this.getWritableDatabase();
        String StrSql = "SELECT * FROM Accounts WHERE AccountID=? AND UserName=?";
        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountID), String.valueOf(UserName)});
        return cursor;
    }

    public boolean insertAccounts(String AccountType, String AccountName, Long OpeningBalance, boolean IsActive,  String UserName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        contentValues.put("AccountName", AccountName);
        contentValues.put("AccountType", AccountType);
        contentValues.put("OpeningBalance", OpeningBalance);
        contentValues.put("EntryDate", strTimestamp);
        // ContentValues stores a boolean as 1 or 0 in SQLite, which is what the IsActive=1 filters
        // elsewhere compare against.
        contentValues.put("IsActive", IsActive);
        contentValues.put("UserName", UserName);

        long recordId = db.insert("Accounts", null, contentValues);
        if (recordId  == -1)
            return false;
        else
            return true;
    }

    /**
     * Rewrites every account column for the row with this AccountID, including EntryDate, which is
     * reset to the current time.
     */
    public boolean updateAccounts(Long AccountID, String AccountType, String AccountName, Long OpeningBalance, boolean IsActive,  String UserName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        contentValues.put("AccountName", AccountName);
        contentValues.put("AccountType", AccountType);
        contentValues.put("OpeningBalance", OpeningBalance);
        contentValues.put("EntryDate", strTimestamp);
        contentValues.put("IsActive", IsActive);
        contentValues.put("UserName", UserName);

        // update returns the number of rows changed, not a row id.
        long recordId = db.update("Accounts", contentValues, "AccountID='" + AccountID + "'", null);
        if (recordId  == -1)
            return false;
        else
            return true;
    }


    //Table Journal methods
    public boolean insertJournal(long AccountID, String Particulars, Long Amount, boolean IsPosted,  String UserName,  String EntryDate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("AccountID", AccountID);
        contentValues.put("Particulars", Particulars);
        contentValues.put("Amount", Amount);
        // Unlike the other inserts, EntryDate comes from the caller. The month queries match it
        // with LIKE 'year-MM%', so an entry is only counted if its text starts that way.
        contentValues.put("EntryDate", EntryDate);
        contentValues.put("IsPosted", IsPosted);
        contentValues.put("UserName", UserName);

        long recordId = db.insert("Journal", null, contentValues);
        if (recordId  == -1)
            return false;
        else
            return true;
    }


    //Table Budget methods
    public Cursor getBudgetDetails(Long AccountID, int YearPeriod, String UserName){
        SQLiteDatabase db = this.getWritableDatabase();

        // The three placeholders are bound in order: account id, year, user name.
        String StrSql = "SELECT * FROM Budget WHERE AccountID=?" + " AND YearPeriod=?"
                + " AND UserName=?";
        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountID), String.valueOf(YearPeriod), String.valueOf(UserName)});
        return cursor;
    }

    /**
     * Returns column 0 of the first matching Budget row, or 0 when no row matches.
     */
    public long getBudgetID(Long AccountID, int YearPeriod, String UserName){
        SQLiteDatabase db = this.getWritableDatabase();

        long BudgetID=0;
        String StrSql = "SELECT * FROM Budget WHERE AccountID=?" + " AND YearPeriod=?"
                + " AND UserName=?";
        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountID), String.valueOf(YearPeriod), String.valueOf(UserName)});
        if(cursor.moveToNext()) {
            BudgetID = cursor.getLong(0);
        }
        cursor.close();
      return BudgetID;
    }

    public Cursor getBudgetVarianceByMonth(String AccountType, String YearPeriod, String UserName, String MonthName)
    {
        try {
            // Zero-pads the month to two digits so it lines up with the 'yyyy-MM' part of
            // EntryDate: 'March' gives 3, then '03', so the pattern is year + '-03%'. An
            // unrecognised name gives 0, then '00'.
            String MonthInString = (getMonthNumber(MonthName) < 10) ? "0" + String.valueOf(getMonthNumber(MonthName)) : String.valueOf(getMonthNumber(MonthName));

            SQLiteDatabase db = this.getWritableDatabase();
            // The month name becomes the column summed from Budget. Variance is actual minus
            // budget for Income accounts, and budget minus actual otherwise. With a budget of 500
            // and actual entries of 650, an Income account shows 150 and any other type shows
            // -150.
            String StrSql = "SELECT AccountName, BudgetAmount, Amount, CASE WHEN AccountType='Income' THEN  (X.Amount-X.BudgetAmount) ELSE  (X.BudgetAmount- X.Amount)  END AS Variance " +
                    "FROM" +
                    "(SELECT A.AccountName, A.AccountType, (SELECT ifnull(SUM(" + quoteIdentifier(MonthName) + "),0) FROM Budget WHERE YearPeriod=? AND AccountID=A.AccountID) AS BudgetAmount, SUM(J.Amount) AS Amount " +
                    "FROM Accounts AS A, Journal AS J " +
                    "WHERE A.AccountID=J.AccountID AND J.EntryDate LIKE ? AND A.AccountType=? " +
                    "AND A.UserName=? " +
                    "GROUP BY A.AccountName, A.AccountType) AS X";

            // The arguments must follow the placeholder order: the year for the Budget subquery,
            // then the date pattern, the account type and the user.
            Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(YearPeriod),
                    String.valueOf(YearPeriod) + "-" + MonthInString + "%",
                    String.valueOf(AccountType), String.valueOf(UserName)});
            return cursor;
        }catch (Exception ex)
        {
        }

        // Reached only when building or preparing the query throws, because the catch above
        // swallows the exception; callers then receive null instead of a cursor.
        return null;
    }

    /**
     * Matches only exact English month names in that capitalisation. Anything else leaves the
     * result at 0.
     */
    private int getMonthNumber(String MonthName){
        int MonthNumber=0;
        switch (MonthName)
        {
            case "January":
                MonthNumber=1;
                break;

            case "February":
                MonthNumber=2;
                break;

            case "March":
                MonthNumber=3;
                break;

            case "April":
                MonthNumber=4;
                break;

            case "May":
                MonthNumber=5;
                break;

            case "June":
                MonthNumber=6;
                break;

            case "July":
                MonthNumber=7;
                break;

            case "August":
                MonthNumber=8;
                break;

            case "September":
                MonthNumber=9;
                break;

            case "October":
                MonthNumber=10;
                break;

            case "November":
                MonthNumber=11;
                break;

            case "December":
                MonthNumber=12;
                break;
        }
        return MonthNumber;
    }

    private static String quoteIdentifier(String name){
        // Wraps the name in double quotes and doubles any quote inside it, so SQLite reads it as
        // one identifier: March becomes "March", and a"b becomes "a""b".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    public Cursor getBudgetVariance(String AccountID, String YearPeriod, String UserName){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Returns two rows, a 'Budget' row from the Budget table and an 'Expenses' row of
            // journal sums, with the same twelve month columns plus a Total. ifnull turns a month
            // with no entries into 0. A NULL month in the Budget row still makes that row's Total
            // NULL, because adding NULL yields NULL.
            String StrSql = "SELECT *, (January+February+March+April+May+June+July+August+September+October+November+December) AS Total " +
                    "FROM( " +
                    "SELECT 'Budget' AS Type, B.January, B.February, B.March, B.April, B.May, B.June, B.July, " +
                    " B.August, B.September, B.October, B.November, B.December FROM Budget AS B, Accounts AS A " +
                    "WHERE A.AccountID=B.AccountID AND B.YearPeriod=? AND  B.AccountID=? AND A.UserName=? " +
                    " UNION ALL " +
                    " SELECT 'Expenses' AS Type, " +
                    "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) January, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) February, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) March, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) April, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) May, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) June, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) July, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) August, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) September, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) October, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) November, " +
                    " (SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ?) December " +
                    "FROM Accounts AS A " +
                    "WHERE A.AccountID=? AND A.UserName=?" +
                    ") AS X";

            String Year = String.valueOf(YearPeriod);
            // Seventeen arguments for seventeen placeholders, in this order: year, account and
            // user for the Budget half; twelve patterns from year-01% to year-12%; then account
            // and user for the Accounts half.
            String[] Args = new String[]{Year, String.valueOf(AccountID), String.valueOf(UserName),
                    Year + "-01%", Year + "-02%", Year + "-03%", Year + "-04%", Year + "-05%", Year + "-06%",
                    Year + "-07%", Year + "-08%", Year + "-09%", Year + "-10%", Year + "-11%", Year + "-12%",
                    String.valueOf(AccountID), String.valueOf(UserName)};

            Cursor cursor = db.rawQuery(StrSql, Args);
            return cursor;
        }catch (Exception ex)
        {
        }

        return null;
    }

    public boolean insertBudget(Long AccountID, int YearPeriod, Long January, Long February, Long March,
                                Long April, Long May, Long June, Long July, Long August,
                                Long September, Long October, Long November, Long December, Long Total,
                                Boolean IsActive,  String UserName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        contentValues.put("AccountID", AccountID);
        contentValues.put("YearPeriod", YearPeriod);
        contentValues.put("January", January);
        contentValues.put("February", February);
        contentValues.put("March", March);
        contentValues.put("April", April);
        contentValues.put("May", May);
        contentValues.put("June", June);
        contentValues.put("July", July);
        contentValues.put("August", August);
        contentValues.put("September", September);
        contentValues.put("October", October);
        contentValues.put("November", November);
        contentValues.put("December", December);
        // Total is stored exactly as the caller passes it.
        contentValues.put("Total", Total);
        contentValues.put("EntryDate", strTimestamp);
        contentValues.put("IsActive", IsActive);
        contentValues.put("UserName", UserName);

        long recordId = db.insert("Budget", null, contentValues);
        if (recordId  == -1)
            return false;
        else
            return true;
    }

    public boolean updateBudget(Long BudgetID, Long AccountID, int YearPeriod, Long January, Long February, Long March,
                                Long April, Long May, Long June, Long July, Long August,
                                Long September, Long October, Long November, Long December, Long Total,
                                Boolean IsActive,  String UserName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        contentValues.put("AccountID", AccountID);
        contentValues.put("YearPeriod", YearPeriod);
        contentValues.put("January", January);
        contentValues.put("February", February);
        contentValues.put("March", March);
        contentValues.put("April", April);
        contentValues.put("May", May);
        contentValues.put("June", June);
        contentValues.put("July", July);
        contentValues.put("August", August);
        contentValues.put("September", September);
        contentValues.put("October", October);
        contentValues.put("November", November);
        contentValues.put("December", December);
        contentValues.put("Total", Total);
        contentValues.put("EntryDate", strTimestamp);
        contentValues.put("IsActive", IsActive);
        contentValues.put("UserName", UserName);

        // BudgetID picks the row to rewrite, and every month, the Total and EntryDate are
        // replaced; the result is a row count.
        long recordId = db.update("Budget", contentValues, "BudgetID='" + BudgetID + "'", null);
        if (recordId  == -1)
            return false;
        else
            return true;
    }



    //Account List tab methods
    public Cursor getAccountsList(String UserNameS){
        SQLiteDatabase db = this.getWritableDatabase();

        // [Account Name] uses SQLite's bracket quoting so the column name can contain a space.
        // Rows are ordered by type descending, then by name.
        String StrSql = "SELECT AccountID AS Code, AccountType AS Type, AccountName AS [Account Name], IsActive AS Active FROM Accounts" +
                        " WHERE UserName=? ORDER BY AccountType DESC, AccountName ASC";
        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(UserNameS)});
        return cursor;
    }


    //Budget tab methods
    public Cursor getBudgetAccountsList(String UserNameS, String AccountType , int YearPeriod, String MonthFieldName){
        SQLiteDatabase db = this.getWritableDatabase();

        // The inner ifnull turns a NULL month into 0, and the outer ifnull gives 0 when the
        // account has no Budget row for the year. Either way Amount is never NULL.
        String StrSql = "SELECT A.AccountID AS Code, A.AccountName AS [Account Name], " +
                "ifnull((SELECT ifnull("+ quoteIdentifier(MonthFieldName) + ",0) FROM Budget WHERE AccountID=A.AccountID AND YearPeriod=?),0) AS Amount " +
                "FROM Accounts AS A " +
                "WHERE UserName=? AND A.AccountType=? " +
                "ORDER BY A.AccountName ASC";

        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(YearPeriod), String.valueOf(UserNameS), String.valueOf(AccountType)});
        return cursor;
    }

    public boolean insertBudgetMonthly(Long AccountID, int YearPeriod, String MonthFieldName,
                                       Boolean IsActive,  String UserName, String MonthFieldAmount)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        long BudgetID=0, TotalAmount=0;
        // Looks up the account's existing Budget row for the year by account and year only. The
        // Total read here is used only until the recalculation below.
        String SQL = "SELECT BudgetID, (January+February+March+April+May+June+July+August+September+October+November+December) AS Total " +
                "FROM Budget WHERE AccountID='" + AccountID + "' AND YearPeriod='" + YearPeriod + "'";
        Cursor cursor = db.rawQuery(SQL,null);
        // When no row exists, BudgetID stays 0, and that 0 selects the insert branch further down.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            TotalAmount = cursor.getLong(1);
            BudgetID = cursor.getLong(0);
        }
        cursor.close();

        contentValues.put("AccountID", AccountID);
        contentValues.put("YearPeriod", YearPeriod);
        // The quoted month name is used as the column key, so only that month's value is written;
        // the other months keep their stored values or stay NULL on a new row.
        contentValues.put(quoteIdentifier(MonthFieldName), MonthFieldAmount);
        contentValues.put("Total", TotalAmount);
        contentValues.put("EntryDate", strTimestamp);
        contentValues.put("IsActive", IsActive);
        contentValues.put("UserName", UserName);

        long recordId=0;
        // BudgetID 0 means no row exists yet, so one is inserted with only this month filled.
        // Otherwise the existing row is updated with this month's value and the bookkeeping
        // fields.
        if (BudgetID == 0)
            recordId = db.insert("Budget", null, contentValues);
        else
            recordId = db.update("Budget", contentValues, "BudgetID='" + BudgetID + "'", null);
        // The Total put above is the sum read before this month was written, so the stored months
        // are summed again, a NULL month counting as 0.
        db.execSQL("UPDATE Budget SET Total=ifnull(January,0)+ifnull(February,0)+ifnull(March,0)+ifnull(April,0)" +
                "+ifnull(May,0)+ifnull(June,0)+ifnull(July,0)+ifnull(August,0)+ifnull(September,0)+ifnull(October,0)" +
                "+ifnull(November,0)+ifnull(December,0) WHERE BudgetID=?", new Object[]{(BudgetID == 0) ? recordId : BudgetID});

        // Only a failed insert yields -1. The Total recalculation above targets the inserted row
        // id, or the existing BudgetID.
        if (recordId  == -1)
            return false;
        else
            return true;
    }


    //Summary tab Methods
    public Cursor getSummary(String UserName){
        SQLiteDatabase db = this.getWritableDatabase();

        final String TIMESTAMP_FORMAT = "yyyy-MM";
        // 'yyyy-MM' for the current month in the device's time zone. Appending '%' makes LIKE
        // match every EntryDate that starts with it.
        String CurrentMonth = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        // Gives one row per account type, with the sum of this month's journal amounts for the
        // user's accounts. Types with no entries this month don't appear.
        String StrSql = "SELECT A.AccountType, SUM(J.Amount) FROM Accounts AS A, Journal AS J " +
                "WHERE A.AccountID=J.AccountID AND J.EntryDate LIKE ? AND A.UserName=?" +
                "GROUP BY A.AccountType ORDER BY A.AccountType DESC";

        Cursor cursor = db.rawQuery(StrSql, new String[]{CurrentMonth + "%", String.valueOf(UserName)});
        return cursor;
    }

    public Cursor getIncomeExpense(String AccountType, String UserName){
        SQLiteDatabase db = this.getWritableDatabase();

        final String TIMESTAMP_FORMAT = "yyyy-MM";
        String CurrentMonth = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        // Per-account totals for one account type in the current month, one row per account name.
        String StrSql = "SELECT A.AccountName, SUM(J.Amount) AS Amount " +
                "FROM Journal AS J, Accounts AS A " +
                "WHERE J.AccountID=A.AccountID AND A.AccountType=?  AND J.EntryDate LIKE ? AND A.UserName=? " +
                "GROUP BY A.AccountName " +
                "ORDER BY A.AccountName ASC";

        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountType), CurrentMonth + "%", String.valueOf(UserName)});
        return cursor;
    }

    public Cursor getDailyIncomeExpense(String AccountType, String UserName, String CurrentMonth){
        SQLiteDatabase db = this.getWritableDatabase();

        // strftime trims EntryDate to year-month-day. The label reads 'Account [Particulars]', and
        // a NULL Particulars makes the whole label NULL, because || with NULL yields NULL.
        String StrSql = "SELECT strftime('%Y-%m-%d',J.EntryDate) EntryDate, (A.AccountName || ' [' || J.Particulars || ']') AS AccountName, (J.Amount) AS Amount " +
                "FROM Journal AS J, Accounts AS A " +
                "WHERE J.AccountID=A.AccountID AND A.AccountType=?  AND J.EntryDate LIKE ? " +
                "AND A.UserName=? " +
                "ORDER BY J.EntryDate ASC, A.AccountName ASC, J.Particulars ASC";

        // CurrentMonth is a prefix such as year-MM, so the '%' makes LIKE match every day in it.
        Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountType), String.valueOf(CurrentMonth) + "%", String.valueOf(UserName)});
        return cursor;
    }


    //Budget List Methods
    public Cursor getBudget(String AccountID, String YearAndMonth, String UserName){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Lists one account's journal lines for the given year-and-month prefix, limited to
            // the user's own account.
            String StrSql = "SELECT J.Particulars, strftime('%Y-%m-%d',J.EntryDate) EntryDate, J.Amount FROM Journal AS J, Accounts AS A " +
                    "WHERE J.AccountID=A.AccountID AND A.AccountID=? AND J.EntryDate LIKE ? AND A.UserName=? " +
                    "ORDER BY J.Particulars ASC";

            Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountID), String.valueOf(YearAndMonth) + "%", String.valueOf(UserName)});
            return cursor;
        }catch (Exception ex)
        {
        }

        return null;
    }


    //Ledger List Methods
    public Cursor getLedger(String AccountID, String YearAndMonth, String UserName){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Same query and arguments as getBudget.
            String StrSql = "SELECT J.Particulars, strftime('%Y-%m-%d',J.EntryDate) EntryDate, J.Amount FROM Journal AS J, Accounts AS A WHERE J.AccountID=A.AccountID AND A.AccountID=? AND J.EntryDate LIKE ? AND A.UserName=? " +
                    "ORDER BY J.Particulars ASC";

            Cursor cursor = db.rawQuery(StrSql, new String[]{String.valueOf(AccountID), String.valueOf(YearAndMonth) + "%", String.valueOf(UserName)});
            return cursor;
        }catch (Exception ex)
        {
        }

        return null;
    }

    //Edit Profile Update methods
    public boolean UpdateUser(String Name, String UserName, String Password, String Gender, String Phone, String DOB, boolean RememberMe)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String strTimestamp = new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());

        contentValues.put("UserName", UserName);
        // An empty password leaves out the Password key, so the stored hash is kept; any other
        // value is hashed with a new salt.
        if (!"".equals(Password))
            contentValues.put("Password", hashPassword(Password));
        contentValues.put("FullName", Name);
        contentValues.put("Sex", Gender);
        contentValues.put("Phone", Phone);
        contentValues.put("DateOfBirth", DOB);
        contentValues.put("EntryDate", strTimestamp);
        contentValues.put("LoginDate", strTimestamp);
        contentValues.put("LoginLocation", "0,0");
        contentValues.put("RememberMe", RememberMe);
        contentValues.put("IsActive", "1");

        // The row is found by UserName, and UserName is written back with the same value, so this
        // call can't rename a user. RememberMe is stored as 1 or 0.
        long recordId = db.update("Users", contentValues, "UserName=?", new String[]{String.valueOf(UserName)});
        if (recordId == -1)
            return false;
        else
            return true;
    }


    //Account Types
    public Cursor getAccountType(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Same rows as getAllLabels but in descending order, and returned as an open cursor.
        String StrSql = "SELECT * FROM AccountType WHERE IsActive=1 ORDER BY AccountType DESC";
        Cursor cursor = db.rawQuery(StrSql, null);
        return cursor;
    }


    //All Types Of SpinnerObject

    public List<SpinnerObject> getAllLabels() {

        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

        // Select All Query
        String selectQuery = "SELECT * FROM AccountType WHERE IsActive=1 ORDER BY AccountType ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                // Column 2 must hold digits, because Long.valueOf throws NumberFormatException
                // otherwise; column 0 supplies the text.
                SpinnerObject itemData = new SpinnerObject(Long.valueOf(cursor.getString(2)), cursor.getString(0));
                labels.add(itemData);
            } while (cursor.moveToNext());
        }



        // closing cursor
        cursor.close();
        // db is the helper's shared connection, also held by Excute's static db and by cursors
        // still open from other methods, so it stays open until close().

        // returning labels
        return labels;
    }


    //Account List
    public List<SpinnerObject> getAllAccounts(String AccountType, String UserName) {


        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

        // Select All Query
        String selectQuery = "SELECT * FROM Accounts WHERE IsActive=1 AND AccountType=? AND UserName=? ORDER BY AccountName ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        // Only the user's active accounts of the given type, in name order.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AccountType), String.valueOf(UserName)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                // Column 0 must hold digits for Long.valueOf, and column 1 gives the text.
                SpinnerObject itemData = new SpinnerObject(Long.valueOf(cursor.getString(0)), cursor.getString(1));
                labels.add(itemData);
            } while (cursor.moveToNext());
        }



        // closing cursor
        cursor.close();

        // returning labels
        return labels;
    }

    /**
     * Same query and mapping as getAllAccounts.
     */
    public List<SpinnerObject> getAllBudgetAccounts(String AccountType, String UserName) {


        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

        // Select All Query
        String selectQuery = "SELECT * FROM Accounts WHERE IsActive=1 AND AccountType=? AND UserName=? ORDER BY AccountName ASC";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AccountType), String.valueOf(UserName)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                // Column 0 parsed as a long and column 1 as text, exactly as in getAllAccounts.
                SpinnerObject itemData = new SpinnerObject(Long.valueOf(cursor.getString(0)), cursor.getString(1));
                labels.add(itemData);
            } while (cursor.moveToNext());
        }



        // closing cursor
        cursor.close();

        // returning labels
        return labels;
    }

}
