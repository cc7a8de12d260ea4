package sr.daiv.alls.repository;

import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Sentence;

/**
 * The sentence calls a card makes: favourite marks and action records.
 */
public interface SentenceStore {
	void markFavorite(int senId);

	void unmarkFavorite(int senId);

	void recordAction(ActivityType activity, Sentence sentence);
}
