/*
 * Kinds of user action, each with the fixed integer code stored in action_records; toString
 * returns that code as text.
 */
package sr.daiv.alls.db.bean;

public enum ActivityType{
	
	PRACTICE_RIGHT(1),
	PRACTICE_WRONG(2),
	LIKE_SEN(3),
	UNLIKE_SEN(4),
	TEST_RIGHT(5),
	TEST_WRONG(6)
	;
	
	private int code;
	
	ActivityType(int i) {
		this.code = i;
	}
	
	public int getCode() {
		return code;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
