/*
 * Adds nothing to Sentence; its one constructor just calls the superclass one.
 */
package sr.daiv.alls.db.bean;

public class WrongSentence extends Sentence{
	public WrongSentence() {
		super();
	}
}
