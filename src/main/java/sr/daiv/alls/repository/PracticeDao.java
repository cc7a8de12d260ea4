/*
 * Keeps a practice list of sentences in a practice table inside a local SQLite file named
 * wrongsentence.db. The nested helper creates the table when the file is first made. Each public
 * method gets its database from that helper, and addPractice and removePractice close it after
 * their single statement. Each row copies the sentence's id, category, both texts and favorite
 * flag.
 */
package sr.daiv.alls.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sr.daiv.alls.db.bean.Sentence;

public class PracticeDao {
	PracticeDbHelper dbHelper;
	public PracticeDao(Context context) {
		ensureHelper(context);
	}
	private void ensureHelper(Context context){
		if(dbHelper==null)
			dbHelper = new PracticeDbHelper(context);
	}
	
	/**
	 * 向练习集中添加句子
	 * @param record
	 */
	public void addPractice(Sentence record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// _id has no unique constraint, so adding the same sentence twice stores two rows, and
		// removePractice then deletes both.
		db.execSQL("insert into practice (_id,cid,zh,forei,isfavorite) "
				+ " values(?,?,?,?,?)", new Object[] { record.getId(), record.getCid(),
				record.getZh(), record.getEn(),record.isFavorite() });
		db.close();
	}
	
	/**
	 * 将句子id 从练习集表中删除
	 * @param sen_id
	 */
	public void removePractice(int sen_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from practice where _id=?", new Object[] { sen_id });
		db.close();
	}
	
	/**
	 * 判断句子是否已经在练习集中
	 * @param sen_id
	 */
	public boolean isPracticed(int sen_id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from practice where _id=?",
				new String[] { sen_id + "" });
		boolean isPracticed = false;
		// Any matching row sets the result to true; an empty cursor leaves it false.
		while (cursor.moveToNext()) {
			isPracticed = true;
		}
		cursor.close();
		return isPracticed;
	}
	
	class PracticeDbHelper extends SQLiteOpenHelper{

		public PracticeDbHelper(Context context) {
			// Version 1 with an empty onUpgrade, so onCreate runs only when the file is first
			// created.
			super(context, "wrongsentence.db", null,1 );
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failure is printed rather than thrown, and the helper carries on without the
			// table.
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS  practice (_id integer,cid integer,"
						+ "zh text,forei TEXT,isfavorite integer,up_datetime varchar(50) default '')");
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("create table failed");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
