/*
 * Reads sentences and categories from a SQLite file copied from an app raw resource, and logs user
 * actions into an action_records table it creates in that same file. The constructor opens the
 * database into a static field, so every instance in the process shares the first one opened and
 * ignores its own paths. Sentences come from the records table and categories from classify, and
 * their foreign text is read from the enColumn chosen at construction. Quiz choices, progress and
 * action history combine these tables with action_records.
 */
package sr.daiv.alls.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

import sr.daiv.alls.db.bean.ActionSentence;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.DateHelper;

/**
 * data reader for sentence database a sentence table and a category table
 */
public class SentenceDao implements SentenceStore {
	int dbResId;
	String dbPath; // 数据文件路径
	String enColumn; // 外语列名,用于选择外语
	public String dbName;
	public String dbDir;
	// SqliteDatabase 本身就是线程安全的
	private static SQLiteDatabase database;

	public SentenceDao(Context context, String enColName, String dbName,
			String dbDir, int dbResId, String dbPath) {
		// Same as the full constructor with update false, so an existing file at dbPath is kept.
		this(context, enColName, dbName, dbDir, dbResId, dbPath, false);
	}

	public SentenceDao(Context context, String enColName, String dbName,
			String dbDir, int dbResId, String dbPath, boolean update) {
		super();
		// With update set, the file at dbPath is deleted so that openDatabase copies a fresh one
		// from the raw resource. This only happens while the static database is still null,
		// because openDatabase returns an already open one first.
		if (update) {
			File file = new File(dbPath);
			if (file.exists()) {
				file.delete();
			}
		}
		this.enColumn = enColName;
		this.dbName = dbName;
		this.dbDir = dbDir;
		this.dbResId = dbResId;
		this.dbPath = dbPath;
		database = openDatabase(context); // 打开数据库;
	}

	/**
	 * 上层没收到4个句子时，重新获取
	 * 
	 * @param categorySentences
	 * @param size
	 */
	private ArrayList<Sentence> pickSentences(
			ArrayList<Sentence> categorySentences, int size,
			HashSet<Integer> index) { // 抽样出size个正确选项
		// Draws size ids at random, with replacement, from the category, and the set drops
		// repeats, so it may grow by fewer than size. An empty category makes nextInt(0) throw
		// IllegalArgumentException.
		int total = categorySentences.size();
		for (int i = 0; i < size; i++) {
			index.add(categorySentences.get(new Random().nextInt(total)).getId());
		}

		// The recursive call's return value is discarded; it matters only through the ids it adds
		// to index. Example: the correct id plus draws 7, 7, 9 give a set of 3, so one more id is
		// drawn.
		int sizeNow = index.size();
		// A category of fewer than four sentences stops at all of them.
		if (sizeNow < 4 && sizeNow < total) // too less, supply it again
			pickSentences(categorySentences, 4 - sizeNow, index);
		ArrayList<Sentence> choices = new ArrayList<Sentence>();

		// Choices follow HashSet iteration order, not insertion order, so the correct answer is
		// not always first; each id is looked up again with getSentence.
		for (Integer integer : index) {
			choices.add(getSentence(integer));
		}
		return choices;
	}

	// 遍历游标数据 并生成sentence列表
	private ArrayList<Sentence> readSentences(Cursor cursor) {
		ArrayList<Sentence> sentences = new ArrayList<Sentence>();
		int cid;
		int senId;
		String zh;
		String en;
		Boolean isFavorite;
		// Each row becomes a Sentence whose foreign text comes from enColumn and whose isfavorite
		// counts as true for any nonzero value.
		while (cursor.moveToNext()) {
			cid = cursor.getInt(cursor.getColumnIndex("cid"));
			senId = cursor.getInt(cursor.getColumnIndex("_id"));
			zh = cursor.getString(cursor.getColumnIndex("zh"));
			en = cursor.getString(cursor.getColumnIndex(enColumn));
			isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite")) != 0;
			sentences.add(new Sentence(zh, en, cid, senId, isFavorite));
		}
		return sentences;
	}

	private SQLiteDatabase openDatabase(Context context) {
		// Once any instance has opened the static database, it is returned as it is and dbPath is
		// not checked.
		if (database != null) {
			return database;
		}
		File file = new File(dbPath);
		// An existing file is opened read-write; otherwise RawDatabaseLoader copies the raw
		// resource into dbDir/dbName and opens that copy.
		if (file.exists()) {
			database = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} else {
			database = new RawDatabaseLoader(context, dbName, dbDir)
					.getDatabase(dbResId);
		}
		// The table that recordAction writes to is created in the same file; a failure is printed
		// and the database is returned anyway.
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS  action_records "
					+ "(_id integer primary key AUTOINCREMENT,cid integer,"
					+ "sid integer,activity integer,act_time TEXT)"
					);
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("create ActionRecords Table failed");
		}
		return database;
	}

	/**
	 * 纪录用户行为
	 * 
	 * @param activity
	 * @param sentence
	 */
	public void recordAction(ActivityType activity, Sentence sentence) {
		// Stores the sentence's category and id, the numeric activity code and the current time as
		// formatted by DateHelper; the autoincrement _id gives the history its order.
		database.execSQL("insert into action_records (cid,sid,activity,act_time) "
				+ " values(?,?,?,?)",
				new Object[] {
						sentence.getCid(), sentence.getId(), activity.getCode(),
						DateHelper.getInstance().formatChinese(new Date()) });
	}

	/**
	 * 将句子标记为收藏
	 * 
	 * @param senId
	 */
	public void markFavorite(int senId) {
		// Passing false makes updateFavorite store 1 in isfavorite.
		updateFavorite(senId, false);
	}
	

	/**
	 * 更新收藏操作
	 * @param senId
	 * @param isFavorite
	 */
	public int updateFavorite(int senId, boolean isFavorite) {
		// The flag is stored inverted: true writes 0 and false writes 1, and the stored value is
		// returned.
		int fav = isFavorite ? 0 : 1;
		database.execSQL(
				"update records set isfavorite=? where _id = ?",
				new Object[] {fav, senId +""});
		return fav;
	}

	/**
	 * action_id为空串时返回所有
	 * @param selectId
	 */
	public ArrayList<ActionSentence> getActionRecords(String selectId){
		ArrayList<ActionSentence> sentences;
		// selectId is pasted between the table name and the ordering, so it must be empty or a
		// whole clause such as a where condition; rows come newest first by _id.
		String sql = "select * from action_records " + selectId + " order by _id DESC";
		Cursor cursor = database.rawQuery(sql,null);
		String actTime;
		int activity;
		sentences = new ArrayList<ActionSentence>();
		
		while (cursor.moveToNext()) {
			int sid = cursor.getInt(cursor.getColumnIndex("sid"));
			// getSentence returns null for a sid with no records row, and the copy constructor
			// then throws NullPointerException.
			Sentence sentence = getSentence(sid);
			
			ActionSentence asen = new ActionSentence(sentence);
			activity = cursor.getInt(cursor.getColumnIndex("activity"));
			actTime =cursor.getString(cursor.getColumnIndex("act_time"));
			asen.setActivity(activity);
			asen.setActTime(actTime);
			sentences.add(asen);
		}
		cursor.close();
		return sentences;
	}
	/**
	 * 模糊搜索
	 * 
	 * @param selectId
	 */
	public ArrayList<Sentence> searchSentences(String selectId) {
		String sql = "zh like ? order by _id";
		// The term is wrapped in % wildcards, so any row whose Chinese text contains it matches.
		Cursor cursor = database.query("records", null, sql,
				new String[] { "%" + selectId + "%" }, null, null, null);
		ArrayList<Sentence> rs = readSentences(cursor);
		cursor.close();
		return rs;
	}

	public ArrayList<Sentence> getAllSentences() { // 返回所有句子数据
		Cursor cursor = database
				.rawQuery("select * from records order by _id", null);
		ArrayList<Sentence> sentences = readSentences(cursor);
		cursor.close();
		return sentences;
	}

	public ArrayList<Sentence> getSentencesByCategory(int cId) {
		Cursor cursor = database.rawQuery(
				"select * from records where cid = ? order by _id",
				new String[] { cId + "" });
		ArrayList<Sentence> sentences = readSentences(cursor);
		cursor.close();
		return sentences;
	}

	public ArrayList<Category> getCategories(int cId) {
		// Returns the child categories, that is, the classify rows whose cid equals cId.
		Cursor cursor = database.rawQuery(
				"select * from classify where cid = ? order by _id",
				new String[] { cId + "" });
		int cid;
		int id;
		String zh;
		String en;
		ArrayList<Category> categories = new ArrayList<Category>();
		while (cursor.moveToNext()) {
			cid = cursor.getInt(cursor.getColumnIndex("cid"));
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			zh = cursor.getString(cursor.getColumnIndex("zh"));
			en = cursor.getString(cursor.getColumnIndex(enColumn));
			categories.add(new Category(cid, id, zh, en));
		}
		cursor.close();
		return categories;
	}

	/**
	 * 获取种类学习的进度
	 * 
	 * @param cId
	 * @return float:学习进度
	 */
	public float getProgress(int cId) {
		// Counts each sentence answered right once. For example, 3 such sentences out of 12 give
		// 0.25.
		Cursor cursor = database.rawQuery("select distinct sid from action_records where cid = ? and activity = 1", new String[]{String.valueOf(cId)});
		int rightCount = cursor.getCount();
		Cursor total = database.rawQuery("select * from records where cid = ?", new String[]{String.valueOf(cId)});
		int count = total.getCount();
		cursor.close();
		total.close();
		// With no records in the category, the float division gives NaN or Infinity instead of
		// throwing.
		return (float) rightCount/count;
	}

	public Sentence getRandomSentence(int cId) {
		ArrayList<Sentence> sentenceList = getSentencesInSubcategories(cId);
		Random random = new Random(System.currentTimeMillis());
		// An empty subcategory list makes nextInt(0) throw IllegalArgumentException.
		int randomPos = random.nextInt(sentenceList.size());
		return sentenceList.get(randomPos);
	}

	public Sentence getSentence(int senId) {
		Cursor cursor = database.rawQuery(
				"select * from records where _id = ? ",
				new String[] { senId + "" });
		int cid;
		int id;
		String zh;
		String en;
		Boolean isFavorite;
		Sentence sentence = null;
		// If several rows matched, the last one wins; with none, the method returns null.
		while (cursor.moveToNext()) {
			cid = cursor.getInt(cursor.getColumnIndex("cid"));
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			zh = cursor.getString(cursor.getColumnIndex("zh"));
			en = cursor.getString(cursor.getColumnIndex(enColumn));
			isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite")) != 0;
			sentence = new Sentence(zh, en, cid, id, isFavorite);
		}
		cursor.close();
		return sentence;
	}

	/**
	 * 根据种类id，遍历子种类的句子
	 * 
	 * @param cId
	 */
	public ArrayList<Sentence> getSentencesInSubcategories(int cId) {
		// Works over two levels: the subquery finds the child categories of cId, and the outer
		// query takes the sentences filed under any of them.
		Cursor cursor = database.rawQuery(
				"select * from records where cid in ( select _id from classify where cid = ?)",
				new String[] { String.valueOf(cId) });
		ArrayList<Sentence> sentences = readSentences(cursor);
		cursor.close();
		return sentences;
	}

	public Category getCategory(int catId) { // id means category
		Cursor cursor = database.rawQuery(
				"select * from classify where _id = ? order by _id",
				new String[] { catId + "" });
		int cid;
		int id;
		String zh;
		String en;
		ArrayList<Category> categories = new ArrayList<Category>();
		while (cursor.moveToNext()) {
			cid = cursor.getInt(cursor.getColumnIndex("cid"));
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			zh = cursor.getString(cursor.getColumnIndex("zh"));
			en = cursor.getString(cursor.getColumnIndex(enColumn));
			categories.add(new Category(cid, id, zh, en));
		}
		cursor.close();
		// Throws IndexOutOfBoundsException when no classify row has this _id.
		return categories.get(0);
	}

	/**
	 * 是否已经被收藏
	 * 
	 * @param sentence
	 */
	public boolean isFavorite(Sentence sentence) {
		String sql = "select * from records where zh=?";
		Cursor cursor = database.rawQuery(sql, new String[] { sentence.getZh() });
		boolean rs = false;
		// Matches by Chinese text and reads only the first matching row; no match gives false.
		if (cursor.moveToNext()) {
			int isFav = cursor.getInt(cursor.getColumnIndex("isfavorite"));
			rs = (isFav != 0) ? true : false;
		}
		cursor.close();
		return rs;
	}

	/**
	 * 生成测试的四个句子选项
	 * @param cId
	 * @param correctSentenceId
	 */
	public ArrayList<Sentence> getQuizChoices(int cId, int correctSentenceId) {
		ArrayList<Sentence> categorySentences = getSentencesByCategory(cId);
		HashSet<Integer> index = new HashSet<Integer>();
		// Seeding the set with the correct id makes it one of the up to four choices, and three
		// more are drawn from the category.
		index.add(correctSentenceId); // 正确答案句子索引加入
		return pickSentences(categorySentences, 3, index);
	}

	/**
	 * 将句子标记为不收藏
	 * 
	 * @param senId
	 */
	public void unmarkFavorite(int senId) {
		// Passing true makes updateFavorite store 0.
		updateFavorite(senId, true);
	}
}
