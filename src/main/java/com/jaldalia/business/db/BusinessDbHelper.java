/*
 * Opens the app's local SQLite file through Android's SQLiteOpenHelper, which calls onCreate once
 * when the file does not yet exist and onUpgrade when the stored version is below DB_VERSION.
 * Creation runs a single CREATE TABLE statement for an account table, and the column-name fields
 * hold names that appear in that statement.
 */
package com.jaldalia.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BusinessDbHelper extends SQLiteOpenHelper {
    /**
     * File name under the app's database directory; a different name would start a separate, empty
     * database.
     */
    private static final String DB_NAME = "businessInfo.db";

    //数据库的版本号,修改了表结构需要修改数据库版本号
    private static int DB_VERSION = 1;
    private String headPicUrlColumn = "HeadPicUrl";
    private String idColumn = "Id";
    private String autoKeyColumn = "AutoKey";
    private String businessIdColumn = "BusinessId";
    private String phoneColumn = "Phone";
    private String registerProgressColumn = "RegisterProgress";
    private String roleColumn = "Role";


    public BusinessDbHelper(Context context) {
        // Passes a null cursor factory so queries use the default cursor; the file is opened on
        // the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String accountTableCreateSQL = "CREATE TABLE `account` (\n" +
                "  `Id` int(11) NOT NULL AUTO_INCREMENT COMMENT '编号',\n" +
                "  `AccountName` text,\n" +
                "  `AccountPwd` varchar(36) NOT NULL COMMENT '密码',\n" +
                "  `Phone` varchar(11) DEFAULT NULL COMMENT '用户表',\n" +
                "  `Salt` varchar(36) NOT NULL COMMENT '盐',\n" +
                "  `State` tinyint(4) NOT NULL DEFAULT '1' COMMENT '账号状态（1：正常 0：禁用 -1：冻结）',\n" +
                "  `HeadPicUrl` varchar(100) NOT NULL,\n" +
                "  `DeviceType` tinyint(4) NOT NULL,\n" +
                "  `AutoKey` varchar(100) DEFAULT NULL COMMENT '自动登陆key',\n" +
                "  `FreezeEnd` datetime DEFAULT NULL,\n" +
                "  `RegisterTime` datetime NOT NULL,\n" +
                "  `RegisterProgress` int(11) NOT NULL DEFAULT '1' COMMENT '注册步骤（1 ,2,3）',\n" +
                "  `BusinessId` int(11) DEFAULT NULL,\n" +
                "  `Role` int(11) DEFAULT NULL,\n" +
                "  PRIMARY KEY (`Id`),\n" +
                "  KEY `BusinessId` (`BusinessId`),\n" +
                "  CONSTRAINT `account_ibfk_1` FOREIGN KEY (`BusinessId`) REFERENCES `business` (`Id`)\n" +
                ") ENGINE=InnoDB AUTO_INCREMENT=2521 DEFAULT CHARSET=utf8mb4 COMMENT='用户表';\n" +
                "\n";
        // execSQL runs a single statement, so the definition must stay one statement; since
        // onCreate runs only for a new file, edits here never reach an existing database.
        sqLiteDatabase.execSQL(accountTableCreateSQL);
    }


    /**
     * oldVersion is the stored version and newVersion the new one. The body is empty, so raising
     * DB_VERSION changes no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
