/*
 * Holder for one classify row, with its own id, its cid column kept as classId, and its Chinese
 * and foreign names; toString prints all four.
 */
package sr.daiv.alls.db.bean;

public class Category {
	private int classId;
	private int id;
	private String zh;
	private String en;
	public Category() {
	}
	public Category(int cid, int id, String zh, String en) {
		super();
		this.classId = cid;
		this.id = id;
		this.zh = zh;
		this.en = en;
	}
	public String getZh() {
		return zh;
	}
	public int getId() {
		return id;
	}
	@Override
	public String toString() {
		return "[_id=" + id + "][cid=" + classId + "],"
				+ "[zh=" + zh + "],[en=" + en + "]";
	}
}
