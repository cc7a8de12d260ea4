/*
 * Holds one sentence row and can travel between Android components as a Parcel, rebuilt through
 * CREATOR.
 */
package sr.daiv.alls.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sentence: its Chinese text, its foreign text, its category and the favourite mark.
 */
public class Sentence implements Parcelable {
	protected int id;
	protected String zh;
	protected String en;
	protected int cid;
	protected boolean favorite;

	public Sentence() {
	}

	/**
	 * The arguments come in a different order from the fields. favorite is unboxed, so a null
	 * Boolean throws NullPointerException.
	 */
	public Sentence(String zh, String en, int cid, int id, Boolean favorite) {
		this.zh = zh;
		this.en = en;
		this.cid = cid;
		this.id = id;
		this.favorite = favorite;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id, zh, en, cid, favorite. Any mismatch
	 * shifts every later field.
	 */
	protected Sentence(Parcel in) {
		id = in.readInt();
		zh = in.readString();
		en = in.readString();
		cid = in.readInt();
		favorite = in.readInt() != 0;
	}

	public static final Creator<Sentence> CREATOR = new Creator<Sentence>() {
		@Override
		public Sentence createFromParcel(Parcel in) {
			return new Sentence(in);
		}

		@Override
		public Sentence[] newArray(int size) {
			return new Sentence[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getZh() {
		return zh;
	}

	public String getEn() {
		return en;
	}

	public int getCid() {
		return cid;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(zh);
		dest.writeString(en);
		dest.writeInt(cid);
		// The boolean goes in as an int, 1 for true and 0 for false.
		dest.writeInt(favorite ? 1 : 0);
	}
}
