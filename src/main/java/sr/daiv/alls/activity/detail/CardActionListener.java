package sr.daiv.alls.activity.detail;

/**
 * Callbacks from a card: a like toggle keyed by id, and submission.
 */
interface CardActionListener {
    void onCardChecked(int id, boolean isLike);
    void onSubmit();
}
