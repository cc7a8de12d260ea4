package sr.daiv.alls.activity.detail;

/**
 * Callbacks from a card: its practice button, with the card's position, and a saved like change.
 */
interface CardActionListener {
    void onCardChecked(int position, boolean selected);
    void onSubmit();
}
