/*
 * Static helpers for building an update-status message and for SQLite table housekeeping: reading
 * a table's column names, limiting the database file's permissions, and creating or checking a
 * table's schema. verifyTable relies on getColumnNames for the schema check. The abstract class
 * also implements Component with empty start and stop.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.limelight.cyberpalm.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

public abstract class DatabaseUtils implements Component {

  public static final long currentThreadId() {
    return Thread.currentThread().getId();
  }

  /**
   * Returns the first message that applies: newer release available, last successful check time,
   * never checked, or check failed.
   */
  public static String getUpdateStatus(Context context) {

    int currentEditionCode = 404;

    String currentVersionCode = "1.06.1";

    Object manager = UpdateChecker.INSTANCE;

    UpdateCheckState updateConfig = new PendingKeys(context).loadState();

    long lastCheckTime = updateConfig.lastCheckTime;

    UpdateInfo latest = updateConfig.latestRelease;

    if (latest != null) {

      // Three-way comparison of the stored release's build with the current build; for example 405
      // against 404 gives 1 and picks the "available" message, while 404 or lower falls through.
      int comparison = (latest.versionCode > ((long) (currentEditionCode)) ? 1 : (latest.versionCode == ((long) (currentEditionCode)) ? 0 : -1));

      // a newer build is available
      if (comparison > 0) {

        String newVersionName = latest.versionName;

        Long newBuildNumber = latest.versionCode;

        String edition = context.getString( R.string.update_edition_standard);

        String string = context.getString(

            R.string.update_status_available,

            newVersionName,

            newBuildNumber,

            edition
        );

        return string;
      }
    }

    // Any recorded check time reports the current version as the latest. The time is shown in the
    // default locale's short date and short time style, which is what the two 3 arguments select.
    if(lastCheckTime > 0) {
      String string2 = context.getString(
          R.string.update_status_latest,
          currentVersionCode,
          currentEditionCode,
          ((DateFormat) DateFormat.getDateTimeInstance(3, 3)).format(new Date(lastCheckTime))
      );

      return string2;
    }

    long lastFailureTime = updateConfig.lastFailureTime;

    // Here lastCheckTime is at most zero, so the second test can only hold when lastFailureTime is
    // negative too. In practice a positive failure time always yields the failed message, and
    // anything else yields not-checked.
    if ((lastFailureTime <= 0 || lastFailureTime < lastCheckTime)) {

      String s = context.getString(R.string.update_edition_standard);

      String string3 = context.getString(

          R.string.update_status_not_checked,

          currentVersionCode,

          currentEditionCode,

          s

      );

      return string3;

    }

    String failString = context.getString(R.string.update_status_failed);

    return failString;
  }

  /**
   * Returns the table's column names as a set, which verifyTable then empties as columns are
   * accounted for.
   */
  public static HashSet getColumnNames(SQLiteDatabase database, String tableName) {

    HashSet hashSet = new HashSet();

    // LIMIT 0 returns no rows, but the cursor still carries the column names.
    Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

    try {

      Collections.addAll(hashSet, cursor.getColumnNames());

    } finally {

      // Closes the cursor even when copying the names throws.
      cursor.close();

    }

    return hashSet;

  }

  /**
   * Clears read and write for every user, then grants both back to the owner only. Each step that
   * fails is logged and the rest still run.
   */
  public static void setDatabasePermissions(DatabaseHost helper, SQLiteDatabase database) {

    LogTarget log = helper.warnLog;

    synchronized (DatabaseConfig.class) {}

    String databasePath = database.getPath();

    File databaseFile = new File(databasePath);

    // Passing false for ownerOnly applies the change to all users, not just the owner.
    if (!databaseFile.setReadable(false, false)) {

      log.log("Failed to turn off database read permission");

    }

    if (!databaseFile.setWritable(false, false)) {

      log.log("Failed to turn off database write permission");

    }

    if (!databaseFile.setReadable(true, true)) {

      log.log("Failed to turn on database read permission for owner");

    }

    if (!databaseFile.setWritable(true, true)) {

      log.log("Failed to turn on database write permission for owner");

    }

  }

  /**
   * Creates the table when it is absent, then requires every listed column, adds missing optional
   * columns and logs any columns left over.
   */
  public static void verifyTable(
      DatabaseHost helper,
      SQLiteDatabase database,
      String tableName,
      String createColumnsClause,
      String requiredColumns,
      String[] columnsToAdd
  ) {

    int i;

    LogTarget log = helper.warnLog;

    Cursor cursor = null;

    boolean tableExists;

    try {

      // The table exists when SQLITE_MASTER has a row with this name.
      cursor = database.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{tableName}, null, null, null);

      tableExists = cursor.moveToFirst();

    } catch (SQLiteException e) {

      // A failed lookup is treated as "table absent", so the create statement below runs.
      log.logWithArgs(tableName, e, "Error querying for table");

      tableExists = false;

    } finally {

      if (cursor != null) {

        cursor.close();

      }

    }

    // createColumnsClause is run as a complete SQL statement, not appended to a CREATE.
    if (!tableExists) {

      database.execSQL(createColumnsClause);

    }

    try {
      HashSet columnNames = getColumnNames(database, tableName);
      // The list is split on bare commas with no trimming, so "id, name" looks for a column named
      // " name" with a leading space.
      String[] split = requiredColumns.split(",");
      int length = split.length;
      for (i = 0; i < length; i++) {
        String str2 = split[i];
        // Removing each match leaves only unaccounted columns in the set for the extra-column
        // check below.
        if (!columnNames.remove(str2)) {
          // The 35 is the length of "Table " (6) plus " is missing required column: " (29), so the
          // builder never has to grow.
          StringBuilder sb = new StringBuilder(str2.length() + 35 + tableName.length());
          sb.append("Table ");
          sb.append(tableName);
          sb.append(" is missing required column: ");
          sb.append(str2);
          throw new SQLiteException(sb.toString());
        }
      }
      if (columnsToAdd != null) {
        // columnsToAdd holds pairs: a column name at each even index and, right after it, the
        // statement run when that column is missing, so the array must hold whole pairs.
        for (i = 0; i < columnsToAdd.length; i += 2) {
          if (!columnNames.remove(columnsToAdd[i])) {
            database.execSQL(columnsToAdd[i + 1]);
          }
        }
      }
      // Anything still in the set is neither required nor optional; it only produces a warning.
      if (!columnNames.isEmpty()) {
        log.logWithArgs(tableName, TextUtils.join(", ", columnNames), "Table has extra columns. table, columns");
      }
    } catch (SQLiteException e2) {
      // Any SQLite error from the checks, including a missing required column, is logged to the
      // error log and then rethrown to the caller.
      helper.errorLog.logWithArg("Failed to verify columns on table that was just created", tableName);
      throw e2;
    }
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }
}
