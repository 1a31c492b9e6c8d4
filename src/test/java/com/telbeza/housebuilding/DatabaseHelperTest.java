/*
 * The tests drive DatabaseHelper through MainActivity under Robolectric. start builds the
 * activity, whose onCreate copies and opens the database, and takes the helper it created; stop
 * destroys the activity, whose onDestroy closes that helper. Each test writes through the helper's
 * insert, update and Excute methods and reads back through cursors or picker lists, and column and
 * labels turn those results into string lists for comparison. Many tests assume that new accounts
 * get ids 1, 2, 3 in insertion order, so they expect the shipped data to hold no accounts.
 */
package com.telbeza.housebuilding;

import static org.junit.Assert.*;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each test starts MainActivity under Robolectric, on a fresh copy of the shipped database, and
 * uses the activity's own DatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Owner of the accounts, journals and budgets the tests create; "other" serves as a second
     * owner to check that reads filter by user.
     */
    static final String USER = "abebe";

    /**
     * Kept as a field so stop, and a test that restarts the app, can destroy the activity and
     * close its helper.
     */
    ActivityController<MainActivity> controller;
    DatabaseHelper helper;

    @Before
    public void start() {
        // setup() runs onCreate, so by the next line the helper has already created and opened the
        // database.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        helper = controller.get().helper;
    }

    @After
    public void stop() {
        // Runs MainActivity.onDestroy, which closes the helper before the next test builds a new
        // activity.
        controller.destroy();
    }

    /**
     * Asserts success here so a broken registration fails at this point rather than at a later
     * lookup; later tests check the fixed full name "Abebe Kebede" and phone "0911".
     */
    void register(String UserName, String Password) {
        assertTrue(helper.RegisterUser("Abebe Kebede", UserName, Password, "M", "0911", "1990-01-01"));
    }

    /**
     * Reads the named column from every remaining row as a string, so numbers come back as text,
     * for example "35". It then closes the cursor, so the caller must not use it again.
     * getColumnIndexOrThrow fails the test if an alias such as "Account Name" changes.
     */
    static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext())
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        cursor.close();
        return values;
    }

    /**
     * Joins id and label with a space, so id 2 with label "Cement" becomes "2 Cement", and the
     * order and the ids are checked together.
     */
    static List<String> labels(List<SpinnerObject> items) {
        List<String> values = new ArrayList<String>();
        for (SpinnerObject item : items)
            values.add(item.id + " " + item.label);
        return values;
    }

    // Start
    @Test
    public void startCopiesTheShippedDatabaseAndOpensIt() {
        // The shipped data must contain currency id 2 with symbol "$" and exactly two account
        // types.
        assertTrue(helper.checkDataBase());
        assertEquals("$", helper.GetCurrencySymbol(2));
        assertEquals(2, helper.getAccountType().getCount());
    }

    @Test
    public void nextStartKeepsTheDataInPlace() {
        register(USER, "secret");
        // The second start runs createDataBase over an existing file; the user must still log in,
        // so that second run keeps the stored data.
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        helper = controller.get().helper;
        assertTrue(helper.getUserExists(USER, "secret"));
    }

    // Excute
    @Test
    public void excuteRunsTheStatement() {
        // Changing the USD row changes GetCurrencySymbol(2), which ties id 2 to USD.
        helper.Excute("UPDATE Currency_Code SET Symbol='US$' WHERE Currency='USD'");
        assertEquals("US$", helper.GetCurrencySymbol(2));
    }

    // Currencies
    @Test
    public void currencyLookupsAndActiveListSorted() {
        assertEquals("Br", helper.GetCurrencySymbol(1));
        assertEquals("GBP", helper.GetCurrencyCurrency(4));
        // An active row with CStatus 1 that must appear in the list, ahead of EUR.
        helper.Excute("INSERT INTO Currency_Code (Currency, Symbol, Currency_Name, Country, CStatus) VALUES ('AAA', 'A', 'Euro', 'Vatican City', 1)");
        // CStatus 0 keeps XXX out of the expected list.
        helper.Excute("INSERT INTO Currency_Code (Currency, Symbol, Currency_Name, Country, CStatus) VALUES ('XXX', 'X', 'Afghani', 'Nowhere', 0)");
        List<String> codes = new ArrayList<String>();
        for (CurrencyObject currency : helper.GetCurrencyList())
            codes.add(currency.Currency + " " + currency.Symbol + " " + currency.Country);
        assertEquals(List.of("ETB Br Ethiopia", "AAA A Vatican City", "EUR € European Union",
                "GBP £ United Kingdom", "USD $ United States"), codes);
    }

    // Register
    @Test
    public void registerStoresAnActiveUser() {
        register(USER, "secret");
        Cursor cursor = helper.getUserDetails(USER);
        assertEquals(List.of("1"), column(cursor, "IsActive"));
        // The stored password must not contain the plain text it was registered with.
        assertFalse(column(helper.getUserDetails(USER), "Password").get(0).contains("secret"));
    }

    @Test
    public void registerRefusesATakenName() {
        register(USER, "secret");
        // The second registration under the same name must fail and leave the first user's full
        // name unchanged.
        assertFalse(helper.RegisterUser("Someone Else", USER, "other", "F", "0922", "1991-02-02"));
        assertEquals("Abebe Kebede", helper.getFullName(USER));
    }

    // Log in
    @Test
    public void logInFindsTheUser() {
        register(USER, "secret");
        assertTrue(helper.getUserExists(USER, "secret"));
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnInactiveUser() {
        register(USER, "secret");
        assertFalse(helper.getUserExists(USER, "wrong"));
        // Setting IsActive to 0 must block a login that uses the correct password.
        helper.Excute("UPDATE Users SET IsActive=0 WHERE UserName='" + USER + "'");
        assertFalse(helper.getUserExists(USER, "secret"));
    }

    // User details
    @Test
    public void userDetailsAndFullName() {
        register(USER, "secret");
        assertEquals(List.of("0911"), column(helper.getUserDetails(USER), "Phone"));
        assertEquals("Abebe Kebede", helper.getFullName(USER));
    }

    @Test
    public void fullNameOfAnUnknownUser() {
        // An unknown user yields the literal "Nothing Found", not null.
        assertEquals("Nothing Found", helper.getFullName("nobody"));
    }

    // Edit profile
    @Test
    public void updateUserChangesTheProfile() {
        register(USER, "secret");
        // Paired with false, the new password replaces the old one, so the next login uses
        // "newpass".
        assertTrue(helper.UpdateUser("Abebe Bikila", USER, "newpass", "M", "0933", "1990-01-01", false));
        assertEquals("Abebe Bikila", helper.getFullName(USER));
        assertTrue(helper.getUserExists(USER, "newpass"));
    }

    @Test
    public void updateUserWithAnEmptyPasswordKeepsTheOldOne() {
        register(USER, "secret");
        // Paired with true, an empty password leaves "secret" working.
        assertTrue(helper.UpdateUser("Abebe Bikila", USER, "", "M", "0933", "1990-01-01", true));
        assertTrue(helper.getUserExists(USER, "secret"));
    }

    // Accounts
    @Test
    public void addChangeAndReadAnAccount() {
        assertTrue(helper.insertAccounts("Expense", "Cement", 100L, true, USER));
        // Id 1 is the account inserted just before. Passing false for the active flag is read back
        // as IsActive 0.
        assertTrue(helper.updateAccounts(1L, "Expense", "Steel", 250L, false, USER));
        Cursor cursor = helper.getAccountDetails(1L, USER);
        assertTrue(cursor.moveToFirst());
        assertEquals("Steel", cursor.getString(cursor.getColumnIndexOrThrow("AccountName")));
        assertEquals(250, cursor.getLong(cursor.getColumnIndexOrThrow("OpeningBalance")));
        assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("IsActive")));
        cursor.close();
        // The same id under another owner returns no rows.
        assertEquals(0, helper.getAccountDetails(1L, "other").getCount());
    }

    // Account list tab
    @Test
    public void accountListIncomeFirstThenByName() {
        helper.insertAccounts("Expense", "Sand", 0L, true, USER);
        helper.insertAccounts("Income", "Salary", 0L, true, USER);
        helper.insertAccounts("Expense", "Cement", 0L, false, USER);
        helper.insertAccounts("Expense", "Other", 0L, true, "other");
        // Income comes before Expense, and expenses are in name order. The inactive Cement is
        // still listed, and the other owner's account is left out.
        assertEquals(List.of("Salary", "Cement", "Sand"), column(helper.getAccountsList(USER), "Account Name"));
    }

    // Journal
    @Test
    public void journalEntryIsRecorded() {
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        assertTrue(helper.insertJournal(1L, "Ten bags", 500L, true, USER, "2026-03-05 10:00:00"));
        // The account id is passed as a string and the month as a "yyyy-MM" prefix of the entry
        // date.
        Cursor cursor = helper.getLedger("1", "2026-03", USER);
        assertTrue(cursor.moveToFirst());
        assertEquals("Ten bags", cursor.getString(0));
        // Only the date part of "2026-03-05 10:00:00" comes back.
        assertEquals("2026-03-05", cursor.getString(1));
        assertEquals(500, cursor.getLong(2));
        cursor.close();
    }

    // A year's budget
    @Test
    public void addChangeReadAndFindAYearsBudget() {
        // Twelve monthly amounts followed by their total: 10+20+…+120 = 780.
        assertTrue(helper.insertBudget(1L, 2026, 10L, 20L, 30L, 40L, 50L, 60L, 70L, 80L, 90L, 100L, 110L, 120L,
                780L, true, USER));
        long BudgetID = helper.getBudgetID(1L, 2026, USER);
        assertNotEquals(0, BudgetID);
        // A year with no budget row gives 0, not an exception.
        assertEquals(0, helper.getBudgetID(1L, 2025, USER));
        // March goes from 30 to 35, so the total passed goes from 780 to 785.
        assertTrue(helper.updateBudget(BudgetID, 1L, 2026, 10L, 20L, 35L, 40L, 50L, 60L, 70L, 80L, 90L, 100L, 110L, 120L,
                785L, true, USER));
        assertEquals(List.of("35"), column(helper.getBudgetDetails(1L, 2026, USER), "March"));
    }

    // Budget tab
    @Test
    public void budgetTabShowsAndSetsAMonth() {
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        // With no budget row yet, the month shows 0 rather than no row or null.
        assertEquals(List.of("0"), column(helper.getBudgetAccountsList(USER, "Expense", 2026, "March"), "Amount"));
        // The amount is passed as a string and read back as "300".
        assertTrue(helper.insertBudgetMonthly(1L, 2026, "March", true, USER, "300"));
        assertEquals(List.of("300"), column(helper.getBudgetAccountsList(USER, "Expense", 2026, "March"), "Amount"));
    }

    @Test
    public void budgetMonthlyUpdatesTheSameRowTheNextTime() {
        helper.insertBudgetMonthly(1L, 2026, "March", true, USER, "300");
        long BudgetID = helper.getBudgetID(1L, 2026, USER);
        // A second month for the same account and year must update the existing row, not add a new
        // one.
        assertTrue(helper.insertBudgetMonthly(1L, 2026, "April", true, USER, "200"));
        assertEquals(BudgetID, helper.getBudgetID(1L, 2026, USER));
        Cursor cursor = helper.getBudgetDetails(1L, 2026, USER);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(300, cursor.getLong(cursor.getColumnIndexOrThrow("March")));
        assertEquals(200, cursor.getLong(cursor.getColumnIndexOrThrow("April")));
        // The total is recomputed from the months: 300 + 200 = 500.
        assertEquals(500, cursor.getLong(cursor.getColumnIndexOrThrow("Total")));
        cursor.close();
        // A row whose months and total are all null.
        helper.insertBudget(2L, 2026, null, null, null, null, null, null, null, null, null, null, null, null,
                null, true, USER);
        helper.insertBudgetMonthly(2L, 2026, "May", true, USER, "70");
        // Setting May to 70 gives a total of 70, so the null months count as zero.
        assertEquals(List.of("70"), column(helper.getBudgetDetails(2L, 2026, USER), "Total"));
    }

    // Budget against expenses, month by month
    @Test
    public void budgetVarianceByMonthsOfAYear() {
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        helper.insertBudgetMonthly(1L, 2026, "March", true, USER, "500");
        helper.insertJournal(1L, "Ten bags", 200L, true, USER, "2026-03-05");
        helper.insertJournal(1L, "Five bags", 100L, true, USER, "2026-03-20");
        helper.insertJournal(1L, "Two bags", 40L, true, USER, "2026-04-02");
        helper.insertJournal(1L, "Last year", 70L, true, USER, "2025-03-02");
        // Two rows: the budget first, then the expenses.
        assertEquals(List.of("Budget", "Expenses"), column(helper.getBudgetVariance("1", "2026", USER), "Type"));
        // March expenses add up to 200 + 100 = 300. The 2025 entry, also in March, is excluded by
        // the year.
        assertEquals(List.of("500", "300"), column(helper.getBudgetVariance("1", "2026", USER), "March"));
        assertEquals(List.of("0", "40"), column(helper.getBudgetVariance("1", "2026", USER), "April"));
        // Totals: the budget of 500, and expenses of 300 + 40 = 340.
        assertEquals(List.of("500", "340"), column(helper.getBudgetVariance("1", "2026", USER), "Total"));
    }

    // Budget against actual for one month
    @Test
    public void expenseVarianceIsBudgetLessActual() {
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        helper.insertBudgetMonthly(1L, 2026, "March", true, USER, "500");
        helper.insertJournal(1L, "Ten bags", 300L, true, USER, "2026-03-05");
        helper.insertJournal(1L, "Two bags", 40L, true, USER, "2026-04-02");
        Cursor cursor = helper.getBudgetVarianceByMonth("Expense", "2026", USER, "March");
        assertTrue(cursor.moveToFirst());
        // For expenses the variance is budget minus actual: 500 − 300 = 200. The April entry is
        // left out, so only one row comes back.
        assertEquals("Cement 500 300 200", cursor.getString(0) + " " + cursor.getLong(1) + " " + cursor.getLong(2) + " " + cursor.getLong(3));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }

    @Test
    public void incomeVarianceIsActualLessBudget() {
        helper.insertAccounts("Income", "Salary", 0L, true, USER);
        helper.insertBudgetMonthly(1L, 2026, "March", true, USER, "1000");
        helper.insertJournal(1L, "March pay", 1500L, true, USER, "2026-03-28");
        // For income the variance is actual minus budget: 1500 − 1000 = 500.
        assertEquals(List.of("500"), column(helper.getBudgetVarianceByMonth("Income", "2026", USER, "March"), "Variance"));
    }

    // Summary tab
    @Test
    public void summaryOfThisMonth() {
        // getSummary takes no date, so the test builds entries in the current month, for example
        // "2026-03".
        String ThisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The same month a year earlier, for example "2026-03" gives "2025-03". It tests that the
        // month match includes the year.
        String LastYear = (Integer.parseInt(ThisMonth.substring(0, 4)) - 1) + ThisMonth.substring(4);
        helper.insertAccounts("Income", "Salary", 0L, true, USER);
        helper.insertAccounts("Expense", "Rent", 0L, true, USER);
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        helper.insertJournal(1L, "Pay", 1000L, true, USER, ThisMonth + "-01 09:00:00");
        helper.insertJournal(2L, "House", 300L, true, USER, ThisMonth + "-02 09:00:00");
        helper.insertJournal(3L, "Bags", 200L, true, USER, ThisMonth + "-01 12:00:00");
        helper.insertJournal(3L, "Old bags", 50L, true, USER, LastYear + "-01 12:00:00");
        Cursor cursor = helper.getSummary(USER);
        assertTrue(cursor.moveToFirst());
        // Only this month's income of 1000 is counted.
        assertEquals("Income 1000", cursor.getString(0) + " " + cursor.getLong(1));
        assertTrue(cursor.moveToNext());
        // Expenses are 300 + 200 = 500; the 50 from last year is left out.
        assertEquals("Expense 500", cursor.getString(0) + " " + cursor.getLong(1));
        cursor.close();
        // One amount per expense account: Cement with 200, then Rent with 300.
        assertEquals(List.of("200", "300"), column(helper.getIncomeExpense("Expense", USER), "Amount"));
        // Each account name carries its entry's particulars in brackets, ordered by entry date,
        // then by account name.
        assertEquals(List.of("Cement [Bags]", "Rent [House]"),
                column(helper.getDailyIncomeExpense("Expense", USER, ThisMonth), "AccountName"));
        assertEquals(List.of(ThisMonth + "-01", ThisMonth + "-02"),
                column(helper.getDailyIncomeExpense("Expense", USER, ThisMonth), "EntryDate"));
    }

    // Budget list and ledger list
    @Test
    public void budgetListAndLedgerOfOneMonth() {
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        helper.insertJournal(1L, "Sand", 100L, true, USER, "2026-03-09");
        helper.insertJournal(1L, "Cement", 200L, true, USER, "2026-03-05");
        helper.insertJournal(1L, "Gravel", 50L, true, USER, "2026-04-01");
        // Both lists take only March entries in date order, so Cement on 03-05 comes before Sand
        // on 03-09, and April's Gravel is left out.
        assertEquals(List.of("Cement", "Sand"), column(helper.getBudget("1", "2026-03", USER), "Particulars"));
        assertEquals(List.of("Cement", "Sand"), column(helper.getLedger("1", "2026-03", USER), "Particulars"));
        // Another owner sees no ledger rows for the same account.
        assertEquals(0, helper.getLedger("1", "2026-03", "other").getCount());
    }

    // Account types
    @Test
    public void accountTypes() {
        assertEquals(List.of("Income", "Expense"), column(helper.getAccountType(), "AccountType"));
        helper.Excute("UPDATE Currency_Code SET CStatus=1 WHERE Currency='USD'");
        // Here ids 2 and 1 are in name order, Expense before Income, while getAccountType lists
        // Income first.
        assertEquals(List.of("2 Expense", "1 Income"), labels(helper.getAllLabels()));
        assertEquals("$", helper.GetCurrencySymbol(2));
    }

    // Pickers
    @Test
    public void pickersListTheUsersActiveAccountsOfAType() {
        helper.insertAccounts("Expense", "Sand", 0L, true, USER);
        helper.insertAccounts("Expense", "Cement", 0L, true, USER);
        helper.insertAccounts("Expense", "Old", 0L, false, USER);
        helper.insertAccounts("Expense", "Theirs", 0L, true, "other");
        helper.insertAccounts("Income", "Salary", 0L, true, USER);
        // Only this user's active accounts of the type are listed, in name order: Cement (id 2)
        // before Sand (id 1). Both pickers must give the same list.
        assertEquals(List.of("2 Cement", "1 Sand"), labels(helper.getAllAccounts("Expense", USER)));
        assertEquals(List.of("2 Cement", "1 Sand"), labels(helper.getAllBudgetAccounts("Expense", USER)));
    }
}
