/*
 * A Sentence plus what the user did to it and when; SentenceDao builds one from each
 * action_records row through the copy constructor and the two setters.
 */
package sr.daiv.alls.db.bean;

/**
 * 带有行为类型和行为时间的句子记录
 */
public class ActionSentence extends Sentence{
	String actTime;
	int activity;
	public ActionSentence() {
		super();
	}

	public ActionSentence(Sentence sentence) {
		zh = sentence.getZh();
		en = sentence.getEn();
		cid = sentence.getCid();
		id = sentence.getId();
		favorite = sentence.isFavorite();
	}

	public String getActTime() {
		return actTime;
	}
	
	public int getActivity() {
		return activity;
	}
	
	public void setActTime(String actTime) {
		this.actTime = actTime;
	}
	
	public void setActivity(int activity) {
		this.activity = activity;
	}
}
